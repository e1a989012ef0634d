// Stand-in for Minecraft's net.minecraft.world.entity.projectile.hurtingprojectile.AbstractHurtingProjectile: a fireball that speeds up along its heading.
package net.minecraft.world.entity.projectile.hurtingprojectile;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.projectile.Projectile;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

public abstract class AbstractHurtingProjectile extends Projectile {
    protected double accelerationPower = 0.1;
    private int life;

    protected AbstractHurtingProjectile(EntityType<? extends AbstractHurtingProjectile> type, Level level) { super(type, level); }

    protected AbstractHurtingProjectile(EntityType<? extends AbstractHurtingProjectile> type, LivingEntity owner, Vec3 movement, Level level) {
        super(type, level);
        setOwner(owner);
        setPos(owner.getX(), owner.getY(), owner.getZ());
        setRot(owner.getYRot(), owner.getXRot());
        setDeltaMovement(movement.normalize().scale(accelerationPower));
    }

    /** No gravity: each tick it gains speed along its heading, damped by 0.95; gone after ten seconds without a hit. */
    @Override
    public void tick() {
        super.tick();
        Vec3 v = getDeltaMovement();
        setDeltaMovement(v.add(v.normalize().scale(accelerationPower)).scale(0.95));
        // Minecraft has no such lifetime; there a fireball flies on until it hits.
        if (++life >= 200) discard();
    }
}
