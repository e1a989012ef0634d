// Stand-in for Minecraft's net.minecraft.world.item.crafting.Ingredient: the items one recipe slot accepts.
package net.minecraft.world.item.crafting;

import java.util.List;
import java.util.function.Predicate;
import java.util.stream.Stream;
import net.minecraft.core.Holder;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ItemLike;

public final class Ingredient implements Predicate<ItemStack> {
    private final List<Item> items;

    private Ingredient(List<Item> items) { this.items = items; }

    public static Ingredient of(ItemLike... items) { return new Ingredient(Stream.of(items).map(ItemLike::asItem).toList()); }

    public Stream<Holder<Item>> items() { return items.stream().map(BuiltInRegistries.ITEM::wrapAsHolder); }
    public boolean isEmpty() { return items.isEmpty(); }
    @Override public boolean test(ItemStack stack) { return !stack.isEmpty() && items.contains(stack.getItem()); }
}
