/*
 * Tests the item tube: how each face's connection type follows its neighbour and the wrench, and
 * how items get into a tube. Items enter by being pulled from an extractor face, picked up from
 * the ground or inserted by a neighbour. They then travel from tube to tube into storage, or are
 * dropped when they have nowhere to go. Helpers read state back: lado reads a face's TipoConexao
 * from the block state, itens fetches a sided item handler and conta totals one item across it.
 * emTransito counts what a tube carries, and chave clicks a face with a tool in hand.
 */
package com.valdafen;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.valdafen.block.CaixaBateriaBloco;
import com.valdafen.block.TipoConexao;
import com.valdafen.block.TuboItensBloco;
import com.valdafen.blockentity.FornalhaEletricaBlockEntity;
import com.valdafen.blockentity.TuboItensBlockEntity;
import com.valdafen.registry.ModItems;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraftforge.common.capabilities.ForgeCapabilities;
import net.minecraftforge.items.IItemHandler;
import net.minecraftforge.items.IItemHandlerModifiable;

import org.junit.jupiter.api.Test;

class TuboItensTest {
    /**
     * Every test builds around this position and reaches its neighbours with at.
     */
    private static final BlockPos TUBO = new BlockPos(5, 0, 0);
    private final Game game = new Game();

    /**
     * Moves one block per step, in order; with no steps the position comes back unchanged.
     */
    private static BlockPos at(BlockPos pos, Direction... steps) {
        for (Direction d : steps) pos = pos.m_121945_(d);
        return pos;
    }

    private TipoConexao lado(BlockPos tubo, Direction d) {
        // Each face has its own block-state property, looked up in PROPRIEDADES_DIRECAO by
        // direction.
        return game.level.m_8055_(tubo).m_61143_(TuboItensBloco.PROPRIEDADES_DIRECAO.get(d));
    }

    private IItemHandler itens(BlockPos pos, Direction side) {
        // Returns the item handler exposed on that side. get throws if the block has none, which
        // fails the test at once.
        return game.level.m_7702_(pos).getCapability(ForgeCapabilities.ITEM_HANDLER, side).resolve().get();
    }

    private int conta(BlockPos pos, Item item) {
        // The null side asks for the handler that is not tied to a face.
        IItemHandler h = itens(pos, null);
        int n = 0;
        // Sums stack sizes over every slot holding the item, giving 0 if there is none.
        for (int i = 0; i < h.getSlots(); i++) if (h.getStackInSlot(i).m_150930_(item)) n += h.getStackInSlot(i).m_41613_();
        return n;
    }

    private int emTransito(BlockPos tubo) { return game.<TuboItensBlockEntity>blockEntity(tubo).getItensEmTransito().size(); }

    private void chave(BlockPos pos, Direction face, Item item) {
        // The item is put in hand first because the click uses whatever is held.
        game.hold(new ItemStack(item));
        game.host.click(pos, face);
    }

    @Test
    void aPlacedTubeMarksEachSideByItsNeighbour() {
        // Neighbours go down before the tube so its placement reads them. The south tube comes
        // after, so TUBO's south face is set by a neighbour change.
        game.place(Game.item("chest"), at(TUBO, Direction.EAST));
        game.place(ModItems.FORNALHA_ELETRICA.get(), at(TUBO, Direction.WEST));
        game.place(ModItems.TUBO_ITENS.get(), TUBO);
        game.place(ModItems.TUBO_ITENS.get(), at(TUBO, Direction.SOUTH));
        game.place(Game.item("barrel"), at(TUBO, Direction.NORTH));
        assertEquals(TipoConexao.BLOCO, lado(TUBO, Direction.EAST));
        // A machine face starts as an extractor, while storage faces start as plain block links.
        assertEquals(TipoConexao.EXTRATOR, lado(TUBO, Direction.WEST));
        assertEquals(TipoConexao.TUBO, lado(TUBO, Direction.SOUTH));
        assertEquals(TipoConexao.TUBO, lado(at(TUBO, Direction.SOUTH), Direction.NORTH));
        assertEquals(TipoConexao.BLOCO, lado(TUBO, Direction.NORTH));
        assertEquals(TipoConexao.NENHUM, lado(TUBO, Direction.DOWN));
    }

