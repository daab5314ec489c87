/*
 * Exercises the resin tap: where it may be placed, how it drips into a cauldron or onto the
 * ground, what each source yields, and how a tapped tree is locked, exhausted and recovers. Tests
 * build sources with source (soil at y 0, host at y 1) and place taps with tap, which clicks a
 * face with a tap in hand and returns whatever stands beside that face. They then tick the game
 * and inspect block states, messages and drops. Several expectations rest on exact tick counts, so
 * the drip timing is itself under test.
 */
package com.valdafen;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.valdafen.block.TorneiraResinaBloco;
import com.valdafen.blockentity.TorneiraResinaBlockEntity;
import com.valdafen.registry.ModBlocks;
import com.valdafen.registry.ModFluids;
import com.valdafen.registry.ModItems;

import java.util.List;
import java.util.function.BooleanSupplier;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.BucketItem;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.BeehiveBlock;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.LiquidBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.FluidState;
import net.minecraftforge.fluids.ForgeFlowingFluid;
import net.minecraftforge.registries.ForgeRegistries;

import org.junit.jupiter.api.Test;

class ResinaTest {
    final Game game = new Game();

    /**
     * Sets the block's default state directly, with no placement rules and no player.
     */
    void set(BlockPos pos, Block block) { game.level.m_46597_(pos, block.m_49966_()); }

    /** A source block standing on its soil at (x, 1, 0). */
    BlockPos source(int x, String soil, Block host) {
        set(new BlockPos(x, 0, 0), Game.block(soil));
        set(new BlockPos(x, 1, 0), host);
        return new BlockPos(x, 1, 0);
    }

    /** The player clicks the host's face with a tap; returns what stands beside that face. */
    BlockState tap(BlockPos host, Direction face) {
        // The hand is refilled before every click, so repeated calls always have a tap to place.
        game.hold(new ItemStack(ModItems.TORNEIRA_RESINA.get()));
        game.host.click(host, face);
        // The neighbour is returned whether or not anything was placed; callers test it with
        // isTap.
        return game.level.m_8055_(host.m_121945_(face));
    }

    boolean isTap(BlockState s) { return s.m_60713_(ModBlocks.TORNEIRA_RESINA.get()); }

    /**
     * Ticks one at a time and stops as soon as done holds, so the ticks spent vary; the assertion
     * fails if max ticks pass first, and with max 0 it only checks done.
     */
    void tickUntil(BooleanSupplier done, int max) {
        for (int i = 0; i < max && !done.getAsBoolean(); i++) game.tick(1);
        assertTrue(done.getAsBoolean(), "not reached in " + max + " ticks");
    }

    // ---- the four jobs ----

    @Test
    void aTapGoesOnTheSideOfALogOnSoilOnceForItsTreeAndRemovingItFreesTheTree() {
        BlockPos log = source(4, "dirt", Game.block("oak_log"));
        assertFalse(isTap(tap(log, Direction.UP)), "not on a top face");
        BlockState placed = tap(log, Direction.EAST);
        assertTrue(isTap(placed));
        assertEquals(Direction.EAST, placed.m_61143_(TorneiraResinaBloco.FACING));

        // Another face of the same tree is refused too, with the occupied-tree message.
        assertFalse(isTap(tap(log, Direction.WEST)), "the tree is tapped already");
        assertEquals("message.valdafen.arvore_ocupada", game.lastMessage());

        // The player breaks the tap on the east face, which frees the tree for a new tap on the
        // west.
        game.player.f_8941_.m_9280_(log.m_121945_(Direction.EAST));
        assertTrue(isTap(tap(log, Direction.WEST)), "removing the tap frees the tree");
    }

