// Stand-in for Minecraft's Items: the vanilla items the mod names (by their fields; those the
// stand-in cannot tell apart keep their field name as id) and the few more that its jobs and
// recipes are built on (registered by id only), with their stack sizes, durability and tags.
package net.minecraft.world.item;

import java.util.List;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.ItemTags;
import net.minecraft.tags.TagKey;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraftforge.registries.ForgeRegistries;

/**
 * Every item but the iron pickaxe is a plain Item or BlockItem, so swords, axes, shovels, hoes,
 * armour, arrows, paintings, leads, the honey bottle and the golden carrot have no attack, mining
 * speed, protection, use or food value, unlike Minecraft.
 */
public class Items {
    public static final Item AIR = register("air", new BlockItem(Blocks.f_50016_, new Item.Properties()));

    public static final Item f_150964_ = register("deepslate_iron_ore", new BlockItem(block("deepslate_iron_ore"), new Item.Properties()));
    public static final Item f_150995_ = register("f_150995_", new Item(new Item.Properties()));
    public static final Item f_151000_ = register("f_151000_", new Item(new Item.Properties()));
    public static final Item f_151050_ = register("raw_iron", new Item(new Item.Properties()));
    public static final Item f_151051_ = register("raw_copper", new Item(new Item.Properties()));
    public static final Item f_151052_ = register("copper_ingot", new Item(new Item.Properties()));
    public static final Item f_151053_ = register("raw_gold", new Item(new Item.Properties()));
    public static final Item f_41834_ = register("iron_ore", new BlockItem(block("iron_ore"), new Item.Properties()));
    public static final Item f_41860_ = register("f_41860_", new Item(new Item.Properties()));
    public static final Item f_41861_ = register("f_41861_", new Item(new Item.Properties()));
    public static final Item f_41912_ = register("gold_block", new BlockItem(block("gold_block"), new Item.Properties()));
    public static final Item f_41913_ = register("iron_block", new BlockItem(block("iron_block"), new Item.Properties()));
    public static final Item f_41964_ = register("f_41964_", new Item(new Item.Properties()));
    /**
     * A plain Item, not a block item as in Minecraft, so it cannot be placed and no block maps to
     * it in Item.byBlock.
     */
    public static final Item f_41978_ = register("redstone_torch", new Item(new Item.Properties()));
    public static final Item f_42025_ = register("f_42025_", new Item(new Item.Properties()));
    public static final Item f_42128_ = register("f_42128_", new Item(new Item.Properties()));
    public static final Item f_42146_ = register("f_42146_", new Item(new Item.Properties()));
    public static final Item f_42147_ = register("f_42147_", new Item(new Item.Properties()));
    public static final Item f_42148_ = register("f_42148_", new Item(new Item.Properties()));
    public static final Item f_42153_ = register("redstone_block", new BlockItem(block("redstone_block"), new Item.Properties()));
    public static final Item f_42155_ = register("f_42155_", new Item(new Item.Properties()));
    public static final Item f_42161_ = register("f_42161_", new Item(new Item.Properties()));
    public static final Item f_42341_ = register("f_42341_", new Item(new Item.Properties()));
    public static final Item f_42383_ = register("iron_sword", new Item(new Item.Properties().durability(250)));
    public static final Item f_42384_ = register("iron_shovel", new Item(new Item.Properties().durability(250)));
    public static final Item f_42385_ = register("iron_pickaxe", new PickaxeItem(Tiers.IRON, 1, -2.8f, new Item.Properties()));
    /**
     * With no tool class these mine at speed 1.0 and count as the right tool only for blocks that
     * need none.
     */
    public static final Item f_42386_ = register("iron_axe", new Item(new Item.Properties().durability(250)));
    public static final Item f_42387_ = register("iron_hoe", new Item(new Item.Properties().durability(250)));
    public static final Item f_42409_ = register("flint_and_steel", new Item(new Item.Properties().durability(64)));
    public static final Item f_42412_ = register("f_42412_", new Item(new Item.Properties()));
    public static final Item f_42413_ = register("coal", new Item(new Item.Properties()), ItemTags.f_13160_);
    public static final Item f_42414_ = register("charcoal", new Item(new Item.Properties()), ItemTags.f_13160_);
    public static final Item f_42416_ = register("iron_ingot", new Item(new Item.Properties()));
    public static final Item f_42417_ = register("gold_ingot", new Item(new Item.Properties()));
    public static final Item f_42418_ = register("netherite_ingot", new Item(new Item.Properties()));
    public static final Item f_42419_ = register("netherite_scrap", new Item(new Item.Properties()));
    public static final Item f_42430_ = register("f_42430_", new Item(new Item.Properties()));
    public static final Item f_42431_ = register("f_42431_", new Item(new Item.Properties()));
    public static final Item f_42432_ = register("f_42432_", new Item(new Item.Properties()));
    public static final Item f_42433_ = register("f_42433_", new Item(new Item.Properties()));
    public static final Item f_42434_ = register("f_42434_", new Item(new Item.Properties()));
    public static final Item f_42446_ = register("bucket", new Item(new Item.Properties().m_41487_(16)));
    public static final Item f_42447_ = register("water_bucket", new Item(new Item.Properties().m_41487_(1)));
    public static final Item f_42448_ = register("lava_bucket", new Item(new Item.Properties().m_41487_(1)));
    public static final Item f_42449_ = register("f_42449_", new Item(new Item.Properties()));
    public static final Item f_42451_ = register("redstone", new Item(new Item.Properties()));
    public static final Item f_42455_ = register("f_42455_", new Item(new Item.Properties().m_41487_(16)));
    /**
     * Each iron armour piece lasts 250 here; in Minecraft helmet, chestplate, leggings and boots
     * last 165, 240, 225 and 195.
     */
    public static final Item f_42464_ = register("iron_helmet", new Item(new Item.Properties().durability(250)));
    public static final Item f_42465_ = register("iron_chestplate", new Item(new Item.Properties().durability(250)));
    public static final Item f_42466_ = register("iron_leggings", new Item(new Item.Properties().durability(250)));
    public static final Item f_42467_ = register("iron_boots", new Item(new Item.Properties().durability(250)));
    public static final Item f_42468_ = register("f_42468_", new Item(new Item.Properties().durability(250)));
    public static final Item f_42469_ = register("f_42469_", new Item(new Item.Properties().durability(250)));
    public static final Item f_42470_ = register("f_42470_", new Item(new Item.Properties()));
    public static final Item f_42471_ = register("f_42471_", new Item(new Item.Properties()));
    public static final Item f_42476_ = register("f_42476_", new Item(new Item.Properties()));
    public static final Item f_42477_ = register("f_42477_", new Item(new Item.Properties()));
    public static final Item f_42478_ = register("f_42478_", new Item(new Item.Properties()));
    public static final Item f_42479_ = register("f_42479_", new Item(new Item.Properties()));
    public static final Item f_42519_ = register("f_42519_", new Item(new Item.Properties()));
    public static final Item f_42520_ = register("f_42520_", new Item(new Item.Properties()));
    public static final Item f_42544_ = register("minecart", new Item(new Item.Properties().m_41487_(1)));
    public static final Item f_42574_ = register("shears", new Item(new Item.Properties().durability(238)));
    public static final Item f_42693_ = register("f_42693_", new Item(new Item.Properties()));
    public static final Item f_42694_ = register("f_42694_", new Item(new Item.Properties()));
    public static final Item f_42717_ = register("f_42717_", new Item(new Item.Properties()));
    public static final Item f_42737_ = register("f_42737_", new Item(new Item.Properties()));
    public static final Item f_42738_ = register("f_42738_", new Item(new Item.Properties()));
    public static final Item f_42740_ = register("f_42740_", new Item(new Item.Properties()));
    public static final Item f_42751_ = register("debug_stick", new Item(new Item.Properties().m_41487_(1)));
    public static final Item f_42787_ = register("honey_bottle", new Item(new Item.Properties().m_41487_(16)));
    public static final Item f_42791_ = register("f_42791_", new Item(new Item.Properties()));

    static {
        for (String id : List.of("diamond", "emerald", "lapis_lazuli", "quartz", "amethyst_shard", "stick", "arrow", "painting", "lead",
                "golden_carrot"))
            register(id, new Item(new Item.Properties()));
        // Shulker boxes stack to 64 here, unlike Minecraft, where they stack to 1.
        for (String id : List.of("stone", "cobblestone", "obsidian", "dirt", "grass_block", "sand", "oak_log", "oak_planks",
                "chest", "barrel", "shulker_box", "cactus", "netherrack", "soul_sand", "soul_soil", "crimson_stem", "warped_stem",
                "crimson_nylium", "warped_nylium", "bee_nest", "beehive", "cauldron", "bedrock", "iron_door", "iron_trapdoor",
                "stripped_warped_stem", "stripped_crimson_stem"))
            register(id, new BlockItem(block(id), new Item.Properties()));
    }

    private static Block block(String id) { return ForgeRegistries.BLOCKS.getValue(new ResourceLocation("minecraft", id)); }

    @SafeVarargs
    private static Item register(String id, Item item, TagKey<Item>... tags) {
        ForgeRegistries.ITEMS.register(new ResourceLocation("minecraft", id), item.withTags(List.of(tags)));
        return item;
    }
}
