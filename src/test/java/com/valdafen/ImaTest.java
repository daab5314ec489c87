/*
 * Tests the magnet item through its use paths. A sneaking use switches it on or off with a sound
 * and an action-bar message. While on, it pulls ferrous drops and resting arrows toward the player
 * from any inventory slot. A plain use in the air pulls the minecarts in front, and a use on an
 * iron door or trapdoor toggles it. The last test fixes which items count as ferrous and shows
 * that a full inventory stops the pull.
 */
package com.valdafen;

import static org.junit.jupiter.api.Assertions.*;

import com.valdafen.item.ImaItem;
import com.valdafen.registry.ModItems;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerPlayerGameMode;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.projectile.AbstractArrow;
import net.minecraft.world.entity.vehicle.AbstractMinecart;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.DoorBlock;
import net.minecraft.world.level.block.TrapDoorBlock;

import org.junit.jupiter.api.Test;

class ImaTest {
    final Game g = new Game();

    /**
     * Sneaking is set only around this one use, so later interactions run without it. The same
     * stack is returned so the caller can inspect it.
     */
    ItemStack sneakUse(ItemStack ima) {
        g.player.setShiftKeyDown(true);
        g.hold(ima);
        ServerPlayerGameMode.useItem(g.player, g.level, InteractionHand.MAIN_HAND);
        g.player.setShiftKeyDown(false);
        return ima;
    }

    @Test
    void sneakUseSwitchesItOnAndItPullsFerrousDropsAndRestingArrowsIntoThePlayer() {
        ItemStack ima = sneakUse(new ItemStack(ModItems.IMA.get()));
        assertTrue(ima.m_41783_().m_128471_(ImaItem.TAG_ATIVO));
        assertTrue(ima.m_41720_().m_5812_(ima));
        assertEquals(SoundEvents.f_12524_, g.level.playedSounds.get(0).sound());
        assertEquals("mensagem.valdafen.ima.ativado", g.player.messages.get(0).text().getKey());
        assertTrue(g.player.messages.get(0).actionBar());

        g.hold(ItemStack.f_41583_);
        g.player.m_150109_().m_6836_(20, ima); // it works from any slot
        ItemEntity ferro = new ItemEntity(g.level, 8.5, 0, 0.5, new ItemStack(Items.f_42416_, 5));
        ItemEntity pedra = new ItemEntity(g.level, -8.5, 0, 0.5, new ItemStack(Blocks.STONE));
        AbstractArrow flecha = new AbstractArrow(g.level, 0.5, 0, 10.5);
        g.level.m_46597_(new BlockPos(4, 3, 0), Blocks.STONE.m_49966_());
        ItemEntity naBorda = new ItemEntity(g.level, 4.5, 4, 0.5, new ItemStack(Items.f_42416_, 2)); // on a ledge above the player
        g.level.m_7967_(naBorda);
        g.level.m_7967_(ferro);
        g.level.m_7967_(pedra);
        g.level.m_7967_(flecha);
        g.tick(40);
        assertTrue(ferro.m_213877_() && naBorda.m_213877_());
        // The two iron stacks, 5 and 2, end up merged in inventory slot 0 as 7.
        assertEquals(7, g.player.m_150109_().m_8020_(0).m_41613_());
        assertFalse(pedra.m_213877_());
        // The stone drop has not moved from x = -8.5.
        assertEquals(-8.5, pedra.m_20185_(), 1e-6);
        // The arrow started at z = 10.5, so ending below 2 means it was drawn toward the player.
        assertTrue(flecha.m_20189_() < 2, "z " + flecha.m_20189_());

        // The magnet is read back from slot 20 and switched off, and because ima is that same
        // stack it now reports off.
        sneakUse(g.player.m_150109_().m_8020_(20));
        assertFalse(ImaItem.estaAtivado(ima));
        assertEquals(SoundEvents.f_12523_, g.level.playedSounds.get(g.level.playedSounds.size() - 1).sound());
    }

    @Test
    void useInTheAirPullsOnlyTheMinecartsInFront() {
        // frente is at z = 6.5, the direction SOUTH faces, and atras is at z = -5.5, behind the
        // player.
        AbstractMinecart frente = new AbstractMinecart(g.level, 0.5, 0, 6.5), atras = new AbstractMinecart(g.level, 0.5, 0, -5.5);
        g.level.m_7967_(frente);
        g.level.m_7967_(atras);
        g.facing(Direction.SOUTH).hold(new ItemStack(ModItems.IMA.get()));
        ServerPlayerGameMode.useItem(g.player, g.level, InteractionHand.MAIN_HAND);
        ServerPlayerGameMode.useItem(g.player, g.level, InteractionHand.MAIN_HAND);
        // After two uses the front cart moves at -0.5 along z, toward the player, while the cart
        // behind has no motion.
        assertEquals(-0.5, frente.m_20184_().f_82481_, 1e-9);
        assertEquals(0, atras.m_20184_().m_82553_(), 1e-9);
        assertEquals(SoundEvents.f_12068_, g.level.playedSounds.get(0).sound());
    }

    @Test
    void useOnAnIronDoorOrTrapdoorOpensAndClosesIt() {
        BlockPos porta = new BlockPos(2, 0, 0), alcapao = new BlockPos(-2, 0, 0);
        g.place(Blocks.f_50166_, porta);
        g.place(Blocks.f_50376_, alcapao);
        ItemStack ima = new ItemStack(ModItems.IMA.get());
        // The first use hits the upper half of the door and the open state is checked on the lower
        // half. The second use hits the lower half and is checked on the upper, so either half
        // toggles the whole door.
        g.use(porta.m_7494_(), ima);
        assertTrue(g.level.m_8055_(porta).m_61143_(DoorBlock.f_52727_));
        g.use(porta, ima);
        assertFalse(g.level.m_8055_(porta.m_7494_()).m_61143_(DoorBlock.f_52727_));
        g.use(alcapao, ima);
        assertTrue(g.level.m_8055_(alcapao).m_61143_(TrapDoorBlock.f_57514_));
        assertEquals(SoundEvents.f_12012_, g.level.playedSounds.get(g.level.playedSounds.size() - 1).sound());
    }

    @Test
    void theFerrousRuleAndAFullInventoryDecideWhatIsPulled() {
        for (Item i : new Item[] {ModItems.PLACA_FERRO.get(), Game.item("raw_iron"), Game.item("iron_block"), Game.item("iron_door")})
            assertTrue(ImaItem.ehItemFerroso(new ItemStack(i)), i.toString());
        for (Item i : new Item[] {ModItems.PO_FERRO.get(), ModItems.RESINA.get(), ModItems.BORRACHA.get(), Game.item("stone"),
                Game.item("painting"), Game.item("lead"), Game.item("golden_carrot")})
            assertFalse(ImaItem.ehItemFerroso(new ItemStack(i)), i.toString());

        ItemStack ima = sneakUse(new ItemStack(ModItems.IMA.get()));
        // Slots 1 to 35 are filled with full stacks while the magnet stays in the selected slot,
        // so the inventory is full.
        for (int i = 1; i < 36; i++) g.player.m_150109_().m_6836_(i, new ItemStack(Items.f_42416_, 64));
        ItemEntity ferro = new ItemEntity(g.level, 6.5, 0, 0.5, new ItemStack(Items.f_42416_));
        g.level.m_7967_(ferro);
        g.tick(10);
        // With no room to take it, the drop is still exactly where it was put after 10 ticks.
        assertEquals(6.5, ferro.m_20185_(), 1e-9);
    }
}
