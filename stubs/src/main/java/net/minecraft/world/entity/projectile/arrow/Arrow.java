// Stand-in for Minecraft's net.minecraft.world.entity.projectile.arrow.Arrow: the common arrow.
package net.minecraft.world.entity.projectile.arrow;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EntityTypes;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public class Arrow extends AbstractArrow {
    public Arrow(EntityType<? extends Arrow> type, Level level) { super(type, level); }

    public Arrow(Level level, LivingEntity owner, ItemStack pickupItemStack, ItemStack weapon) {
        // The pickup stack's potion contents are not applied in this stub, unlike Minecraft's
        // arrow.
        super(EntityTypes.ARROW, owner, level, pickupItemStack, weapon);
    }
}
