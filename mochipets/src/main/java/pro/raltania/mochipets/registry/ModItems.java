/*
 * Creates and registers every mod item as a static field, and adds the items to vanilla creative
 * tabs in init. Plain items go through make, which sets the item key on the properties and
 * registers the result under the same id. Items with custom classes are constructed from
 * props(path) and then passed to register(path, item), so both calls must receive the same path
 * for the key and the registry id to match. The spawn egg field reads ModEntities.MOCHI, so
 * initializing this class also initializes ModEntities. createGuideBook hands back a new book
 * stack from MochiGuideBook on each call.
 */
package pro.raltania.mochipets.registry;

import net.fabricmc.fabric.api.creativetab.v1.CreativeModeTabEvents;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.food.FoodProperties;
import net.minecraft.world.item.CreativeModeTabs;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.SpawnEggItem;

import pro.raltania.mochipets.item.MochiCarrierItem;
import pro.raltania.mochipets.item.MochiGuideBook;
import pro.raltania.mochipets.item.MochiSoulItem;
import pro.raltania.mochipets.item.MochiWhistleItem;

public final class ModItems {

    // ── Regular items ─────────────────────────────────────────────────────────

    public static final Item BAMBOO_TREAT = make("bamboo_treat", new Item.Properties().stacksTo(64));
    /**
     * Treats stack to 64, while SWEET_DANGO is capped at 16 per stack.
     */
    public static final Item MOCHI_TREAT  = make("mochi_treat",  new Item.Properties().stacksTo(64));
    public static final Item SWEET_DANGO  = make("sweet_dango",  new Item.Properties().stacksTo(16));

    /**
     * Each FoodProperties pairs a nutrition value with a saturation modifier. For example,
     * cucumber gives 3 nutrition with a modifier of 0.3.
     */
    private static final FoodProperties FOOD_CUCUMBER  = new FoodProperties.Builder().nutrition(3).saturationModifier(0.3f).build();
    private static final FoodProperties FOOD_GREEN_BEANS = new FoodProperties.Builder().nutrition(4).saturationModifier(0.4f).build();
    private static final FoodProperties FOOD_CHEESE    = new FoodProperties.Builder().nutrition(5).saturationModifier(0.6f).build();

    public static final Item CUCUMBER     = make("cucumber",           new Item.Properties().food(FOOD_CUCUMBER));
    public static final Item GREEN_BEANS  = make("green_beans",        new Item.Properties().food(FOOD_GREEN_BEANS));
    public static final Item CHEESE       = make("cheese",             new Item.Properties().food(FOOD_CHEESE));

    /**
     * The prepared foods use different values from their raw forms: steamed beans give 6 nutrition
     * against 4 for raw beans, and sliced cucumber gives 2 against 3 for whole cucumber.
     */
    private static final FoodProperties FOOD_SLICED_CUCUMBER  = new FoodProperties.Builder().nutrition(2).saturationModifier(0.2f).build();
    private static final FoodProperties FOOD_STEAMED_BEANS    = new FoodProperties.Builder().nutrition(6).saturationModifier(0.6f).build();
    private static final FoodProperties FOOD_MIX              = new FoodProperties.Builder().nutrition(8).saturationModifier(0.8f).build();

    public static final Item SLICED_CUCUMBER      = make("sliced_cucumber",         new Item.Properties().food(FOOD_SLICED_CUCUMBER));
    public static final Item STEAMED_GREEN_BEANS  = make("steamed_green_beans",     new Item.Properties().food(FOOD_STEAMED_BEANS));
    public static final Item HAMSTER_FOOD_MIX     = make("hamster_food_mix",         new Item.Properties().food(FOOD_MIX));

    private static final FoodProperties FOOD_ACORN = new FoodProperties.Builder().nutrition(2).saturationModifier(0.2f).build();
    public static final Item ACORN               = make("acorn",           new Item.Properties().food(FOOD_ACORN));
    /**
     * Shard and bedding have no food component, so they cannot be eaten.
     */
    public static final Item ACORN_SHARD         = make("acorn_shard",     new Item.Properties());
    public static final Item HAMSTER_BEDDING     = make("hamster_bedding", new Item.Properties());

