package com.valdafen;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.valdafen.config.ModConfig;
import com.valdafen.registry.ModItems;

import java.util.List;

import net.minecraft.client.resources.sounds.SoundInstance;
import net.minecraft.client.sounds.SoundManager;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraftforge.common.capabilities.ForgeCapabilities;

import org.junit.jupiter.api.Test;

class SonsTest {
    final Game g = new Game();
    final SoundManager sons = g.host.minecraft.m_91106_();


    List<String> tocando() { return sons.playing().stream().map(s -> s.getLocation().m_135815_()).sorted().toList(); }

    List<String> parados() { return sons.stopped.stream().map(s -> s.getLocation().m_135815_()).toList(); }

    /** A combustion generator facing north, lit and fed; a performance module doubles it to 16 FE a tick. */
    void gerador(BlockPos pos, boolean performance) {
        g.place(ModItems.GERADOR_COMBUSTAO.get(), pos);
        g.items(pos).insertItem(0, new ItemStack(Items.f_42409_), false);
        g.items(pos).insertItem(1, new ItemStack(Items.f_42413_, 4), false);
        if (performance) g.items(pos).insertItem(2, new ItemStack(ModItems.MODULO_PERFORMANCE.get()), false);
    }

    @Test
    void aWorkingMachinePlaysItsLoopUntilItStopsItsBlockEntityGoesOrAMufflerIsFitted() {
        BlockPos ger = new BlockPos(0, 0, 0), tri = new BlockPos(1, 0, 0);
        g.facing(Direction.SOUTH);
        gerador(ger, false);
        g.place(ModItems.TRITURADOR.get(), tri);
        g.items(tri).insertItem(0, new ItemStack(Items.f_42416_, 4), false);
        g.tick(5);
        assertEquals(List.of("gerador_ligado", "triturador"), tocando());

        g.items(tri).extractItem(0, 4, false);
        g.tick(3);
        assertEquals(List.of("gerador_ligado"), tocando());
        g.items(tri).insertItem(0, new ItemStack(Items.f_42416_, 4), false);
        g.tick(3);
        assertEquals(List.of("gerador_ligado", "triturador"), tocando());

        g.items(tri).insertItem(2, new ItemStack(ModItems.MODULO_ABAFADOR.get()), false);
        g.tick(3);
        assertEquals(List.of("gerador_ligado"), tocando());
        g.level.m_46961_(ger, false);
        g.tick(3);
        assertEquals(List.of(), tocando());
        assertEquals(List.of("triturador", "triturador", "gerador_ligado"), parados());
        assertEquals(3, sons.started.size());
    }

    @Test
    void eachOtherMachinePlaysItsOwnLoopWhileWorking() {
        g.facing(Direction.SOUTH);
        BlockPos fun = new BlockPos(1, 0, 0), chapa = new BlockPos(1, 0, 3), caixa = new BlockPos(0, 0, 6), eletrico = new BlockPos(0, 0, 9), fornalha = new BlockPos(0, 0, 12);
        gerador(new BlockPos(0, 0, 0), true);
        g.place(ModItems.FUNDIDORA.get(), fun);
        for (int i = 0; i < 4; i++) g.items(fun).insertItem(i, new ItemStack(ModItems.PO_COBRE.get()), false);
        g.place(ModItems.CHAPA_INDUSTRIAL.get(), chapa);
        g.items(chapa).insertItem(0, new ItemStack(ModItems.CHAPA_FERRO.get()), false);
        g.facing(Direction.WEST);
        gerador(chapa.m_121945_(Direction.SOUTH), true); // behind the plate press
        g.facing(Direction.SOUTH);
        g.place(ModItems.CAIXA_BATERIA.get(), caixa);
        g.items(caixa).insertItem(3, new ItemStack(Items.f_42153_), false);
        g.place(ModItems.GERADOR_ELETRICO.get(), eletrico);
        g.place(ModItems.FORNALHA_ELETRICA.get(), fornalha);
        g.items(fornalha).insertItem(1, new ItemStack(Items.f_42153_), false);
        g.items(fornalha).insertItem(0, new ItemStack(Items.f_151050_), false);
        g.items(eletrico).insertItem(1, new ItemStack(Items.f_42153_), false);
        g.tick(5); // the electric generator plays the furnace's loop too
        assertEquals(List.of("caixa_bateria", "chapa_industrial", "fornalha_eletrica", "fornalha_eletrica", "fundidora", "gerador_ligado", "gerador_ligado"), tocando());

        g.level.m_46961_(fun, false); // their blocks stop their sounds on the client as they go
        g.level.m_46961_(chapa, false);
        g.tick(1);
        assertEquals(List.of("caixa_bateria", "fornalha_eletrica", "fornalha_eletrica", "gerador_ligado", "gerador_ligado"), tocando());
    }

    @Test
    void theDrillMotorFollowsTheDrillWithItsVolumeFromTheConfig() {
        ItemStack broca = g.hold(new ItemStack(ModItems.MINERADORA_ELETRICA.get()));
        broca.getCapability(ForgeCapabilities.ENERGY).orElse(null).receiveEnergy(5000, false);
        g.use(new BlockPos(0, -1, 0), broca); // switches it on
        g.tick(40);
        SoundInstance motor = sons.playing().get(0);
        assertEquals("mineradora_eletrica", motor.getLocation().m_135815_());
        assertEquals(ModConfig.volumeMineradora / 100f * 1.6f, motor.getVolume(), 1e-4);

        g.use(new BlockPos(0, -1, 0), g.player.m_21205_()); // switches it off: the motor fades out
        g.tick(10);
        assertEquals(List.of("mineradora_eletrica"), tocando());
        g.tick(12);
        assertEquals(List.of(), tocando());
    }
}