    @Test
    void theTubePullsFromAMachineAndCarriesToAChest() {
        BlockPos fornalha = at(TUBO, Direction.WEST), bau = at(TUBO, Direction.EAST, Direction.EAST);
        game.place(ModItems.FORNALHA_ELETRICA.get(), fornalha);
        ((IItemHandlerModifiable) itens(fornalha, null)).setStackInSlot(FornalhaEletricaBlockEntity.SLOT_SAIDA, new ItemStack(Items.f_42416_, 3));
        game.place(ModItems.TUBO_ITENS.get(), TUBO);
        game.place(ModItems.TUBO_ITENS.get(), at(TUBO, Direction.EAST));
        game.place(Game.item("chest"), bau);
        // One item is pulled per 20 ticks and moves one tube per 20 ticks: it is in the first tube
        // at 20, the second at 40 and the chest at 60.
        game.tick(20);
        assertEquals(1, emTransito(TUBO));
        assertEquals(2, conta(fornalha, Items.f_42416_));
        game.tick(20);
        assertEquals(1, emTransito(at(TUBO, Direction.EAST)));
        game.tick(20);
        assertEquals(1, conta(bau, Items.f_42416_));
        // By tick 100 all three items are in the chest and the furnace is empty.
        game.tick(40);
        assertEquals(3, conta(bau, Items.f_42416_));
        assertEquals(0, conta(fornalha, Items.f_42416_));
    }

    @Test
    void anItemDroppedOnTheTubeIsTakenIn() {
        game.place(ModItems.TUBO_ITENS.get(), TUBO);
        game.place(Game.item("chest"), at(TUBO, Direction.EAST));
        // Spawned one block above the tube's center, so the item lands on the tube.
        ItemEntity item = new ItemEntity(game.level, 5.5, 1.5, 0.5, new ItemStack(Items.f_42416_, 2));
        game.level.m_7967_(item);
        game.tick(40);
        assertTrue(item.m_213877_());
        assertEquals(2, conta(at(TUBO, Direction.EAST), Items.f_42416_));
    }

    @Test
    void aNeighbourInsertsOneItemPerCallAndExtractsNothing() {
        game.place(ModItems.TUBO_ITENS.get(), TUBO);
        IItemHandler tubo = itens(TUBO, Direction.WEST);
        ItemStack oferta = new ItemStack(Items.f_42416_, 16);
        // A simulated insert takes one of the 16 and leaves the tube empty.
        assertEquals(15, tubo.insertItem(0, oferta, true).m_41613_());
        assertEquals(0, emTransito(TUBO));
        // Each real insert accepts just one item, and the offered stack itself stays at 16.
        for (int i = 0; i < 4; i++) assertEquals(15, tubo.insertItem(0, oferta, false).m_41613_());
        // With four items in transit the tube is full and hands back the very same stack object.
        assertSame(oferta, tubo.insertItem(0, oferta, false));
        assertEquals(16, oferta.m_41613_());
        assertEquals(4, emTransito(TUBO));
        // Nothing can be taken out through the handler.
        assertTrue(tubo.extractItem(0, 1, false).m_41619_());
    }

    @Test
    void theWrenchTogglesTheClickedFace() {
        game.place(Game.item("chest"), at(TUBO, Direction.EAST));
        game.place(Game.item("chest"), at(TUBO, Direction.NORTH));
        game.place(ModItems.TUBO_ITENS.get(), TUBO);
        // Only the clicked face changes, and a second click returns it to BLOCO with the
        // normal-mode message.
        chave(TUBO, Direction.EAST, ModItems.CHAVE_MAQUINA.get());
        assertEquals(TipoConexao.EXTRATOR, lado(TUBO, Direction.EAST));
        assertEquals(TipoConexao.BLOCO, lado(TUBO, Direction.NORTH));
        assertEquals("chat.valdafen.tubo.modo_extrator", game.lastMessage());
        chave(TUBO, Direction.EAST, ModItems.CHAVE_MAQUINA.get());
        assertEquals(TipoConexao.BLOCO, lado(TUBO, Direction.EAST));
        assertEquals("chat.valdafen.tubo.modo_normal", game.lastMessage());
    }

