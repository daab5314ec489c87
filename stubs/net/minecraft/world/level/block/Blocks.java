// Stand-in for Minecraft's Blocks: the vanilla blocks the mod names (by their fields) and the few
// more that its jobs are built on (registered by id only), with their hardness, sounds, tags and
// drops from the stand-in's own small table.
package net.minecraft.world.level.block;

import java.util.List;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.BlockTags;
import net.minecraft.tags.FluidTags;
import net.minecraft.tags.TagKey;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.block.entity.BarrelBlockEntity;
import net.minecraft.world.level.block.entity.ChestBlockEntity;
import net.minecraft.world.level.block.entity.ShulkerBoxBlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour.Properties;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.FlowingFluid;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;
import net.minecraftforge.registries.ForgeRegistries;

public class Blocks {
    /**
     * Only water's fluid gets a tag here; in Minecraft the lava fluid is also in the lava fluid
     * tag.
     */
    public static final FlowingFluid WATER_FLUID = (FlowingFluid) FlowingFluid.plain().withTags(List.of(FluidTags.f_13131_));
    public static final FlowingFluid LAVA_FLUID = FlowingFluid.plain();

    private static final TagKey<Block> PICKAXE = BlockTags.f_144282_;

    /** What a broken block drops where it is not its own item; "" is nothing. */
    private static final Map<String, String> DROPS = Map.of("stone", "cobblestone", "iron_ore", "raw_iron", "grass_block", "dirt",
            "warped_nylium", "netherrack", "crimson_nylium", "netherrack", "water_cauldron", "cauldron", "lava_cauldron", "cauldron",
            "bee_nest", "", "bedrock", "");

    /** Air. */
    public static final Block f_50016_ = register("air", new Block(Properties.m_284310_().noCollission().replaceable()) {
        @Override public boolean isAir() { return true; }
        @Override public VoxelShape m_5940_(BlockState s, BlockGetter l, BlockPos p, CollisionContext c) { return Shapes.empty(); }
    });
    public static final Block f_49990_ = register("water", new LiquidBlock(() -> WATER_FLUID, Properties.m_284310_().m_60978_(100f).noCollission().replaceable()));
    public static final Block f_49991_ = register("lava", new LiquidBlock(() -> LAVA_FLUID, Properties.m_284310_().m_60978_(100f).noCollission().replaceable()));
    public static final Block f_50752_ = register("bedrock", new Block(Properties.m_284310_().m_60913_(-1f, 3600000f)));
    /**
     * A plain block here: unlike Minecraft's cactus, it neither grows nor hurts entities that
     * touch it.
     */
    public static final Block f_50128_ = register("cactus", new Block(Properties.m_284310_().m_60978_(0.4f).m_60918_(SoundType.f_56745_)));
    /** Netherrack, soul sand, soul soil. */
    public static final Block f_50134_ = register("netherrack", new Block(Properties.m_284310_().m_60999_().m_60978_(0.4f)), PICKAXE);
    public static final Block f_50135_ = register("soul_sand", new Block(Properties.m_284310_().m_60978_(0.5f)));
    public static final Block f_50136_ = register("soul_soil", new Block(Properties.m_284310_().m_60978_(0.5f)));
    public static final Block f_50166_ = register("iron_door", new DoorBlock(Properties.m_284310_().m_60999_().m_60978_(5f).m_60918_(SoundType.f_56743_)), PICKAXE);
    public static final Block f_50376_ = register("iron_trapdoor", new TrapDoorBlock(Properties.m_284310_().m_60999_().m_60978_(5f).m_60918_(SoundType.f_56743_)), PICKAXE);
    /**
     * These cauldrons are given no item interactions, whereas Minecraft's are filled and emptied
     * with buckets and bottles.
     */
    public static final Block f_50256_ = register("cauldron", new AbstractCauldronBlock(Properties.m_284310_().m_60999_().m_60978_(2f).m_60955_(), java.util.Map.of()) {
        @Override public boolean m_142596_(BlockState state) { return false; }
    }, PICKAXE);
    public static final Block f_152476_ = register("water_cauldron", new LayeredCauldronBlock(Properties.m_284310_().m_60999_().m_60978_(2f).m_60955_()), PICKAXE);
    public static final Block f_152477_ = register("lava_cauldron", new AbstractCauldronBlock(Properties.m_284310_().m_60999_().m_60978_(2f).m_60955_(), java.util.Map.of()) {
        @Override public boolean m_142596_(BlockState state) { return true; }
    }, PICKAXE);
    /** Warped stem and its stripped form, crimson stem and its stripped form (tagged as logs). */
    public static final Block f_50686_ = register("warped_stem", new Block(Properties.m_284310_().m_60978_(2f)), BlockTags.f_13106_);
    /**
     * These stems are plain blocks with no axis property, unlike Minecraft's, which are placed
     * along the axis of the clicked face.
     */
    public static final Block f_50687_ = register("stripped_warped_stem", new Block(Properties.m_284310_().m_60978_(2f)), BlockTags.f_13106_);
    public static final Block f_50695_ = register("crimson_stem", new Block(Properties.m_284310_().m_60978_(2f)), BlockTags.f_13106_);
    public static final Block f_50696_ = register("stripped_crimson_stem", new Block(Properties.m_284310_().m_60978_(2f)), BlockTags.f_13106_);
    /** Warped and crimson nylium. */
    public static final Block f_50690_ = register("warped_nylium", new Block(Properties.m_284310_().m_60999_().m_60978_(0.4f)), PICKAXE);
    public static final Block f_50699_ = register("crimson_nylium", new Block(Properties.m_284310_().m_60999_().m_60978_(0.4f)), PICKAXE);
    /** Bee nest and beehive. */
    public static final Block f_50717_ = register("bee_nest", new BeehiveBlock(Properties.m_284310_().m_60978_(0.3f)));
    public static final Block f_50718_ = register("beehive", new BeehiveBlock(Properties.m_284310_().m_60978_(0.6f)));

