// Stand-in for Minecraft's PickaxeItem: fast on pickaxe-mineable blocks.
package net.minecraft.world.item;

import net.minecraft.tags.BlockTags;
import net.minecraft.world.level.block.state.BlockState;

public class PickaxeItem extends Item {
    private final Tiers tier;

    public PickaxeItem(Tiers tier, int attackDamage, float attackSpeed, Item.Properties properties) {
        super(properties.durability(tier.getUses()));
        this.tier = tier;
    }

    @Override public float m_8102_(ItemStack stack, BlockState state) {
        return state.m_204336_(BlockTags.f_144282_) ? tier.getSpeed() : 1.0f;
    }

    /**
     * Tier level is ignored, unlike Minecraft: iron here harvests obsidian too.
     */
    @Override public boolean isCorrectToolForDrops(ItemStack stack, BlockState state) { return state.m_204336_(BlockTags.f_144282_); }
}
