// Stand-in for Minecraft's net.minecraft.world.level.block.Blocks: the vanilla blocks the mod and launcher name, with their real ids.
package net.minecraft.world.level.block;

import java.util.function.Function;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.block.state.BlockBehaviour.Properties;
import net.minecraft.world.level.material.Fluids;

public final class Blocks {
    public static final Block AIR = register("air", Properties.of().air());
    public static final Block BEDROCK = register("bedrock", Properties.of().strength(-1f, 3600000f).noLootTable());
    public static final Block DIRT = register("dirt", Properties.of().strength(0.5f).sound(SoundType.GRAVEL));
    /**
     * Most blocks here are plain Block instances. Minecraft gives grass, farmland, logs, leaves,
     * the crafting table, fire, cactus, powder snow and others their own block classes.
     */
    public static final Block GRASS_BLOCK = register("grass_block", Properties.of().strength(0.6f).sound(SoundType.GRASS));
    public static final Block FARMLAND = register("farmland", Properties.of().strength(0.6f).sound(SoundType.GRAVEL));
    public static final Block NETHERRACK = register("netherrack", stone(0.4f));
    public static final Block END_STONE = register("end_stone", stone(3f));
    public static final Block WATER = register("water", p -> new LiquidBlock(Fluids.WATER, p), liquid());
    public static final Block LAVA = register("lava", p -> new LiquidBlock(Fluids.LAVA, p), liquid().lightLevel(s -> 15));
    public static final Block OAK_LOG = register("oak_log", Properties.of().strength(2f).sound(SoundType.WOOD));
    public static final Block OAK_LEAVES = register("oak_leaves", Properties.of().strength(0.2f).sound(SoundType.GRASS).noOcclusion());
    public static final Block OAK_PLANKS = register("oak_planks", Properties.of().strength(2f, 3f).sound(SoundType.WOOD));
    public static final Block OAK_DOOR = register("oak_door", DoorBlock::new, Properties.of().strength(3f).sound(SoundType.WOOD).noOcclusion());
    public static final Block CRAFTING_TABLE = register("crafting_table", Properties.of().strength(2.5f).sound(SoundType.WOOD));
    public static final Block CHEST = register("chest", ChestBlock::new, Properties.of().strength(2.5f).sound(SoundType.WOOD));
    public static final Block TORCH = register("torch", TorchBlock::new, Properties.of().noCollision().instabreak().sound(SoundType.WOOD).lightLevel(s -> 14));
    public static final Block SOUL_TORCH = register("soul_torch", TorchBlock::new, Properties.of().noCollision().instabreak().sound(SoundType.WOOD).lightLevel(s -> 10));
    public static final Block COAL_ORE = register("coal_ore", stone(3f));
    public static final Block DEEPSLATE_COAL_ORE = register("deepslate_coal_ore", stone(4.5f));
    public static final Block COPPER_ORE = register("copper_ore", stone(3f));
    public static final Block DEEPSLATE_COPPER_ORE = register("deepslate_copper_ore", stone(4.5f));
    public static final Block IRON_ORE = register("iron_ore", stone(3f));
    public static final Block DEEPSLATE_IRON_ORE = register("deepslate_iron_ore", stone(4.5f));
    public static final Block GOLD_ORE = register("gold_ore", stone(3f));
    public static final Block DEEPSLATE_GOLD_ORE = register("deepslate_gold_ore", stone(4.5f));
    public static final Block NETHER_GOLD_ORE = register("nether_gold_ore", stone(3f));
    public static final Block REDSTONE_ORE = register("redstone_ore", stone(3f));
    public static final Block DEEPSLATE_REDSTONE_ORE = register("deepslate_redstone_ore", stone(4.5f));
    public static final Block LAPIS_ORE = register("lapis_ore", stone(3f));
    public static final Block DEEPSLATE_LAPIS_ORE = register("deepslate_lapis_ore", stone(4.5f));
    public static final Block DIAMOND_ORE = register("diamond_ore", stone(3f));
    public static final Block DEEPSLATE_DIAMOND_ORE = register("deepslate_diamond_ore", stone(4.5f));
    public static final Block EMERALD_ORE = register("emerald_ore", stone(3f));
    public static final Block DEEPSLATE_EMERALD_ORE = register("deepslate_emerald_ore", stone(4.5f));
    public static final Block NETHER_QUARTZ_ORE = register("nether_quartz_ore", stone(3f));
    public static final Block ANCIENT_DEBRIS = register("ancient_debris", stone(30f));
    public static final Block FIRE = register("fire", Properties.of().noCollision().instabreak().replaceable().lightLevel(s -> 15).noLootTable());
    public static final Block MAGMA_BLOCK = register("magma_block", stone(0.5f).lightLevel(s -> 3));
    public static final Block CACTUS = register("cactus", Properties.of().strength(0.4f).noOcclusion());
    public static final Block SWEET_BERRY_BUSH = register("sweet_berry_bush", Properties.of().noCollision().sound(SoundType.GRASS));
    public static final Block POWDER_SNOW = register("powder_snow", Properties.of().strength(0.25f).noOcclusion());

    /**
     * Minecraft's stone-like blocks and ores also require the correct tool for drops, which this
     * helper leaves off. There, ancient debris has a blast resistance of 1200 and end stone 9, not
     * 3 as here.
     */
    private static Properties stone(float hardness) { return Properties.of().strength(hardness, 3f); }
    private static Properties liquid() { return Properties.of().noCollision().strength(100f).replaceable().noLootTable(); }

    private static Block register(String name, Properties p) { return register(name, Block::new, p); }
    private static Block register(String name, Function<Properties, Block> factory, Properties p) {
        Identifier id = Identifier.withDefaultNamespace(name);
        return Registry.register(BuiltInRegistries.BLOCK, id, factory.apply(p.setId(ResourceKey.create(Registries.BLOCK, id))));
    }

    private Blocks() {}
}