    public static final Block STONE = register("stone", new Block(Properties.m_284310_().m_60999_().m_60913_(1.5f, 6f)), PICKAXE);

    static {
        register("cobblestone", new Block(Properties.m_284310_().m_60999_().m_60913_(2f, 6f)), PICKAXE);
        register("obsidian", new Block(Properties.m_284310_().m_60999_().m_60913_(50f, 1200f)), PICKAXE);
        register("iron_ore", new Block(Properties.m_284310_().m_60999_().m_60913_(3f, 3f)), PICKAXE);
        register("iron_block", new Block(Properties.m_284310_().m_60999_().m_60913_(5f, 6f).m_60918_(SoundType.f_56743_)), PICKAXE);
        register("dirt", new Block(Properties.m_284310_().m_60978_(0.5f)), BlockTags.f_144274_);
        register("grass_block", new Block(Properties.m_284310_().m_60978_(0.6f)), BlockTags.f_144274_);
        // Sand is a plain block here and does not fall, unlike Minecraft's.
        register("sand", new Block(Properties.m_284310_().m_60978_(0.5f)), BlockTags.f_13029_);
        register("oak_log", new Block(Properties.m_284310_().m_60978_(2f).m_60918_(SoundType.WOOD)), BlockTags.f_13106_);
        register("oak_planks", new Block(Properties.m_284310_().m_60913_(2f, 3f).m_60918_(SoundType.WOOD)));
        register("chest", new ContainerBlock(Properties.m_284310_().m_60978_(2.5f).m_60918_(SoundType.WOOD), ChestBlockEntity::new));
        register("barrel", new ContainerBlock(Properties.m_284310_().m_60978_(2.5f).m_60918_(SoundType.WOOD), BarrelBlockEntity::new));
        // As a ContainerBlock, this box spills its contents when broken, whereas Minecraft's
        // shulker box keeps them in the item it drops.
        register("shulker_box", new ContainerBlock(Properties.m_284310_().m_60978_(2f), ShulkerBoxBlockEntity::new), PICKAXE);
    }

    @SafeVarargs
    private static Block register(String id, Block block, TagKey<Block>... tags) {
        // Drops are fixed by id here and ignore the tool and its enchantments, which Minecraft's
        // loot tables take into account.
        ForgeRegistries.BLOCKS.register(new ResourceLocation("minecraft", id), block.withTags(List.of(tags)).dropping(DROPS.getOrDefault(id, id)));
        return block;
    }
}
