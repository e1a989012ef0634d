// Stand-in for Minecraft's net.minecraft.client.gui.screens.inventory.InventoryScreen: here only its entity-portrait helper.
package net.minecraft.client.gui.screens.inventory;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.world.entity.LivingEntity;

public class InventoryScreen {
    /** Draws the entity in the box x0,y0 - x1,y1 (through its renderer). */
    public static void extractEntityInInventoryFollowsMouse(GuiGraphicsExtractor g, int x0, int y0, int x1, int y1, int size,
                                                           float offsetY, float mouseX, float mouseY, LivingEntity entity) {
        g.submitEntityRenderState(Minecraft.getInstance().getEntityRenderDispatcher().extractEntity(entity, 1.0F), x0, y0, x1, y1);
    }

    private InventoryScreen() {}
}