    @Test
    void aTreeTapFillsAnEmptyCauldronBelowWithResin() {
        BlockPos log = source(4, "dirt", Game.block("oak_log"));
        set(new BlockPos(5, 0, 0), Blocks.f_50256_);
        BlockPos spout = log.m_121945_(Direction.EAST);
        tap(log, Direction.EAST);
        // 775 ticks is just short of full: the cauldron below is still the empty kind and the tap
        // still drips, and one more tick turns it into the resin cauldron.
        game.tick(775);
        assertTrue(game.level.m_8055_(spout.m_7495_()).m_60713_(Blocks.f_50256_), "1.5 points a tick, slowing as it empties");
        assertTrue(game.level.m_8055_(spout).m_61143_(TorneiraResinaBloco.GOTEJANDO));
        game.tick(1);
        assertTrue(game.level.m_8055_(spout.m_7495_()).m_60713_(ModBlocks.CALDEIRAO_RESINA.get()));
    }

    @Test
    void anEmptyBucketTakesTheResinFromTheResinCauldron() {
        BlockPos pos = new BlockPos(3, 0, 0);
        set(pos, ModBlocks.CALDEIRAO_RESINA.get());
        game.use(pos, new ItemStack(Items.f_42446_));
        // The main hand then holds the resin bucket, and the block reverts to the plain cauldron.
        assertSame(ModItems.BALDE_RESINA.get(), game.player.m_21205_().m_41720_());
        assertTrue(game.level.m_8055_(pos).m_60713_(Blocks.f_50256_));
    }

    @Test
    void theResinBucketPlacesTheResinSourceWhereThePlayerLooksAndIsLeftEmpty() {
        game.player.setRot(0, 60); // south, down at the ground in front
        // Clicking the ground block at (0,-1,1) puts the source in the space above it, at (0,0,1).
        game.use(new BlockPos(0, -1, 1), new ItemStack(ModItems.BALDE_RESINA.get()));
        BlockState resina = game.level.m_8055_(new BlockPos(0, 0, 1));
        assertTrue(resina.m_60713_(ModBlocks.BLOCO_RESINA.get()) && resina.m_60819_().isSource());
        assertSame(ModFluids.FONTE_RESINA.get(), resina.m_60819_().getType());
        assertSame(Items.f_42446_, game.player.m_21205_().m_41720_());
    }

    @Test
    void theResinFluidTypeFormsBlockAndBucketAreRegisteredAndPaired() {
        // Both fluids are looked up by id and cast, so a missing or differently typed entry fails
        // here or in a later check.
        ForgeFlowingFluid source = (ForgeFlowingFluid) ForgeRegistries.FLUIDS.getValue(new ResourceLocation("valdafen", "resina_fluida"));
        ForgeFlowingFluid flowing = (ForgeFlowingFluid) ForgeRegistries.FLUIDS.getValue(new ResourceLocation("valdafen", "resina_fluindo"));
        assertSame(ForgeRegistries.FLUID_TYPES.getValue(new ResourceLocation("valdafen", "resina")), source.getFluidType());
        assertSame(source.getFluidType(), flowing.getFluidType());
        assertTrue(source.isSource() && !flowing.isSource());
        assertSame(source, flowing.getSource());
        assertSame(flowing, source.getFlowing());
        // The pairing is checked both ways: block and bucket point to the source, and the source
        // points back to the same block and bucket instances.
        LiquidBlock block = (LiquidBlock) ForgeRegistries.BLOCKS.getValue(new ResourceLocation("valdafen", "bloco_resina"));
        BucketItem bucket = (BucketItem) ForgeRegistries.ITEMS.getValue(new ResourceLocation("valdafen", "balde_resina"));
        assertSame(source, block.getFluid());
        assertSame(source, bucket.getFluid());
        assertSame(block, source.getBlock());
        assertSame(bucket, source.getBucket());
    }

    // ---- the rules they rest on ----

