// Stand-in for Minecraft's net.minecraft.world.item.CreativeModeTab: a titled tab whose generator lists stacks.
package net.minecraft.world.item;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;
import net.minecraft.network.chat.Component;
import net.minecraft.world.level.ItemLike;

public class CreativeModeTab {
    private final Component displayName;
    private final Supplier<ItemStack> iconGenerator;
    private final DisplayItemsGenerator generator;
    private final List<ItemStack> displayItems = new ArrayList<>();

    CreativeModeTab(Builder b) { displayName = b.title; iconGenerator = b.icon; generator = b.generator; }

    public Component getDisplayName() { return displayName; }
    public ItemStack getIconItem() { return iconGenerator.get(); }
    /** Runs the generator; the stacks are then in getDisplayItems(). */
    public void buildContents(ItemDisplayParameters parameters) {
        displayItems.clear();
        // The visibility is dropped and duplicate stacks or counts above one are kept in this
        // stub, whereas Minecraft uses the visibility to fill tab and search lists and throws on
        // such stacks.
        generator.accept(parameters, (stack, visibility) -> displayItems.add(stack));
    }
    public List<ItemStack> getDisplayItems() { return displayItems; }

    public enum TabVisibility { PARENT_AND_SEARCH_TABS }

    public record ItemDisplayParameters(boolean hasPermissions) {}

    @FunctionalInterface
    public interface DisplayItemsGenerator { void accept(ItemDisplayParameters parameters, Output output); }

    @FunctionalInterface
    public interface Output {
        void accept(ItemStack stack, TabVisibility visibility);
        default void accept(ItemStack stack) { accept(stack, TabVisibility.PARENT_AND_SEARCH_TABS); }
        default void accept(ItemLike item) { accept(new ItemStack(item)); }
    }

    public static class Builder {
        private Component title = Component.empty();
        private Supplier<ItemStack> icon = () -> ItemStack.EMPTY;
        private DisplayItemsGenerator generator = (p, o) -> {};

        public Builder title(Component title) { this.title = title; return this; }
        public Builder icon(Supplier<ItemStack> icon) { this.icon = icon; return this; }
        public Builder displayItems(DisplayItemsGenerator generator) { this.generator = generator; return this; }
        public CreativeModeTab build() { return new CreativeModeTab(this); }
    }
}
