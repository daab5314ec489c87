/*
 * Cauldron variant that always reports itself as full. Using the matching held item on it hands
 * the player a resin bucket, swaps the block back to the base cauldron it copies its properties
 * from, and plays a sound, all on the server only. Any other item passes the click on, and
 * pick-block gives the base cauldron.
 */
package com.valdafen.block;

import com.valdafen.registry.ModItems;

import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.ItemUtils;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.AbstractCauldronBlock;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;

public class CaldeiraoResinaBloco extends AbstractCauldronBlock {

    /**
     * The empty interaction map registers no inherited cauldron behaviours; the single item
     * interaction is handled in the click override below.
     */
    public CaldeiraoResinaBloco() {
        // Propriedades base idênticas a um caldeirão comum
        super(BlockBehaviour.Properties.m_60926_(Blocks.f_50256_), Map.of());
    }

    @Override
    public boolean m_142596_(BlockState state) {
        // O caldeirão de resina é sempre considerado cheio
        return true;
    }

    @Override
    public InteractionResult m_6227_(BlockState state, Level nivel, BlockPos pos, Player jogador, 
                                 InteractionHand mao, BlockHitResult acertado) {
        
        ItemStack itemMao = jogador.m_21120_(mao);
        // Only this one item is handled here, and every other held item falls through to PASS.
        if (itemMao.m_150930_(Items.f_42446_)) {
            if (!nivel.f_46443_) {
                // ItemUtils builds the result for the hand from the held stack, the player and a
                // new resin bucket, and that result replaces what the hand holds.
                jogador.m_21008_(mao, ItemUtils.m_41813_(
                        itemMao, jogador, new ItemStack(ModItems.BALDE_RESINA.get())));
                // Replacing the block with the base cauldron's default state empties it, so each
                // resin cauldron yields one bucket.
                nivel.m_46597_(pos, Blocks.f_50256_.m_49966_());
                nivel.m_5594_(null, pos, SoundEvents.f_12389_, SoundSource.BLOCKS, 1.0F, 1.0F);
            }
            // This gives a success result on the client and a consume result on the server for the
            // same click.
            return InteractionResult.m_19078_(nivel.f_46443_);
        }
        
        // PASS lets the held item's own use, or other handlers, act on the click.
        return InteractionResult.PASS;
    }

    @Override
    public ItemStack m_7397_(BlockGetter getter, BlockPos pos, BlockState state) {
        return new ItemStack(Blocks.f_50256_); // Clique do meio devolve apenas um caldeirão normal
    }
}
