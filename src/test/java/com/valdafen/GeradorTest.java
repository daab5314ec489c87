package com.valdafen;

import static com.valdafen.Bancada.at;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.valdafen.block.GeradorCombustaoBloco;
import com.valdafen.block.GeradorEletricoBloco;
import com.valdafen.config.ModConfig;
import com.valdafen.item.BateriaItem;
import com.valdafen.menu.GeradorCombustaoMenu;
import com.valdafen.menu.GeradorEletricoMenu;
import com.valdafen.registry.ModItems;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;

import org.junit.jupiter.api.Test;

/** Jobs 4 and 5: the combustion and the electric generator. */
class GeradorTest {
    final Bancada b = new Bancada();
    final BlockPos g = at(2, 0);

    BlockState estado() { return b.g.level.m_8055_(g); }
    BlockState estado(BlockPos p) { return b.g.level.m_8055_(p); }

    String ultimaMensagem() {
        var m = b.g.player.messages;
        return m.isEmpty() ? null : m.get(m.size() - 1).text().getKey();
    }

    @Test
    void combustionGeneratorBurnsCoalWithFlintAndSteelIntoItsStoreAndTheWires() {
        b.put(ModItems.GERADOR_COMBUSTAO.get(), g, Direction.NORTH);
        b.put(ModItems.FIO_32V.get(), at(3, 0), Direction.NORTH);
        b.put(ModItems.CAIXA_BATERIA.get(), at(4, 0), Direction.EAST);
        b.insert(g, 1, new ItemStack(Items.f_42413_, 2));
        b.g.tick(5);
        assertFalse(estado().m_61143_(GeradorCombustaoBloco.LIGADO), "no flint and steel, no fire");

        b.insert(g, 0, new ItemStack(Items.f_42409_));
        b.g.tick(11);
        assertTrue(estado().m_61143_(GeradorCombustaoBloco.LIGADO));
        assertEquals(1, b.g.items(g).getStackInSlot(1).m_41613_(), "one coal burns at a time");
        assertEquals(1, b.g.items(g).getStackInSlot(0).getDamageValue(), "each ignition wears the flint and steel");
        assertEquals(80, b.fe(at(4, 0)), "10 ticks of 8 FE went down the 32 V wire");

        // Open the screen while it runs: the menu shows the block entity's values.
        b.g.use(g, ItemStack.f_41583_);
        GeradorCombustaoMenu menu = assertInstanceOf(GeradorCombustaoMenu.class, b.g.host.clientPlayer.containerMenu);
        b.insert(g, 2, new ItemStack(ModItems.MODULO_PERFORMANCE.get()));
        b.g.tick(1);
        assertEquals(16, menu.getTaxaGeracao());
        assertTrue(menu.estaLigado());
        assertEquals(389, b.g.host.clientPlayer.containerMenu.getDataSlots().get(0).m_6413_(2));
        assertEquals(96, b.fe(at(4, 0)));
    }

    @Test
    void theDoorOpensAndClosesByUseUnlessTheFrontIsBlocked() {
        b.put(ModItems.GERADOR_COMBUSTAO.get(), g, Direction.NORTH);
        b.g.use(g, ItemStack.f_41583_);
        assertTrue(estado().m_61143_(GeradorCombustaoBloco.ABERTO), "empty: the door opens for fuel");
        assertEquals("mensagem.valdafen.dica_jogar_carvao", ultimaMensagem());
        b.g.use(g, ItemStack.f_41583_);
        assertFalse(estado().m_61143_(GeradorCombustaoBloco.ABERTO));

        b.put(Items.f_41913_, g.m_121945_(Direction.NORTH), Direction.NORTH);
        b.g.player.setShiftKeyDown(true);
        b.g.use(g, ItemStack.f_41583_);
        assertFalse(estado().m_61143_(GeradorCombustaoBloco.ABERTO));
        assertEquals("mensagem.valdafen.porta_obstruida", ultimaMensagem());
        b.g.player.f_8941_.m_9280_(g.m_121945_(Direction.NORTH));
        b.g.use(g, ItemStack.f_41583_);
        assertTrue(estado().m_61143_(GeradorCombustaoBloco.ABERTO), "sneaking opens it");
        b.g.player.setShiftKeyDown(false);
        b.g.use(g, ItemStack.f_41583_);

        // Quick-access mode: one click opens door and screen, closing the screen shuts the door.
        ModConfig.modoAcessoRapido = true;
        try {
            b.g.use(g, ItemStack.f_41583_);
            assertTrue(estado().m_61143_(GeradorCombustaoBloco.ABERTO));
            assertInstanceOf(GeradorCombustaoMenu.class, b.g.player.containerMenu);
            b.g.player.containerMenu.m_6877_(b.g.player);
            assertFalse(estado().m_61143_(GeradorCombustaoBloco.ABERTO));
        } finally {
            ModConfig.modoAcessoRapido = false;
        }
    }

