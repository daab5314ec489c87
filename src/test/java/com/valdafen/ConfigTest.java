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
import com.valdafen.config.ModConfig;
import com.valdafen.registry.ModItems;

import host.ExampleHost;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;

import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.resources.sounds.SoundInstance;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraftforge.common.capabilities.ForgeCapabilities;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Loads the mod with its own config file (so it does not use Game, whose config dir is shared). */
class ConfigTest {
    @TempDir static Path dir;
    static ExampleHost host;

    @BeforeAll
    static void escreverConfigAntesDeCarregar() throws IOException {
        Files.writeString(dir.resolve("valdafen.json"), "{ \"modoAcessoRapido\": true, \"volumeMineradora\": 50 }");
        host = ExampleHost.load(dir);
    }

    void clicar(BlockPos pos, ItemStack mao) {
        host.player.m_150109_().m_6836_(host.player.m_150109_().selected, mao);
        host.click(pos, Direction.UP);
    }

    BlockPos colocar(Item item, int x) {
        clicar(new BlockPos(x, -1, 0), new ItemStack(item));
        return new BlockPos(x, 0, 0);
    }

    @Test
    void theValuesAreReadFromTheConfigFileAtStart() throws IOException {
        assertTrue(ModConfig.modoAcessoRapido);
        assertEquals(50, ModConfig.volumeMineradora);
        assertTrue(Files.readString(dir.resolve("valdafen.json")).contains("\"volumeMineradora\": 50"));

        ItemStack broca = new ItemStack(ModItems.MINERADORA_ELETRICA.get());
        broca.getCapability(ForgeCapabilities.ENERGY).orElse(null).receiveEnergy(5000, false);
        clicar(new BlockPos(0, -1, 0), broca); // switches it on
        host.tick(40);
        SoundInstance motor = host.minecraft.m_91106_().playing().get(0);
        assertEquals(0.8f, motor.getVolume(), 1e-4);
    }

    @Test
    void inQuickAccessModeTheFirstUseOpensTheScreenAndClosingItClosesTheMachine() {
        BlockPos caixa = colocar(ModItems.CAIXA_BATERIA.get(), 0), tri = colocar(ModItems.TRITURADOR.get(), 3),
                ger = colocar(ModItems.GERADOR_COMBUSTAO.get(), 6), fun = colocar(ModItems.FUNDIDORA.get(), 9);
        clicar(tri, new ItemStack(ModItems.TAMPA_TRITURADOR.get()));
        host.tick(1);

        abrirEFechar(caixa, ItemStack.f_41583_, CaixaBateriaScreen.class, CaixaBateriaBloco.ABERTO);
        abrirEFechar(tri, ItemStack.f_41583_, TrituradorScreen.class, TrituradorBloco.ABERTO);
        abrirEFechar(ger, ItemStack.f_41583_, GeradorCombustaoScreen.class, GeradorCombustaoBloco.ABERTO);
        abrirEFechar(fun, new ItemStack(ModItems.PO_COBRE.get()), FundidoraScreen.class, null);
        assertTrue(((FundidoraBlockEntity) host.server.m_7702_(fun)).getItemNoSlot(0).m_41619_(), "the ingredient stays in hand");
    }

    /** One click opens the machine (its lid or door, if any) and its screen; Escape closes both. */
    void abrirEFechar(BlockPos pos, ItemStack mao, Class<? extends Screen> tela, BooleanProperty aberto) {
        clicar(pos, mao);
        assertInstanceOf(tela, host.minecraft.screen);
        if (aberto != null) assertTrue(host.client.m_8055_(pos).m_61143_(aberto));
        host.minecraft.screen.m_7933_(256, 0, 0);
        assertNull(host.minecraft.screen);
        host.tick(1);
        if (aberto != null) assertFalse(host.client.m_8055_(pos).m_61143_(aberto));
    }
}