    @Test
    void onlyRecognisedSourcesOnTheirSoilTakeATap() {
        // Sources stand two blocks apart, so each case has its own column and its own north face.
        assertFalse(isTap(tap(source(2, "stone", Game.block("oak_log")), Direction.NORTH)), "a log not on soil");
        assertTrue(isTap(tap(source(4, "sand", Game.block("oak_log")), Direction.NORTH)), "a log on sand");
        assertTrue(isTap(tap(source(6, "sand", Blocks.f_50128_), Direction.NORTH)), "a cactus on sand");
        assertFalse(isTap(tap(source(8, "dirt", Blocks.f_50128_), Direction.NORTH)), "a cactus on dirt");
        assertTrue(isTap(tap(source(10, "soul_soil", Blocks.f_50695_), Direction.NORTH)), "crimson stem on soul soil");
        assertFalse(isTap(tap(source(14, "dirt", Blocks.f_50686_), Direction.NORTH)), "a stem on dirt");
        assertFalse(isTap(tap(source(16, "dirt", Game.block("oak_planks")), Direction.NORTH)), "planks are no source");

        BlockPos hive = new BlockPos(18, 0, 0);
        // A beehive at honey level 4 is refused with the no-honey message, while a bee nest at
        // level 5 in the same spot is accepted.
        game.level.m_46597_(hive, Blocks.f_50718_.m_49966_().m_61124_(BeehiveBlock.f_49564_, 4));
        assertFalse(isTap(tap(hive, Direction.NORTH)), "a hive below honey level 5");
        assertEquals("message.valdafen.colmeia_sem_mel", game.lastMessage());
        game.level.m_46597_(hive, Blocks.f_50717_.m_49966_().m_61124_(BeehiveBlock.f_49564_, 5));
        assertTrue(isTap(tap(hive, Direction.NORTH)), "a full bee nest");
    }

    @Test
    void aTapWhoseHostIsBrokenPopsOff() {
        BlockPos log = source(4, "dirt", Game.block("oak_log"));
        tap(log, Direction.SOUTH);
        // Breaking the host log removes the tap, and both drop: the log first, then the tap.
        game.player.f_8941_.m_9280_(log);
        assertTrue(game.level.m_8055_(log.m_121945_(Direction.SOUTH)).m_60795_());
        assertEquals(List.of("1 oak_log", "1 torneira_resina"), game.droppedStacks());
    }

    @Test
    void withoutACauldronTheSourcesPourTheirFluidOnTheGround() {
        // Log on dirt, cactus on sand, stem on crimson nylium; only the stem has a cauldron under
        // its spout, at (9,0,0) below its east face.
        BlockPos log = source(2, "dirt", Game.block("oak_log")), cactus = source(5, "sand", Blocks.f_50128_);
        BlockPos stem = source(8, "crimson_nylium", Blocks.f_50695_);
        set(new BlockPos(9, 0, 0), Blocks.f_50256_);
        tap(log, Direction.NORTH);
        tap(cactus, Direction.NORTH);
        tap(stem, Direction.EAST);
        // After 1340 ticks the log's resin and the cactus's water have become sources on the
        // ground under their north spouts, and the stem has filled the cauldron.
        game.tick(1340);
        FluidState resin = game.level.m_8055_(new BlockPos(2, 0, -1)).m_60819_();
        assertTrue(resin.getType() == ModFluids.FONTE_RESINA.get() && resin.isSource());
        assertTrue(game.level.m_8055_(new BlockPos(5, 0, -1)).m_60713_(Blocks.f_49990_), "water from the cactus");
        BlockState lavaCauldron = game.level.m_8055_(new BlockPos(9, 0, 0));
        assertTrue(lavaCauldron.m_60713_(Blocks.f_152477_), "lava from the stem into the cauldron");
        assertTrue(isTap(game.level.m_8055_(log.m_121945_(Direction.NORTH))), "a tree holds three loads");
        assertTrue(game.level.m_8055_(cactus.m_121945_(Direction.NORTH)).m_60795_(), "a cactus one");
    }

