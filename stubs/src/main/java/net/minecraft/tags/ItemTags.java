// Stand-in for Minecraft's net.minecraft.tags.ItemTags: the item tags the mod reads, with their existing vanilla members.
package net.minecraft.tags;

import net.minecraft.core.registries.Registries;
import net.minecraft.world.item.Item;

public final class ItemTags {
    public static final TagKey<Item> PICKAXES = tag("pickaxes", "iron_pickaxe");
    public static final TagKey<Item> AXES = tag("axes", "iron_axe");
    public static final TagKey<Item> SWORDS = tag("swords", "iron_sword");
    public static final TagKey<Item> ARROWS = tag("arrows", "arrow", "spectral_arrow");

    private static TagKey<Item> tag(String name, String... members) { return TagKey.vanilla(Registries.ITEM, name, members); }

    private ItemTags() {}
}
