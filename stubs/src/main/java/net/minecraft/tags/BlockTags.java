// Stand-in for Minecraft's net.minecraft.tags.BlockTags: the block tags the mod reads, with their existing vanilla members.
package net.minecraft.tags;

import net.minecraft.core.registries.Registries;
import net.minecraft.world.level.block.Block;

public final class BlockTags {
    /**
     * Only oak_log here; Minecraft's logs tag holds every log and wood.
     */
    public static final TagKey<Block> LOGS = TagKey.vanilla(Registries.BLOCK, "logs", "oak_log");
    public static final TagKey<Block> ANIMALS_SPAWNABLE_ON = TagKey.vanilla(Registries.BLOCK, "animals_spawnable_on", "grass_block");
    public static final TagKey<Block> DIRT = TagKey.vanilla(Registries.BLOCK, "dirt", "dirt", "grass_block");
    public static final TagKey<Block> LEAVES = TagKey.vanilla(Registries.BLOCK, "leaves", "oak_leaves");
    public static final TagKey<Block> FIRE = TagKey.vanilla(Registries.BLOCK, "fire", "fire");
    /**
     * Empty here; in Minecraft these hold crimson and warped nylium, and soul sand and soul soil.
     */
    public static final TagKey<Block> NYLIUM = TagKey.vanilla(Registries.BLOCK, "nylium");
    public static final TagKey<Block> SOUL_FIRE_BASE_BLOCKS = TagKey.vanilla(Registries.BLOCK, "soul_fire_base_blocks");
    public static final TagKey<Block> MINEABLE_WITH_PICKAXE = TagKey.vanilla(Registries.BLOCK, "mineable/pickaxe", "netherrack",
            "end_stone", "coal_ore", "deepslate_coal_ore", "copper_ore", "deepslate_copper_ore", "iron_ore", "deepslate_iron_ore", "gold_ore",
            "deepslate_gold_ore", "nether_gold_ore", "redstone_ore", "deepslate_redstone_ore", "lapis_ore", "deepslate_lapis_ore",
            "diamond_ore", "deepslate_diamond_ore", "emerald_ore", "deepslate_emerald_ore", "nether_quartz_ore", "ancient_debris");
    public static final TagKey<Block> MINEABLE_WITH_AXE = TagKey.vanilla(Registries.BLOCK, "mineable/axe", "oak_log", "oak_planks",
            "oak_door", "crafting_table", "chest");
    public static final TagKey<Block> INCORRECT_FOR_IRON_TOOL = TagKey.vanilla(Registries.BLOCK, "incorrect_for_iron_tool", "ancient_debris");

    private BlockTags() {}
}