    @Test
    void aChosenModeIsKeptWhileTheNeighbourStaysAndForgottenWhenItGoes() {
        BlockPos caixa = at(TUBO, Direction.WEST);
        // The battery box counts as a machine, so the tube's face toward it starts as an
        // extractor.
        game.place(ModItems.CAIXA_BATERIA.get(), caixa);
        game.place(ModItems.TUBO_ITENS.get(), TUBO);
        assertEquals(TipoConexao.EXTRATOR, lado(TUBO, Direction.WEST));
        chave(TUBO, Direction.WEST, ModItems.CHAVE_MAQUINA.get());
        // Opening the box's lid updates its neighbours, and the chosen BLOCO mode must survive
        // that update.
        game.use(caixa, ItemStack.f_41583_);
        assertTrue(game.level.m_8055_(caixa).m_61143_(CaixaBateriaBloco.ABERTO), "the lid opened: a neighbour update");
        assertEquals(TipoConexao.BLOCO, lado(TUBO, Direction.WEST));
        // Removing the box resets the face to NENHUM, and a new box brings back the default
        // extractor, so the earlier choice is forgotten.
        game.level.m_46961_(caixa, false);
        assertEquals(TipoConexao.NENHUM, lado(TUBO, Direction.WEST));
        game.place(ModItems.CAIXA_BATERIA.get(), caixa);
        assertEquals(TipoConexao.EXTRATOR, lado(TUBO, Direction.WEST));
    }

    @Test
    void anItemGoesToTheNearestStorageBeforeANearerMachine() {
        BlockPos gerador = at(TUBO, Direction.EAST);
        // The near chest is two blocks south, the far chest three north, and the generator is
        // directly east.
        BlockPos bauPerto = at(TUBO, Direction.SOUTH, Direction.SOUTH), bauLonge = at(TUBO, Direction.NORTH, Direction.NORTH, Direction.NORTH);
        game.place(ModItems.GERADOR_COMBUSTAO.get(), gerador);
        game.place(Game.item("chest"), bauPerto);
        game.place(Game.item("chest"), bauLonge);
        for (BlockPos p : List.of(TUBO, at(TUBO, Direction.SOUTH), at(TUBO, Direction.NORTH), at(TUBO, Direction.NORTH, Direction.NORTH)))
            game.place(ModItems.TUBO_ITENS.get(), p);
        // The wrench turns the generator face from an extractor into a BLOCO link, so it could
        // receive items.
        chave(TUBO, Direction.EAST, ModItems.CHAVE_MAQUINA.get());
        assertEquals(TipoConexao.BLOCO, lado(TUBO, Direction.EAST));
        // Inserting through the west face starts the coal at TUBO.
        itens(TUBO, Direction.WEST).insertItem(0, new ItemStack(Items.f_42413_), false);
        game.tick(40);
        assertEquals(1, conta(bauPerto, Items.f_42413_));
        // The coal passes up the adjacent generator and the far chest and goes to the nearer
        // chest.
        assertEquals(0, conta(bauLonge, Items.f_42413_) + conta(gerador, Items.f_42413_));
    }