    @Test
    void aFullHiveGivesThreeHoneyBottlesAndFallsToLevelZero() {
        BlockPos hive = new BlockPos(10, 1, 0);
        game.level.m_46597_(hive, Blocks.f_50718_.m_49966_().m_61124_(BeehiveBlock.f_49564_, 5));
        tap(hive, Direction.WEST);
        // Waits up to 1400 ticks for the tap to leave the hive once it has given its bottles.
        tickUntil(() -> !isTap(game.level.m_8055_(hive.m_121945_(Direction.WEST))), 1400);
        assertEquals(0, game.level.m_8055_(hive).m_61143_(BeehiveBlock.f_49564_));
        // With no container under it, the three bottles drop as a single stack of 3.
        assertEquals(List.of("3 honey_bottle"), game.droppedStacks());
    }

    @Test
    void anExhaustedTreeRecoversForADayEvenAcrossAReload() {
        BlockPos log = source(4, "dirt", Game.block("oak_log"));
        BlockPos cauldron = new BlockPos(4, 0, -1);
        set(cauldron, Blocks.f_50256_);
        tap(log, Direction.NORTH);
        game.tick(757); // the world is reloaded here, so the spout's next advance of 2 passes the first 1000 points
        BlockPos spout = log.m_121945_(Direction.NORTH);
        // A reload is reproduced by building a new block entity from the old one's saved tag and
        // putting it in the level, so state kept only in memory would be lost here.
        TorneiraResinaBlockEntity salva = game.blockEntity(spout), recarregada = new TorneiraResinaBlockEntity(spout, salva.m_58900_());
        recarregada.m_142466_(salva.m_187482_());
        game.level.setBlockEntity(recarregada);
        // Three loads are collected, emptying the resin cauldron with a bucket each time and
        // allowing 2200 ticks per load.
        for (int load = 0; load < 3; load++) {
            tickUntil(() -> game.level.m_8055_(cauldron).m_60713_(ModBlocks.CALDEIRAO_RESINA.get()), 2200);
            game.use(cauldron, new ItemStack(Items.f_42446_));
        }
        assertTrue(game.level.m_8055_(log.m_121945_(Direction.NORTH)).m_60795_(), "the exhausted tap breaks");
        game.level.m_8895_().save();
        // A new tap on the exhausted tree is refused with the recovering message.
        assertFalse(isTap(tap(log, Direction.SOUTH)));
        assertEquals("message.valdafen.arvore_recuperando", game.lastMessage());
        // 24000 ticks, one full day, after which the same face accepts a tap again.
        game.tick(24000);
        assertTrue(isTap(tap(log, Direction.SOUTH)), "recovered a day later");
    }

    @Test
    void aSolidBlockUnderTheSpoutOrAFullCauldronFurtherDownStopsTheDrip() {
        BlockPos log = source(4, "dirt", Game.block("oak_log"));
        set(new BlockPos(4, 0, -1), Blocks.STONE);
        tap(log, Direction.NORTH);
        set(new BlockPos(8, 1, 0), Game.block("sand"));
        BlockPos cactus = new BlockPos(8, 2, 0);
        set(cactus, Blocks.f_50128_);
        set(new BlockPos(9, 0, 0), Blocks.f_152477_);
        tap(cactus, Direction.EAST);
        game.tick(1400);
        assertTrue(game.level.m_8055_(new BlockPos(9, 1, 0)).m_60795_(), "no water above the full cauldron");
        // After 1400 ticks neither tap shows the dripping state: one is blocked by the stone, the
        // other by the full cauldron.
        assertFalse(game.level.m_8055_(log.m_121945_(Direction.NORTH)).m_61143_(TorneiraResinaBloco.GOTEJANDO));
        assertFalse(game.level.m_8055_(cactus.m_121945_(Direction.EAST)).m_61143_(TorneiraResinaBloco.GOTEJANDO));
    }
}
