/*
 * Tests the electric drill, held in the main hand, through its energy capability and stack state.
 * A use switches it on or off. While on, it mines the pickaxe block it looks at, hurts a mob in
 * front and shorts out in water. The expected numbers fix its costs: 80 FE to switch on and for
 * one stone block, 12000 for bedrock plus 20 FE every 20 ticks, 15 FE per hit, and a full drain in
 * 40 ticks underwater.
 */
package com.valdafen;

import static org.junit.jupiter.api.Assertions.*;

import com.valdafen.item.MineradoraEletricaItem;
import com.valdafen.registry.ModItems;
import com.valdafen.registry.ModSounds;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerPlayerGameMode;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Blocks;
import net.minecraftforge.common.capabilities.ForgeCapabilities;

import org.junit.jupiter.api.Test;

class MineradoraTest {
    final Game g = new Game();
    final BlockPos frente = new BlockPos(0, 0, 1);

    /** A drill charged through its energy capability, held, with the player looking 45 degrees down, at the block in front. */
    ItemStack furadeira(int energia) {
        g.facing(Direction.SOUTH).player.setRot(0, 45);
        return g.hold(Game.charged(ModItems.MINERADORA_ELETRICA.get(), energia));
    }

    void usar() { ServerPlayerGameMode.useItem(g.player, g.level, InteractionHand.MAIN_HAND); }

    @Test
    void chargedAndSwitchedOnItMinesThePickaxeBlockInFrontAndPaysForIt() {
        g.place(Blocks.STONE, frente);
        // A single receive accepts only 200 of the 1000 offered, which is why Game.charged repeats
        // its receive calls.
        assertEquals(200, furadeira(0).getCapability(ForgeCapabilities.ENERGY).orElse(null).receiveEnergy(1000, false));
        ItemStack broca = furadeira(2000);
        usar();
        assertTrue(MineradoraEletricaItem.estaLigada(broca));
        assertEquals("message.valdafen.mineradora_eletrica.ligada", g.lastMessage());
        g.tick(6);
        assertFalse(g.level.m_8055_(frente).m_60795_());
        assertTrue(MineradoraEletricaItem.estaMinerando(broca));
        g.tick(1);
        assertTrue(g.level.m_8055_(frente).m_60795_());
        // Breaking the stone on the 7th tick cost 80, taking the charge from 2000 to 1920.
        assertEquals(1920, MineradoraEletricaItem.obterEnergia(broca));
        assertEquals(List.of("1 cobblestone"), g.droppedStacks());
        usar();
        assertFalse(MineradoraEletricaItem.estaLigada(broca));
    }

    @Test
    void bedrockTakes2400TicksKeepsItsProgressWhenLookedAwayAndCosts12000() {
        g.place(Blocks.f_50752_, frente);
        ItemStack broca = furadeira(20000);
        // 20000 is the capacity, so another 200 is refused.
        assertEquals(0, broca.getCapability(ForgeCapabilities.ENERGY).orElse(null).receiveEnergy(200, false), "full at 20000");
        usar();
        g.tick(1000);
        g.player.setRot(180, 0);
        // Looking away for 20 ticks keeps the progress: the mining ticks add up to 1000 + 1399 + 1
        // = 2400 of the 2420 passed.
        g.tick(20);
        g.player.setRot(0, 45);
        g.tick(1399);
        assertFalse(g.level.m_8055_(frente).m_60795_());
        // At 2399 of 2400 ticks the progress message reads 99.
        assertEquals("message.valdafen.mineradora_eletrica.perfurando_bedrock[99]", g.lastMessage());
        g.tick(1);
        assertTrue(g.level.m_8055_(frente).m_60795_());
        assertEquals("message.valdafen.mineradora_eletrica.bedrock_quebrada", g.lastMessage());
        // Besides the 12000 for bedrock, 20 FE goes every 20 ticks: 2420 / 20 = 121 charges,
        // leaving 20000 - 12000 - 2420 = 5580.
        assertEquals(20000 - 12000 - 20 * (2420 / 20), MineradoraEletricaItem.obterEnergia(broca));
    }

    @Test
    void itNeeds80ToSwitchOnSwitchesOffBelow80AndLeavesNonPickaxeBlocks() {
        g.place(Game.block("dirt"), frente);
        // 79 is one short of the 80 needed to switch on.
        ItemStack broca = furadeira(79);
        usar();
        assertFalse(MineradoraEletricaItem.estaLigada(broca));
        assertEquals("message.valdafen.mineradora_eletrica.sem_energia", g.lastMessage());
        // Adding 20 brings the charge to 99, enough to switch on.
        broca.getCapability(ForgeCapabilities.ENERGY).orElse(null).receiveEnergy(20, false);
        usar();
        g.tick(19);
        assertTrue(MineradoraEletricaItem.estaLigada(broca));
        assertFalse(MineradoraEletricaItem.estaMinerando(broca));
        // On the 20th tick the 20 FE upkeep takes it from 99 to 79, below 80, so it switches off
        // without having mined the dirt.
        g.tick(1);
        assertEquals(79, MineradoraEletricaItem.obterEnergia(broca));
        assertFalse(MineradoraEletricaItem.estaLigada(broca));
        assertEquals("message.valdafen.mineradora_eletrica.descarregada", g.lastMessage());
        assertFalse(g.level.m_8055_(frente).m_60795_());
    }

    @Test
    void whileOnItHurtsTheMobInFrontEveryFourTicksAt15Each() {
        Mob mob = g.mob(0.5, 0, 1.7);
        ItemStack broca = furadeira(1000);
        // A level pitch aims at the mob, which stands 1.7 along z, rather than at the ground.
        g.player.setRot(0, 0);
        usar();
        g.tick(8);
        assertEquals(18f, mob.getHealth());
        assertSame(g.player, mob.getTarget());
        // Two hits in 8 ticks at 15 FE each cost 30.
        assertEquals(1000 - 30, MineradoraEletricaItem.obterEnergia(broca));
    }

    @Test
    void inWaterItShortsOutDrainingItsChargeIn40Ticks() {
        ItemStack broca = furadeira(2000);
        usar();
        // The water is placed at the player's own block position.
        g.level.m_46597_(g.player.m_20183_(), Blocks.f_49990_.m_49966_());
        g.tick(39);
        // Draining 2000 in 40 ticks is 50 per tick, so after 39 ticks 2000 - 39 × 50 = 50 remain
        // and the drill is still on.
        assertEquals(50, MineradoraEletricaItem.obterEnergia(broca));
        assertTrue(MineradoraEletricaItem.estaLigada(broca));
        g.tick(1);
        assertEquals(0, MineradoraEletricaItem.obterEnergia(broca));
        assertFalse(MineradoraEletricaItem.estaLigada(broca));
        assertEquals("message.valdafen.mineradora_eletrica.curto_circuito", g.lastMessage());
        // The short-circuit sound plays exactly once.
        assertEquals(1, g.level.playedSounds.stream().filter(p -> p.sound() == ModSounds.CURTO_CIRCUITO.get()).count());
    }
}
