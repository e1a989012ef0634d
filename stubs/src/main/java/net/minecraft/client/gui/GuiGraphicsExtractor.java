// Stand-in for Minecraft's net.minecraft.client.gui.GuiGraphicsExtractor: records what a screen draws (text, items, tooltips, entities).
package net.minecraft.client.gui;

import java.util.ArrayList;
import java.util.List;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.entity.state.EntityRenderState;
import net.minecraft.client.renderer.state.level.CameraRenderState;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.util.FormattedCharSequence;
import net.minecraft.world.item.ItemStack;

public class GuiGraphicsExtractor {
    /** One drawn thing; kind is text, item, tooltip or entity. */
    public record Drawn(String kind, int x, int y, String text) {
        @Override public String toString() { return kind + " @" + x + "," + y + ": " + text; }
    }

    public final List<Drawn> drawn = new ArrayList<>();
    /** Filled rectangles are only counted. */
    public int fills;

    public void fill(int x0, int y0, int x1, int y1, int argb) { fills++; }

    public void text(Font font, Component text, int x, int y, int color, boolean shadow) { add("text", x, y, text.getString()); }
    public void text(Font font, String text, int x, int y, int color, boolean shadow) { add("text", x, y, text); }
    public void text(Font font, FormattedCharSequence text, int x, int y, int color, boolean shadow) { add("text", x, y, text.getString()); }

    public void item(ItemStack stack, int x, int y) {
        if (!stack.isEmpty()) add("item", x, y, BuiltInRegistries.ITEM.getKey(stack.getItem()) + (stack.getCount() > 1 ? " x" + stack.getCount() : ""));
    }

    public void setTooltipForNextFrame(Component text, int x, int y) { add("tooltip", x, y, text.getString()); }
    public void setComponentTooltipForNextFrame(Font font, List<Component> lines, int x, int y) {
        for (Component line : lines) add("tooltip", x, y, line.getString());
    }

    /** An entity drawn in a box (e.g. a portrait): its renderer runs and what it chose is recorded (null: no renderer). */
    public void submitEntityRenderState(EntityRenderState state, int x0, int y0, int x1, int y1) {
        if (state == null) return;
        SubmitNodeCollector collector = new SubmitNodeCollector();
        Minecraft.getInstance().getEntityRenderDispatcher().submit(state, new CameraRenderState(), 0, 0, 0, new PoseStack(), collector);
        for (String s : collector.submitted) add("entity", x0, y0, s);
    }

    private void add(String kind, int x, int y, String text) { drawn.add(new Drawn(kind, x, y, text)); }
}