    /**
     * The carrier, soul and whistle each stack to 1. The soul is also fire resistant.
     */
    public static final Item PET_CARRIER  = register("pet_carrier",  new MochiCarrierItem(props("pet_carrier").stacksTo(1)));
    public static final Item MOCHI_SOUL   = register("mochi_soul",   new MochiSoulItem(props("mochi_soul").stacksTo(1).fireResistant()));
    public static final Item MOCHI_WHISTLE = register("mochi_whistle", new MochiWhistleItem(props("mochi_whistle").stacksTo(1)));
    public static final Item MOCHI_BACKPACK = make("mochi_backpack",  new Item.Properties().stacksTo(1));
    /**
     * spawnEgg links the egg to the mochi entity type. Reading ModEntities.MOCHI here registers
     * that type first if it has not been registered yet.
     */
    public static final Item MOCHI_SPAWN_EGG = register("mochi_spawn_egg",
            new SpawnEggItem(props("mochi_spawn_egg").spawnEgg(ModEntities.MOCHI)));

    /**
     * Delegates to MochiGuideBook.create, and the creative tab code calls it each time it builds
     * contents.
     */
    public static ItemStack createGuideBook() {
        return MochiGuideBook.create();
    }

    // ── Helpers ───────────────────────────────────────────────────────────────

    private static Item make(String path, Item.Properties properties) {
        Identifier id = Identifier.fromNamespaceAndPath("mochipets", path);
        // setId must be applied before the Item is constructed so that the item carries the same
        // key it is registered under.
        Item item = new Item(properties.setId(ResourceKey.create(Registries.ITEM, id)));
        return Registry.register(BuiltInRegistries.ITEM, id, item);
    }

    /**
     * This builds only the properties with the key preset. The caller constructs the item and
     * registers it through register, using the same path.
     */
    private static Item.Properties props(String path) {
        return new Item.Properties()
                .setId(ResourceKey.create(Registries.ITEM, Identifier.fromNamespaceAndPath("mochipets", path)));
    }

    /**
     * Registers an already constructed item under mochipets:path. The path must match the one
     * passed to props.
     */
    private static Item register(String path, Item item) {
        return Registry.register(BuiltInRegistries.ITEM,
                Identifier.fromNamespaceAndPath("mochipets", path), item);
    }

    // ── Creative tab events ───────────────────────────────────────────────────

    public static void init() {
        // Each vanilla tab gets its own listener, and the entries are appended in the order
        // written here.
        CreativeModeTabEvents.modifyOutputEvent(CreativeModeTabs.INGREDIENTS).register(out -> {
            out.accept(BAMBOO_TREAT);
            out.accept(ACORN);
            out.accept(ACORN_SHARD);
            out.accept(HAMSTER_BEDDING);
        });
        CreativeModeTabEvents.modifyOutputEvent(CreativeModeTabs.FOOD_AND_DRINKS).register(out -> {
            out.accept(MOCHI_TREAT);
            out.accept(SWEET_DANGO);
            out.accept(CUCUMBER);
            out.accept(GREEN_BEANS);
            out.accept(CHEESE);
            out.accept(SLICED_CUCUMBER);
            out.accept(STEAMED_GREEN_BEANS);
            out.accept(HAMSTER_FOOD_MIX);
        });
        CreativeModeTabEvents.modifyOutputEvent(CreativeModeTabs.TOOLS_AND_UTILITIES).register(out -> {
            out.accept(PET_CARRIER);
            out.accept(MOCHI_WHISTLE);
            out.accept(MOCHI_SOUL);
            out.accept(MOCHI_BACKPACK);
            // The guide book is listed as a fresh stack rather than a registered Item field.
            out.accept(createGuideBook());
        });
        CreativeModeTabEvents.modifyOutputEvent(CreativeModeTabs.SPAWN_EGGS).register(out -> {
            out.accept(MOCHI_SPAWN_EGG);
        });
    }

    private ModItems() {}
}
