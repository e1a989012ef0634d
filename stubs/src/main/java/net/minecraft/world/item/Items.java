// Stand-in for Minecraft's net.minecraft.world.item.Items: the vanilla items the mod and launcher name, registered with their real ids.
package net.minecraft.world.item;

import java.util.List;
import java.util.function.Function;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.tags.BlockTags;
import net.minecraft.tags.TagKey;
import net.minecraft.world.entity.EquipmentSlotGroup;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.food.FoodProperties;
import net.minecraft.world.item.component.ItemAttributeModifiers;
import net.minecraft.world.item.component.Tool;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;

public final class Items {
    public static final Item AIR = register("air", Item::new, new Item.Properties());
    public static final Item TORCH = block(Blocks.TORCH);
    public static final Item SOUL_TORCH = block(Blocks.SOUL_TORCH);
    public static final Item CRAFTING_TABLE = block(Blocks.CRAFTING_TABLE);
    public static final Item CHEST = block(Blocks.CHEST);
    public static final Item OAK_LOG = block(Blocks.OAK_LOG);
    public static final Item OAK_PLANKS = block(Blocks.OAK_PLANKS);
    public static final Item OAK_DOOR = block(Blocks.OAK_DOOR);
    public static final Item AMETHYST_SHARD = register("amethyst_shard");
    public static final Item APPLE = food("apple", 4, 0.3f);
    public static final Item ARROW = register("arrow");
    public static final Item AZURE_BLUET = register("azure_bluet");
    public static final Item BARRIER = register("barrier");
    public static final Item BONE = register("bone");
    public static final Item BOW = register("bow", new Item.Properties().durability(384));
    public static final Item BROWN_MUSHROOM = register("brown_mushroom");
    public static final Item BUCKET = register("bucket", new Item.Properties().stacksTo(16));
    public static final Item COAL = register("coal");
    public static final Item COMPASS = register("compass");
    public static final Item DIAMOND = register("diamond");
    /**
     * A plain Item here, not a SpawnEggItem as in Minecraft, so using it on a block spawns
     * nothing.
     */
    public static final Item DOLPHIN_SPAWN_EGG = register("dolphin_spawn_egg");
    public static final Item DRAGON_HEAD = register("dragon_head");
    public static final Item EMERALD = register("emerald");
    public static final Item ENCHANTED_BOOK = register("enchanted_book", new Item.Properties().stacksTo(1));
    public static final Item EXPERIENCE_BOTTLE = register("experience_bottle");
    public static final Item FEATHER = register("feather");
    public static final Item FLINT = register("flint");
    public static final Item GLOW_BERRIES = food("glow_berries", 2, 0.1f);
    public static final Item GLOW_INK_SAC = register("glow_ink_sac");
    public static final Item GOLD_INGOT = register("gold_ingot");
    public static final Item GOLD_NUGGET = register("gold_nugget");
    public static final Item GUNPOWDER = register("gunpowder");
    /**
     * In Minecraft the hay block, hopper, lever and dragon head items each place their block. Here
     * they are plain items that place nothing.
     */
    public static final Item HAY_BLOCK = register("hay_block");
    public static final Item HOPPER = register("hopper");
    public static final Item IRON_AXE = register("iron_axe", ironTool(BlockTags.MINEABLE_WITH_AXE));
    public static final Item IRON_INGOT = register("iron_ingot");
    public static final Item IRON_PICKAXE = register("iron_pickaxe", ironTool(BlockTags.MINEABLE_WITH_PICKAXE));
    /**
     * Minecraft's iron sword also has an attack speed modifier of -2.4 and a tool component. This
     * stub sets only the attack damage.
     */
    public static final Item IRON_SWORD = register("iron_sword", new Item.Properties().durability(250).attributes(ItemAttributeModifiers.builder()
            .add(Attributes.ATTACK_DAMAGE, new AttributeModifier(Identifier.withDefaultNamespace("base_attack_damage"), 5.0,
                    AttributeModifier.Operation.ADD_VALUE), EquipmentSlotGroup.MAINHAND).build()));
    public static final Item LAPIS_LAZULI = register("lapis_lazuli");
    public static final Item LEATHER = register("leather");
    public static final Item LEVER = register("lever");
    public static final Item MELON_SLICE = food("melon_slice", 2, 0.3f);
    public static final Item NAME_TAG = register("name_tag");
    public static final Item NETHERITE_INGOT = register("netherite_ingot", new Item.Properties().fireResistant());
    public static final Item PAPER = register("paper");
    public static final Item QUARTZ = register("quartz");
    public static final Item RABBIT_HIDE = register("rabbit_hide");
    public static final Item RAW_COPPER = register("raw_copper");
    public static final Item RAW_IRON = register("raw_iron");
    /**
     * Eating this gives no hunger effect here, unlike in Minecraft.
     */
    public static final Item ROTTEN_FLESH = food("rotten_flesh", 4, 0.1f);
    public static final Item SADDLE = register("saddle", new Item.Properties().stacksTo(1));
    public static final Item SHORT_GRASS = register("short_grass");
    public static final Item SLIME_BALL = register("slime_ball");
    public static final Item SPECTRAL_ARROW = register("spectral_arrow");
    public static final Item SPYGLASS = register("spyglass", new Item.Properties().stacksTo(1));
    public static final Item STICK = register("stick");
    public static final Item STRING = register("string");
    /**
     * In Minecraft, sweet berries, glow berries and wheat seeds are block items that plant their
     * crop. Here they are plain items.
     */
    public static final Item SWEET_BERRIES = food("sweet_berries", 2, 0.1f);
    public static final Item TOTEM_OF_UNDYING = register("totem_of_undying", new Item.Properties().stacksTo(1));
    public static final Item WATER_BUCKET = register("water_bucket", new Item.Properties().stacksTo(1));
    public static final Item WHEAT = register("wheat");
    public static final Item WHEAT_SEEDS = register("wheat_seeds");
    public static final Item WRITABLE_BOOK = register("writable_book", new Item.Properties().stacksTo(1));
    public static final Item WRITTEN_BOOK = register("written_book", new Item.Properties().stacksTo(16));

    private static Item register(String name) { return register(name, new Item.Properties()); }
    private static Item register(String name, Item.Properties p) { return register(name, Item::new, p); }
    private static Item food(String name, int nutrition, float saturation) {
        return register(name, new Item.Properties().food(new FoodProperties.Builder().nutrition(nutrition).saturationModifier(saturation).build()));
    }
    /**
     * Unlike Minecraft's iron axe and pickaxe, the tools built from this get no attack damage or
     * attack speed modifiers.
     */
    private static Item.Properties ironTool(TagKey<Block> mineable) {
        return new Item.Properties().durability(250).component(DataComponents.TOOL, new Tool(List.of(
                Tool.Rule.deniesDrops(BlockTags.INCORRECT_FOR_IRON_TOOL), Tool.Rule.minesAndDrops(mineable, 6.0F)), 1.0F, 1));
    }
    /**
     * Each item here is a plain BlockItem. Minecraft uses a wall-aware block item for torches and
     * a two-block-tall one for doors.
     */
    private static Item block(Block block) {
        return register(BuiltInRegistries.BLOCK.getKey(block).getPath(), p -> new BlockItem(block, p), new Item.Properties().useBlockDescriptionPrefix());
    }
    private static Item register(String name, Function<Item.Properties, Item> factory, Item.Properties p) {
        Identifier id = Identifier.withDefaultNamespace(name);
        return Registry.register(BuiltInRegistries.ITEM, id, factory.apply(p.setId(ResourceKey.create(Registries.ITEM, id))));
    }

    private Items() {}
}
