// Stand-in for Minecraft's Item, with Forge's item hooks.
package net.minecraft.world.item;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Consumer;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.client.extensions.common.IClientItemExtensions;
import net.minecraftforge.common.capabilities.ICapabilityProvider;
import net.minecraftforge.registries.ForgeRegistries;

import org.jetbrains.annotations.Nullable;

public class Item implements ItemLike {
    private static final Map<Block, Item> BY_BLOCK = new HashMap<>();
    /** How far a survival player reaches. */
    private static final double REACH = 4.5;

    private final int maxStackSize;
    private final int maxDamage;
    /**
     * Tags are fixed when Items registers an item, not loaded from data packs as in Minecraft.
     */
    private final Set<TagKey<Item>> tags = new HashSet<>();
    private IClientItemExtensions clientExtensions;

    public Item(Properties properties) {
        this.maxStackSize = properties.maxStackSize;
        this.maxDamage = properties.maxDamage;
    }

    /** The item of a block; air when it has none. */
    public static Item byBlock(Block block) {
        return BY_BLOCK.getOrDefault(block, Items.AIR);
    }

    protected static void registerBlockItem(Block block, Item item) { BY_BLOCK.put(block, item); }

    @Override public Item m_5456_() { return this; }

    public int getMaxStackSize() { return maxStackSize; }
    public int getMaxDamage() { return maxDamage; }
    public boolean isInTag(TagKey<Item> tag) { return tags.contains(tag); }
    public Item withTags(List<TagKey<Item>> added) { tags.addAll(added); return this; }

    public InteractionResult m_6225_(UseOnContext context) { return InteractionResult.PASS; }

    /** What the player looks at within reach: the first block outline on the line of sight. */
    public static BlockHitResult m_41435_(Level level, Player player, ClipContext.Fluid fluid) {
        Vec3 eye = player.m_146892_();
        // Reach is a fixed 4.5 here even for creative players, who reach further in Minecraft.
        return level.m_45547_(new ClipContext(eye, eye.m_82549_(player.m_20252_(1.0f).m_82490_(REACH)), ClipContext.Block.OUTLINE, fluid, player));
    }

    public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) {
        return InteractionResultHolder.m_19098_(player.m_21120_(hand));
    }

    public void m_6883_(ItemStack stack, Level level, Entity entity, int slot, boolean selected) { }
    public void m_7373_(ItemStack stack, @Nullable Level level, List<Component> tooltip, TooltipFlag flag) { }
    public boolean m_142522_(ItemStack stack) { return stack.isDamaged(); }
    public int m_142158_(ItemStack stack) { return Math.round(13.0f - stack.getDamageValue() * 13.0f / maxDamage); }
    /**
     * Always green here, unlike Minecraft, whose bar shades from green to red as damage grows.
     */
    public int m_142159_(ItemStack stack) { return 0x00FF00; }
    /**
     * Never glints here, unlike Minecraft, where an enchanted stack does.
     */
    public boolean m_5812_(ItemStack stack) { return false; }
    public boolean m_8120_(ItemStack stack) { return maxStackSize == 1 && maxDamage > 0; }
    public int m_6473_() { return 0; }
    public float m_8102_(ItemStack stack, BlockState state) { return 1.0f; }
    /**
     * Minecraft's base Item answers false here and leaves the player to allow blocks that need no
     * tool; this stub folds that check in.
     */
    public boolean isCorrectToolForDrops(ItemStack stack, BlockState state) { return !state.m_60734_().requiresCorrectToolForDrops(); }

    public boolean canApplyAtEnchantingTable(ItemStack stack, Enchantment enchantment) { return enchantment.canEnchant(stack); }
    public boolean shouldCauseReequipAnimation(ItemStack oldStack, ItemStack newStack, boolean slotChanged) { return !oldStack.equals(newStack); }

    @Nullable
    public ICapabilityProvider initCapabilities(ItemStack stack, @Nullable CompoundTag nbt) { return null; }

    public void initializeClient(Consumer<IClientItemExtensions> consumer) { }

    /** The client extensions this item gave through initializeClient, asked for once. */
    public IClientItemExtensions getClientExtensions() {
        if (clientExtensions == null) {
            clientExtensions = IClientItemExtensions.DEFAULT;
            initializeClient(e -> clientExtensions = e);
        }
        return clientExtensions;
    }

    public String getDescriptionId() {
        ResourceLocation id = ForgeRegistries.ITEMS.getKey(this);
        return id == null ? "item.unregistered" : "item." + id.m_135827_() + "." + id.m_135815_();
    }

    @Override public String toString() {
        ResourceLocation id = ForgeRegistries.ITEMS.getKey(this);
        return id == null ? getClass().getSimpleName() : id.m_135815_();
    }

    public static class Properties {
        int maxStackSize = 64;
        int maxDamage;

        public Properties m_41487_(int max) {
            if (maxDamage > 0) throw new RuntimeException("Unable to have damage AND stack.");
            this.maxStackSize = max;
            return this;
        }

        public Properties durability(int damage) {
            this.maxDamage = damage;
            this.maxStackSize = 1;
            return this;
        }

        /** What crafting leaves behind, and the name's colour; the stand-in crafts nothing and draws no names. */
        public Properties m_41495_(Item remainder) { return this; }
        public Properties m_41497_(Rarity rarity) { return this; }
    }
}
