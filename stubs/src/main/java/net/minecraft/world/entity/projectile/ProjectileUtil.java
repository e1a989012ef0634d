// Stand-in for Minecraft's net.minecraft.world.entity.projectile.ProjectileUtil: makes the arrow a mob shoots.
package net.minecraft.world.entity.projectile;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.projectile.arrow.AbstractArrow;
import net.minecraft.world.entity.projectile.arrow.Arrow;
import net.minecraft.world.item.ItemStack;

public final class ProjectileUtil {
    public static AbstractArrow getMobArrow(LivingEntity mob, ItemStack ammo, float power, ItemStack weapon) {
        // Always a plain arrow in this stub, whereas Minecraft asks the ammo's arrow item, so
        // spectral ammo gives a spectral arrow.
        AbstractArrow arrow = new Arrow(mob.level(), mob, ammo.copyWithCount(1), weapon);
        arrow.setBaseDamageFromMob(power);
        return arrow;
    }

    private ProjectileUtil() {}
}
