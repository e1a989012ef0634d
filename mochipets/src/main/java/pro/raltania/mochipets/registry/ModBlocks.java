/*
 * Builds and registers every block at class initialization, then lists the blocks in vanilla
 * creative tabs when init is called. registerBlock registers a block together with a BlockItem
 * under the same id. registerCrop registers only the block, and registerSeed then creates the seed
 * item that places it under a separate id. Static fields are initialized in textual order, so each
 * crop field must come before the seed field that reads it, and BED_WOODS must come before the
 * static block that fills WOOD_BEDS. isMochiBed and isMochiBedItem treat the plain bed and every
 * wood variant as one family.
 */
package pro.raltania.mochipets.registry;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Function;

import net.fabricmc.fabric.api.creativetab.v1.CreativeModeTabEvents;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.CreativeModeTabs;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.material.MapColor;
import net.minecraft.world.level.material.PushReaction;

import pro.raltania.mochipets.block.CucumberCropBlock;
import pro.raltania.mochipets.block.GreenBeanCropBlock;
import pro.raltania.mochipets.block.MochiBedBlock;
import pro.raltania.mochipets.block.WildPlantBlock;

public final class ModBlocks {

    // Bed blocks.
    public static final Block MOCHI_BED = registerBlock("mochi_bed",
            BlockBehaviour.Properties.of().strength(0.4F).sound(SoundType.WOOL).noOcclusion(),
            MochiBedBlock::new);
    /**
     * Each wood name becomes its own bed block. For example, "dark_oak" yields the id
     * mochipets:mochi_bed_dark_oak.
     */
    public static final String[] BED_WOODS = {
            "oak","birch","spruce","jungle","acacia","dark_oak","mangrove","cherry","bamboo","pale_oak"
    };
    /**
     * The map is keyed by wood name. A LinkedHashMap keeps BED_WOODS order, so the creative tabs
     * list the variants in that order.
     */
    public static final Map<String, Block> WOOD_BEDS = new LinkedHashMap<>();
    static {
        for (String w : BED_WOODS) {
            // Every variant gets the same properties as MOCHI_BED and differs only by id.
            WOOD_BEDS.put(w, registerBlock("mochi_bed_" + w,
                    BlockBehaviour.Properties.of().strength(0.4F).sound(SoundType.WOOL).noOcclusion(),
                    MochiBedBlock::new));
        }
    }

    /**
     * The crop is registered before its seed because registerSeed needs the crop Block instance.
     * Swapping these lines would pass null.
     */
    public static final Block CUCUMBER_CROP      = registerCrop("cucumber_crop", CucumberCropBlock::new);
    public static final Item  CUCUMBER_SEEDS     = registerSeed("cucumber_seeds", CUCUMBER_CROP);
    public static final Block GREEN_BEANS_CROP   = registerCrop("green_beans_crop", GreenBeanCropBlock::new);
    public static final Item  GREEN_BEAN_SEEDS   = registerSeed("green_bean_seeds", GREEN_BEANS_CROP);

    /**
     * The light function ignores the block state, so the block gives light level 15 in every
     * state.
     */
    public static final Block GLOWING_SUNFLOWER  = registerBlock("glowing_sunflower",
            BlockBehaviour.Properties.of().noCollision().instabreak().sound(SoundType.GRASS)
                    .lightLevel(s -> 15)
                    .pushReaction(PushReaction.POPPED),
            WildPlantBlock::new);

    public static final Block WILD_CUCUMBER_BUSH = registerBlock("wild_cucumber_bush",
            BlockBehaviour.Properties.of().noCollision().instabreak().sound(SoundType.GRASS)
                    .pushReaction(PushReaction.POPPED),
            WildPlantBlock::new);
    public static final Block WILD_GREEN_BEAN_BUSH = registerBlock("wild_green_bean_bush",
            BlockBehaviour.Properties.of().noCollision().instabreak().sound(SoundType.GRASS)
                    .pushReaction(PushReaction.POPPED),
            WildPlantBlock::new);

    public static final Block ACORN_CRATE        = registerBlock("acorn_crate",
            BlockBehaviour.Properties.of().strength(1.2f).sound(SoundType.WOOD));
    public static final Block CUCUMBER_CRATE     = registerBlock("cucumber_crate",
            BlockBehaviour.Properties.of().strength(1.0f).sound(SoundType.WOOD));
    public static final Block GREEN_BEANS_CRATE  = registerBlock("green_beans_crate",
            BlockBehaviour.Properties.of().strength(1.0f).sound(SoundType.WOOD));
    public static final Block FOOD_MIX_CRATE     = registerBlock("hamster_food_mix_crate",
            BlockBehaviour.Properties.of().strength(1.0f).sound(SoundType.WOOD));

