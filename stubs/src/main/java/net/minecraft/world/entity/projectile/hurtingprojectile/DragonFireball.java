// Stand-in for Minecraft's net.minecraft.world.entity.projectile.hurtingprojectile.DragonFireball: bursts into harming dragon breath where it lands.
package net.minecraft.world.entity.projectile.hurtingprojectile;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EntityTypes;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

public class DragonFireball extends AbstractHurtingProjectile {
    private static final double SPLASH_RADIUS = 3.0;

    public DragonFireball(EntityType<? extends DragonFireball> type, Level level) { super(type, level); }

    public DragonFireball(Level level, LivingEntity owner, Vec3 movement) {
        super(EntityTypes.DRAGON_FIREBALL, owner, movement, level);
    }

    @Override protected void onHitEntity(ServerLevel level, LivingEntity target) { burst(level); }
    @Override protected void onHitBlock(ServerLevel level) { burst(level); }

    /** The breath cloud, plainly: one dose of Instant Damage II (12) to every living entity in reach but the shooter and its rider. */
    private void burst(ServerLevel level) {
        // Minecraft leaves a lingering dragon breath cloud; this stub hurts once, then discards.
        for (LivingEntity e : level.getEntitiesOfClass(LivingEntity.class, getBoundingBox().inflate(SPLASH_RADIUS), this::canHitEntity)) {
            if (e.distanceToSqr(this) <= SPLASH_RADIUS * SPLASH_RADIUS) hurt(level, e, damageSources().indirectMagic(this, getOwner()), 12.0F);
        }
        discard();
    }
}
