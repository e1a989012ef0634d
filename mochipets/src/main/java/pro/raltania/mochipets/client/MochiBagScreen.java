/*
 * Draws the mochi's bag container without a texture: a flat panel, then a frame and fill for each
 * menu slot. Backpack slots at or past the mochi's unlocked count are shaded darker with a small
 * lock. The item stacks and the default content come from the superclass call, which runs after
 * the backgrounds so it draws on top of them. The title label shows the unlocked count against the
 * backpack total.
 */
package pro.raltania.mochipets.client;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.Slot;

import pro.raltania.mochipets.entity.MochiEntity;
import pro.raltania.mochipets.inventory.MochiBagMenu;

/**
 * Mochi kesesi ekranı. Panel ve slot zeminleri doğrudan çizilir; henüz açılmamış
 * kese slotları kilitli görünür.
 */
public class MochiBagScreen extends AbstractContainerScreen<MochiBagMenu> {

    /** Panel boyutu 176x223. */
    public MochiBagScreen(MochiBagMenu menu, Inventory inv, Component title) {
        // The panel size comes from the menu's constants, so slot positions and panel bounds stay
        // in agreement.
        super(menu, inv, title, MochiBagMenu.CARD_W, MochiBagMenu.CARD_H);
    }

    @Override
    public void extractContents(GuiGraphicsExtractor g, int mouseX, int mouseY, float partialTick) {
        int x = this.leftPos, y = this.topPos;
        // Panel: cam dolgu + tek 1px kenar.
        g.fill(x, y, x + this.imageWidth, y + this.imageHeight, 0xF21B1426);
        g.fill(x, y, x + this.imageWidth, y + 1, 0xFF6A5A8C);
        g.fill(x, y, x + 1, y + this.imageHeight, 0xFF6A5A8C);
        g.fill(x, y + this.imageHeight - 1, x + this.imageWidth, y + this.imageHeight, 0xFF000000);
        g.fill(x + this.imageWidth - 1, y, x + this.imageWidth, y + this.imageHeight, 0xFF000000);

        MochiEntity m = this.menu.mochi;
        // With no mochi the unlocked count is 0, so every backpack slot is drawn locked.
        int unlocked = m == null ? 0 : m.unlockedBackpackSlots();
        for (int i = 0; i < this.menu.slots.size(); i++) {
            Slot slot = this.menu.slots.get(i);
            int sx = x + slot.x, sy = y + slot.y;
            // Açılmamış kese slotları (ilk 54 slot içinde) kilitli çizilir.
            boolean locked = i < MochiEntity.BACKPACK_TOTAL && i >= unlocked;
            // The frame extends 1 px beyond the 16 px slot; the top and left edges get a lighter
            // shade.
            g.fill(sx - 1, sy - 1, sx + 17, sy + 17, 0xFF0A0712);          // slot çerçevesi
            g.fill(sx - 1, sy - 1, sx + 17, sy, locked ? 0xFF241C33 : 0xFF3A2E55);
            g.fill(sx - 1, sy - 1, sx, sy + 17, locked ? 0xFF241C33 : 0xFF3A2E55);
            g.fill(sx, sy, sx + 16, sy + 16, locked ? 0xFF2C2838 : 0xFF5A5466);
            if (locked) {
                g.fill(sx + 6, sy + 6, sx + 10, sy + 11, 0xFF4A4458);
                g.fill(sx + 7, sy + 4, sx + 9, sy + 6, 0xFF4A4458);        // kilit halkası
            }
        }
        super.extractContents(g, mouseX, mouseY, partialTick);   // slot item'ları + başlıklar
    }

    @Override
    protected void extractLabels(GuiGraphicsExtractor g, int mouseX, int mouseY) {
        MochiEntity m = this.menu.mochi;
        int unlocked = m == null ? 0 : m.unlockedBackpackSlots();
        g.text(this.font, Component.translatable("mochipets.bag.title",
                this.title, unlocked, MochiEntity.BACKPACK_TOTAL), 8, 6, 0xFFFFFFFF, true);
        // y = 129 places the player inventory label just above the player slots in the 223 px tall
        // panel.
        g.text(this.font, this.playerInventoryTitle, 8, 129, 0xFFE8E2F0, true);
    }
}