    @Test
    void whatHasNowhereToGoOrDoesNotFitIsDropped() {
        // Two dead-end tubes: with no receiver the item goes straight on and falls out of the east one.
        game.place(ModItems.TUBO_ITENS.get(), TUBO);
        game.place(ModItems.TUBO_ITENS.get(), at(TUBO, Direction.EAST));
        game.place(ModItems.TUBO_ITENS.get(), at(TUBO, Direction.SOUTH));
        // Entering from the west, the coal keeps heading east rather than turning south.
        itens(TUBO, Direction.WEST).insertItem(0, new ItemStack(Items.f_42413_), false);
        game.tick(40);
        assertEquals(1, game.dropped().size());
        // The east tube spans x 6 to 7, so an item beyond 7 left through its far face.
        assertTrue(game.dropped().get(0).m_20185_() > 7.0);

        // A chest with room for one coal: of two, one goes in and one is dropped.
        BlockPos tubo = new BlockPos(5, 0, 10), bau = at(tubo, Direction.EAST);
        game.place(ModItems.TUBO_ITENS.get(), tubo);
        game.place(Game.item("chest"), bau);
        IItemHandler cheio = itens(bau, null);
        // Slot 0 gets 63 coal and every other slot 64 stone, leaving room for exactly one coal.
        for (int i = 0; i < cheio.getSlots(); i++) cheio.insertItem(i, new ItemStack(i == 0 ? Items.f_42413_ : Game.item("stone"), i == 0 ? 63 : 64), false);
        game.level.m_7967_(new ItemEntity(game.level, 5.5, 1.5, 10.5, new ItemStack(Items.f_42413_, 2)));
        game.tick(40);
        assertEquals(64, conta(bau, Items.f_42413_));
        // The count includes the item dropped in the first part, so the new drop is picked out by
        // a z beyond 5.
        assertEquals(2, game.dropped().size());
        ItemEntity solto = game.dropped().stream().filter(e -> e.m_20189_() > 5).findFirst().get();
        assertEquals(1, solto.m_32055_().m_41613_());
        assertTrue(solto.m_32055_().m_150930_(Items.f_42413_));
    }

    @Test
    void theWrenchNeedsABlockFaceAndTheVanillaToolAlsoWorks() {
        game.place(ModItems.TUBO_ITENS.get(), TUBO);
        game.place(ModItems.TUBO_ITENS.get(), at(TUBO, Direction.EAST));
        // A face linked to another tube can't be switched, so the wrench only reports.
        chave(TUBO, Direction.EAST, ModItems.CHAVE_MAQUINA.get());
        assertEquals(TipoConexao.TUBO, lado(TUBO, Direction.EAST));
        assertEquals("chat.valdafen.tubo.sem_conexao_maquina", game.lastMessage());
        game.place(Game.item("barrel"), at(TUBO, Direction.WEST));
        // The vanilla tool toggles the barrel face just as the wrench does.
        chave(TUBO, Direction.WEST, Items.f_42751_);
        assertEquals(TipoConexao.EXTRATOR, lado(TUBO, Direction.WEST));
    }

    @Test
    void aFullTubeTakesNothingMore() {
        BlockPos bau = at(TUBO, Direction.WEST);
        game.place(Game.item("chest"), bau);
        game.place(ModItems.TUBO_ITENS.get(), TUBO);
        game.place(Game.item("chest"), at(TUBO, Direction.EAST));
        // The chest face starts as BLOCO, so the wrench turns it into an extractor.
        chave(TUBO, Direction.WEST, ModItems.CHAVE_MAQUINA.get());
        itens(bau, null).insertItem(0, new ItemStack(Items.f_42416_, 5), false);
        game.tick(10);
        IItemHandler tubo = itens(TUBO, Direction.UP);
        // Four coal inserted through the top face fill the tube to its limit of four.
        for (int i = 0; i < 4; i++) tubo.insertItem(0, new ItemStack(Items.f_42413_), false);
        ItemEntity item = new ItemEntity(game.level, 5.5, 1.5, 0.5, new ItemStack(Items.f_42416_));
        game.level.m_7967_(item);
        game.tick(10);
        assertEquals(4, emTransito(TUBO));
        assertEquals(5, conta(bau, Items.f_42416_), "no pull while four are in transit");
        assertFalse(item.m_213877_());
        // Within 20 more ticks the coal moves on to the east chest, which frees the room the
        // dropped item needs.
        game.tick(20);
        assertTrue(item.m_213877_(), "taken in once the four have left");
    }
}
