/*
 * Runs the mod with a config file that turns quick-access mode on and sets the drill volume to 50.
 * One test checks the volume of the drill motor's sound. The other checks that in quick-access
 * mode a single use opens each machine's screen and its lid or door, and that closing the screen
 * closes them again.
 */
package com.valdafen;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.valdafen.block.CaixaBateriaBloco;
import com.valdafen.block.GeradorCombustaoBloco;
import com.valdafen.block.TrituradorBloco;
import com.valdafen.blockentity.FundidoraBlockEntity;
import com.valdafen.client.gui.CaixaBateriaScreen;
import com.valdafen.client.gui.FundidoraScreen;
import com.valdafen.client.gui.GeradorCombustaoScreen;
import com.valdafen.client.gui.TrituradorScreen;
import com.valdafen.registry.ModItems;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;

import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.resources.sounds.SoundInstance;
import net.minecraft.core.BlockPos;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.state.properties.BooleanProperty;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Loads the mod with its own config file, written before the mod (loaded once in this JVM) first reads it. */
class ConfigTest {
    @TempDir static Path dir;
    final Game g = new Game(dir); // fresh worlds for each test; @BeforeAll has run by then

    @BeforeAll
    static void escreverConfigAntesDeCarregar() throws IOException {
        Files.writeString(dir.resolve("valdafen.json"), "{ \"modoAcessoRapido\": true, \"volumeMineradora\": 50 }");
    }

    @Test
    void theDrillMotorTakesItsVolumeFromTheConfigFile() {
        // Using the charged drill on the block under the player switches it on, and after 40 ticks
        // its motor sound is playing.
        g.use(new BlockPos(0, -1, 0), Game.charged(ModItems.MINERADORA_ELETRICA.get(), 5000)); // switches it on
        g.tick(40);
        SoundInstance motor = g.host.minecraft.m_91106_().playing().get(0);
        // The configured 50 shows up as a volume of 0.8 on the playing sound.
        assertEquals(0.8f, motor.getVolume(), 1e-4);
    }

    @Test
    void inQuickAccessModeTheFirstUseOpensTheScreenAndClosingItClosesTheMachine() {
        BlockPos caixa = new BlockPos(0, 0, 0), tri = new BlockPos(3, 0, 0), ger = new BlockPos(6, 0, 0), fun = new BlockPos(9, 0, 0);
        g.place(ModItems.CAIXA_BATERIA.get(), caixa);
        g.place(ModItems.TRITURADOR.get(), tri);
        g.place(ModItems.GERADOR_COMBUSTAO.get(), ger);
        g.place(ModItems.FUNDIDORA.get(), fun);
        // The crusher is given its lid item first, so there is a lid for the use to open.
        g.use(tri, new ItemStack(ModItems.TAMPA_TRITURADOR.get()));
        g.tick(1);

        abrirEFechar(caixa, ItemStack.f_41583_, CaixaBateriaScreen.class, CaixaBateriaBloco.ABERTO);
        abrirEFechar(tri, ItemStack.f_41583_, TrituradorScreen.class, TrituradorBloco.ABERTO);
        abrirEFechar(ger, ItemStack.f_41583_, GeradorCombustaoScreen.class, GeradorCombustaoBloco.ABERTO);
        // The smelter has no open property, so null skips those checks, and the copper dust in
        // hand must open the screen rather than be inserted.
        abrirEFechar(fun, new ItemStack(ModItems.PO_COBRE.get()), FundidoraScreen.class, null);
        assertTrue(g.<FundidoraBlockEntity>blockEntity(fun).getItemNoSlot(0).m_41619_(), "the ingredient stays in hand");
    }

    /** One click opens the machine (its lid or door, if any) and its screen; Escape closes both. */
    void abrirEFechar(BlockPos pos, ItemStack mao, Class<? extends Screen> tela, BooleanProperty aberto) {
        g.use(pos, mao);
        assertInstanceOf(tela, g.host.minecraft.screen);
        if (aberto != null) assertTrue(g.host.client.m_8055_(pos).m_61143_(aberto));
        g.host.minecraft.screen.m_7933_(256, 0, 0);
        assertNull(g.host.minecraft.screen);
        // One tick lets the closed state reach the client level before it is checked.
        g.tick(1);
        if (aberto != null) assertFalse(g.host.client.m_8055_(pos).m_61143_(aberto));
    }
}
