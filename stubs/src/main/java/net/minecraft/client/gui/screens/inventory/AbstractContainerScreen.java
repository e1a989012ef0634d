// Stand-in for Minecraft's net.minecraft.client.gui.screens.inventory.AbstractContainerScreen: a screen over a menu's slots; slot clicks go to the server's menu.
package net.minecraft.client.gui.screens.inventory;

import net.fabricmc.fabric.impl.networking.PayloadChannel;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ClickType;
import net.minecraft.world.inventory.Slot;

public abstract class AbstractContainerScreen<T extends AbstractContainerMenu> extends Screen {
    protected final T menu;
    protected final Component playerInventoryTitle;
    protected int imageWidth, imageHeight, leftPos, topPos;
    protected int titleLabelX = 8, titleLabelY = 6, inventoryLabelX = 8, inventoryLabelY;
    protected Slot hoveredSlot;

    public AbstractContainerScreen(T menu, Inventory inventory, Component title, int imageWidth, int imageHeight) {
        super(title);
        this.menu = menu;
        this.playerInventoryTitle = Component.translatable("container.inventory");
        this.imageWidth = imageWidth;
        this.imageHeight = imageHeight;
        this.inventoryLabelY = imageHeight - 94;
    }

    public T getMenu() { return menu; }
    public int getGuiLeft() { return leftPos; }
    public int getGuiTop() { return topPos; }

    @Override
    protected void init() {
        leftPos = (width - imageWidth) / 2;
        topPos = (height - imageHeight) / 2;
    }

    @Override
    public void extractRenderState(GuiGraphicsExtractor g, int mouseX, int mouseY, float partialTick) {
        hoveredSlot = slotAt(mouseX, mouseY);
        super.extractRenderState(g, mouseX, mouseY, partialTick);
        extractContents(g, mouseX, mouseY, partialTick);
        extractTooltip(g, mouseX, mouseY);
    }

    /** Draws the slots' items, then the labels. */
    public void extractContents(GuiGraphicsExtractor g, int mouseX, int mouseY, float partialTick) {
        for (Slot slot : menu.slots) {
            if (slot.hasItem()) g.item(slot.getItem(), leftPos + slot.x, topPos + slot.y);
        }
        extractLabels(g, mouseX, mouseY);
    }

    protected void extractLabels(GuiGraphicsExtractor g, int mouseX, int mouseY) {
        g.text(font, title, titleLabelX, titleLabelY, 0xFF404040, false);
        g.text(font, playerInventoryTitle, inventoryLabelX, inventoryLabelY, 0xFF404040, false);
    }

    protected void extractTooltip(GuiGraphicsExtractor g, int mouseX, int mouseY) {
        if (hoveredSlot != null && hoveredSlot.hasItem()) g.setTooltipForNextFrame(hoveredSlot.getItem().getHoverName(), mouseX, mouseY);
    }

    /** A click on a slot picks up/places (or, with shift, quick-moves) through the server's open menu. */
    @Override
    public boolean mouseClicked(MouseButtonEvent event, boolean doubleClick) {
        if (super.mouseClicked(event, doubleClick)) return true;
        Slot slot = slotAt(event.x(), event.y());
        if (slot == null) return false;
        slotClicked(slot, menu.slots.indexOf(slot), event.button(), event.hasShiftDown() ? ClickType.QUICK_MOVE : ClickType.PICKUP);
        return true;
    }

    protected void slotClicked(Slot slot, int slotId, int button, ClickType type) {
        ServerPlayer sp = PayloadChannel.player;
        // Minecraft sends a slot click to the server as a packet through the client game mode.
        // This stub calls clicked on the server player's open menu directly instead. It does
        // nothing when no player is set or when that menu's container id differs from this
        // screen's.
        if (sp != null && sp.containerMenu.containerId == menu.containerId) sp.containerMenu.clicked(slotId, button, type, sp);
    }

    private Slot slotAt(double mx, double my) {
        for (Slot slot : menu.slots) {
            double sx = mx - leftPos - slot.x, sy = my - topPos - slot.y;
            if (sx >= -1 && sx < 17 && sy >= -1 && sy < 17) return slot;
        }
        return null;
    }

    @Override
    public void tick() { containerTick(); }

    protected void containerTick() {}

    @Override
    public void onClose() {
        minecraft.player.closeContainer();
        super.onClose();
    }
}