    /**
     * Overload for plain blocks with no custom class, used by the crates.
     */
    private static Block registerBlock(String name, BlockBehaviour.Properties props) {
        return registerBlock(name, props, Block::new);
    }

    private static Block registerBlock(String name,
                                        BlockBehaviour.Properties props,
                                        Function<BlockBehaviour.Properties, Block> ctor) {
        // One id is shared by the block key, the item key and both registry entries, so the block
        // and its item always have the same name.
        Identifier id = Identifier.fromNamespaceAndPath("mochipets", name);
        ResourceKey<Block> key = ResourceKey.create(Registries.BLOCK, id);
        // The resource key is attached to the properties before the constructor runs, so the built
        // block already carries the id it is then registered under.
        Block block = ctor.apply(props.setId(key));
        Registry.register(BuiltInRegistries.BLOCK, id, block);

        // useBlockDescriptionPrefix gives the item the block's translation key, so a single name
        // entry covers both.
        BlockItem item = new BlockItem(block,
                new Item.Properties().useBlockDescriptionPrefix().setId(ResourceKey.create(Registries.ITEM, id)));
        Registry.register(BuiltInRegistries.ITEM, id, item);

        return block;
    }

    private static Block registerCrop(String name,
                                       Function<BlockBehaviour.Properties, Block> ctor) {
        Identifier id = Identifier.fromNamespaceAndPath("mochipets", name);
        // All crops share these properties: random ticks drive growth, and POPPED makes the crop
        // drop rather than move when pushed by a piston.
        Block block = ctor.apply(BlockBehaviour.Properties.of()
                .mapColor(MapColor.PLANT)
                .noCollision().randomTicks().instabreak()
                .sound(SoundType.CROP)
                .pushReaction(PushReaction.POPPED)
                .setId(ResourceKey.create(Registries.BLOCK, id)));
        return Registry.register(BuiltInRegistries.BLOCK, id, block);
    }

    private static Item registerSeed(String name, Block crop) {
        Identifier id = Identifier.fromNamespaceAndPath("mochipets", name);
        // The seed item places the crop block but has its own id and its own item translation key,
        // because useBlockDescriptionPrefix is not set.
        BlockItem item = new BlockItem(crop, new Item.Properties().setId(ResourceKey.create(Registries.ITEM, id)));
        return Registry.register(BuiltInRegistries.ITEM, id, item);
    }

    /**
     * This compares block identity. The fallback scans the ten registered variants.
     */
    public static boolean isMochiBed(Block block) {
        if (block == MOCHI_BED) return true;
        return WOOD_BEDS.containsValue(block);
    }

    /**
     * The item is looked up from each bed block, and the method returns true on the first match.
     */
    public static boolean isMochiBedItem(ItemStack stack) {
        if (stack.is(MOCHI_BED.asItem())) return true;
        for (Block b : WOOD_BEDS.values()) {
            if (stack.is(b.asItem())) return true;
        }
        return false;
    }

    public static void init() {
        // Each listener appends to a vanilla tab whenever that tab's contents are built. Calling
        // init also forces this class to load, which registers every block above.
        CreativeModeTabEvents.modifyOutputEvent(CreativeModeTabs.FUNCTIONAL_BLOCKS).register(out -> {
            out.accept(MOCHI_BED);
            for (Block b : WOOD_BEDS.values()) out.accept(b);
        });
        CreativeModeTabEvents.modifyOutputEvent(CreativeModeTabs.NATURAL_BLOCKS).register(out -> {
            out.accept(CUCUMBER_SEEDS);
            out.accept(GREEN_BEAN_SEEDS);
            out.accept(GLOWING_SUNFLOWER);
            out.accept(WILD_CUCUMBER_BUSH);
            out.accept(WILD_GREEN_BEAN_BUSH);
        });
        CreativeModeTabEvents.modifyOutputEvent(CreativeModeTabs.BUILDING_BLOCKS).register(out -> {
            out.accept(ACORN_CRATE);
            out.accept(CUCUMBER_CRATE);
            out.accept(GREEN_BEANS_CRATE);
            out.accept(FOOD_MIX_CRATE);
        });
    }

    private ModBlocks() {}
}
