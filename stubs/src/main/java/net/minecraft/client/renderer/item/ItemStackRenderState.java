// Stand-in for Minecraft's net.minecraft.client.renderer.item.ItemStackRenderState: which item (and how) is to be drawn.
package net.minecraft.client.renderer.item;

public class ItemStackRenderState {
    /** What ItemModelResolver put in, e.g. "minecraft:bow (third_person_right_hand)"; null: nothing. */
    String model;

    public boolean isEmpty() { return model == null; }

    @Override
    public String toString() { return isEmpty() ? "empty" : model; }
}