    @Test
    void anOpenDoorPullsInCoalLyingInFront() {
        b.put(ModItems.GERADOR_COMBUSTAO.get(), g, Direction.NORTH);
        ItemEntity carvao = new ItemEntity(b.g.level, 2.5, 0.5, -0.5, new ItemStack(Items.f_42414_, 3));
        ItemEntity ferro = new ItemEntity(b.g.level, 2.5, 0.5, -0.5, new ItemStack(Items.f_42416_));
        b.g.level.m_7967_(carvao);
        b.g.level.m_7967_(ferro);
        b.g.tick(2);
        assertTrue(b.g.items(g).getStackInSlot(1).m_41619_(), "a closed door takes nothing");

        b.g.use(g, ItemStack.f_41583_);
        b.g.tick(1);
        assertEquals(3, b.g.items(g).getStackInSlot(1).m_41613_());
        assertTrue(carvao.m_213877_());
        assertFalse(ferro.m_213877_(), "only coal goes in");
    }

    @Test
    void aBlockedExhaustWarnsThenBlowsTheGeneratorUp() {
        BlockPos g = at(9, 0); // beyond the blast's reach of the player
        b.put(ModItems.GERADOR_COMBUSTAO.get(), g, Direction.NORTH);
        b.put(Items.f_41913_, g.m_121945_(Direction.SOUTH), Direction.NORTH);
        b.insert(g, 0, new ItemStack(Items.f_42409_));
        b.insert(g, 1, new ItemStack(Items.f_42413_));
        b.g.tick(31);
        assertEquals("mensagem.valdafen.gerador_alerta_sobreaquecimento", ultimaMensagem());
        b.g.tick(170);
        assertEquals(Blocks.f_50016_, estado(g).m_60734_());
        assertEquals("mensagem.valdafen.gerador_explodiu", ultimaMensagem());
        assertTrue(b.g.level.m_45976_(ItemEntity.class, new net.minecraft.world.phys.AABB(g).m_82400_(4)).stream()
                .noneMatch(e -> e.m_32055_().m_150930_(Items.f_42409_)), "its contents are lost");
    }

    @Test
    void usingTheGeneratorWithABatteryInHandChargesIt() {
        b.put(ModItems.GERADOR_COMBUSTAO.get(), g, Direction.NORTH);
        b.insert(g, 0, new ItemStack(Items.f_42409_));
        b.insert(g, 1, new ItemStack(Items.f_42413_));
        b.g.tick(21); // 160 FE stored, no wires
        ItemStack bateria = new ItemStack(ModItems.BATERIA.get());
        b.g.use(g, bateria);
        assertEquals(100, BateriaItem.obterEnergiaArmazenada(b.g.player.m_21205_()));
        assertEquals(60, b.fe(g));
        assertEquals("mensagem.valdafen.bateria_carregada_gerador", ultimaMensagem());
    }

    // ---- electric generator ----

    @Test
    void electricGeneratorTurnsRedstoneOrABatteryIntoEnergyForItsSides() {
        b.put(ModItems.GERADOR_ELETRICO.get(), g, Direction.NORTH);
        b.put(ModItems.FIO_32V.get(), at(3, 0), Direction.NORTH);
        b.put(ModItems.CAIXA_BATERIA.get(), at(4, 0), Direction.EAST);
        b.insert(g, 1, new ItemStack(Items.f_42451_, 2));
        b.g.tick(10);
        assertTrue(estado().m_61143_(GeradorEletricoBloco.LIGADO));
        assertEquals(1, b.g.items(g).getStackInSlot(1).m_41613_());
        assertEquals(9 * 12, b.fe(at(4, 0)), "12 FE/t, pushed one tick later");

        b.g.use(g, ItemStack.f_41583_);
        GeradorEletricoMenu menu = assertInstanceOf(GeradorEletricoMenu.class, b.g.host.clientPlayer.containerMenu);
        // A charged battery: drained at the 32 V rate of the wire.
        ItemStack bateria = new ItemStack(ModItems.BATERIA.get());
        bateria.m_41784_().m_128405_("Energia", 1000);
        b.insert(g, 0, bateria);
        b.g.tick(1);
        assertEquals(32, menu.getEntradaBateria(), "drained at the 32 V rate of its wire");
        assertEquals(12, menu.getEntradaRedstone());
    }
}
