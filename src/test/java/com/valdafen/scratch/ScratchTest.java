package com.valdafen.scratch;

import com.valdafen.Game;
import com.valdafen.registry.ModItems;

import java.util.List;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraftforge.common.capabilities.ForgeCapabilities;

import org.junit.jupiter.api.Test;

class ScratchTest {
    @Test
    void explore() {
        Game g = new Game();
        List<Item> maquinas = List.of(ModItems.GERADOR_COMBUSTAO.get(), ModItems.GERADOR_ELETRICO.get(), ModItems.CAIXA_BATERIA.get(),
                ModItems.FORNALHA_ELETRICA.get(), ModItems.TRITURADOR.get(), ModItems.FUNDIDORA.get(), ModItems.CHAPA_INDUSTRIAL.get());
        int x = 0;
        for (Item it : maquinas) {
            BlockPos pos = new BlockPos(x += 3, 0, 3);
            g.facing(Direction.SOUTH);
            System.out.println("=== " + it + " -> " + g.place(it, pos));
            g.tick(2);
            for (int i = 0; i < 3 && g.host.minecraft.screen == null; i++) g.use(pos, ItemStack.f_41583_);
            Screen s = g.host.minecraft.screen;
            System.out.println("screen " + s + " menu " + g.host.clientPlayer.containerMenu);
            if (s == null) continue;
            for (int[] m : new int[][] {{0, 0}, {200, 100}}) {
                GuiGraphics gui = new GuiGraphics();
                s.m_88315_(gui, m[0], m[1], 0);
                System.out.println(gui.allText());
            }
            s.m_7379_();
        }
    }
}
