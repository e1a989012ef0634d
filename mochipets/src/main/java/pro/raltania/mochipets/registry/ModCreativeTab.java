/*
 * Registers the mod's own creative tab when this class loads. The tab lists the mod's items and
 * blocks in a fixed order. The icon supplier and the displayItems lambda run later, when the game
 * builds tab contents, and they read fields of ModItems and ModBlocks. By then those classes are
 * initialized, either already or on first access. init has an empty body and exists only so that
 * startup code can trigger this class's static registration.
 */
package pro.raltania.mochipets.registry;

import net.fabricmc.fabric.api.creativetab.v1.FabricCreativeModeTab;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Block;

public final class ModCreativeTab {

    /**
     * The tab is registered as a side effect of initializing this field. Its title comes from the
     * itemGroup.mochipets.mochi translation key.
     */
    public static final CreativeModeTab MOCHI = Registry.register(
            BuiltInRegistries.CREATIVE_MODE_TAB,
            Identifier.fromNamespaceAndPath("mochipets", "mochi"),
            FabricCreativeModeTab.builder()
                    .title(Component.translatable("itemGroup.mochipets.mochi"))
                    .icon(() -> new ItemStack(ModItems.MOCHI_SPAWN_EGG))
                    .displayItems((params, out) -> {
                        out.accept(ModItems.MOCHI_SPAWN_EGG);
                        out.accept(ModItems.PET_CARRIER);
                        out.accept(ModItems.MOCHI_WHISTLE);
                        out.accept(ModItems.MOCHI_BACKPACK);
                        out.accept(ModItems.MOCHI_SOUL);
                        // createGuideBook returns a new stack each time, so every rebuild of the
                        // tab gets its own book.
                        out.accept(ModItems.createGuideBook());
                        out.accept(ModItems.MOCHI_TREAT);
                        out.accept(ModItems.SWEET_DANGO);
                        out.accept(ModItems.BAMBOO_TREAT);
                        out.accept(ModItems.CUCUMBER);
                        out.accept(ModItems.GREEN_BEANS);
                        out.accept(ModItems.CHEESE);
                        out.accept(ModItems.SLICED_CUCUMBER);
                        out.accept(ModItems.STEAMED_GREEN_BEANS);
                        out.accept(ModItems.HAMSTER_FOOD_MIX);
                        out.accept(ModItems.ACORN);
                        out.accept(ModItems.ACORN_SHARD);
                        out.accept(ModItems.HAMSTER_BEDDING);
                        out.accept(ModBlocks.MOCHI_BED);
                        // Bed variants appear in BED_WOODS order because WOOD_BEDS keeps insertion
                        // order.
                        for (Block bed : ModBlocks.WOOD_BEDS.values()) out.accept(bed);
                        out.accept(ModBlocks.CUCUMBER_SEEDS);
                        out.accept(ModBlocks.GREEN_BEAN_SEEDS);
                        out.accept(ModBlocks.GLOWING_SUNFLOWER);
                        out.accept(ModBlocks.WILD_CUCUMBER_BUSH);
                        out.accept(ModBlocks.WILD_GREEN_BEAN_BUSH);
                        out.accept(ModBlocks.ACORN_CRATE);
                        out.accept(ModBlocks.CUCUMBER_CRATE);
                        out.accept(ModBlocks.GREEN_BEANS_CRATE);
                        out.accept(ModBlocks.FOOD_MIX_CRATE);
                    })
                    .build()
    );

    /** No-op; calling it loads the class so the tab gets registered. */
    public static void init() {}

    private ModCreativeTab() {}
}
