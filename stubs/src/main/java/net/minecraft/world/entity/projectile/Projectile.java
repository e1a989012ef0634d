// Stand-in for Minecraft's net.minecraft.world.entity.projectile.Projectile: an owned entity that flies with its motion and hits things.
package net.minecraft.world.entity.projectile;

import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.Mth;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

public abstract class Projectile extends Entity {
    private Entity owner;

    protected Projectile(EntityType<? extends Projectile> type, Level level) { super(type, level); }

    public Entity getOwner() { return owner; }
    public void setOwner(Entity owner) { this.owner = owner; }

    /** Sets the motion along (x, y, z) at the velocity, spread by the inaccuracy, and faces that way. */
    public void shoot(double x, double y, double z, float velocity, float inaccuracy) {
        Vec3 v = new Vec3(x, y, z).normalize().add(random.nextGaussian() * 0.0075 * inaccuracy,
                random.nextGaussian() * 0.0075 * inaccuracy, random.nextGaussian() * 0.0075 * inaccuracy).scale(velocity);
        setDeltaMovement(v);
        setYRot((float) (Mth.atan2(v.x, v.z) * (180.0 / Math.PI)));
        setXRot((float) (Mth.atan2(v.y, Math.sqrt(v.x * v.x + v.z * v.z)) * (180.0 / Math.PI)));
    }

    public static <T extends Projectile> T spawnProjectileUsingShoot(T projectile, ServerLevel level, ItemStack stack,
                                                                    double x, double y, double z, float velocity, float inaccuracy) {
        projectile.shoot(x, y, z, velocity, inaccuracy);
        level.addFreshEntity(projectile);
        return projectile;
    }

    /** Moves one step along the motion; stops at the first living entity or block in the way (server side). */
    @Override
    public void tick() {
        super.tick();
        if (!(level() instanceof ServerLevel sl)) return;
        Vec3 from = position(), to = from.add(getDeltaMovement());
        HitResult block = sl.clip(new ClipContext(from, to, ClipContext.Block.COLLIDER, ClipContext.Fluid.NONE, this));
        if (block.getType() != HitResult.Type.MISS) to = block.getLocation();
        LivingEntity hit = null;
        for (LivingEntity e : sl.getEntitiesOfClass(LivingEntity.class, getBoundingBox().expandTowards(getDeltaMovement()).inflate(1.0), this::canHitEntity)) {
            Vec3 at = e.getBoundingBox().inflate(0.3).clip(from, to).orElse(null);
            if (at != null && (hit == null || from.distanceToSqr(at) < from.distanceToSqr(to))) { hit = e; to = at; }
        }
        setPos(to);
        if (hit != null) onHitEntity(sl, hit);
        else if (block.getType() != HitResult.Type.MISS) onHitBlock(sl);
    }

    /**
     * The owner can never be hit in this stub, whereas in Minecraft a projectile can hit its owner
     * once it has left the owner's hitbox.
     */
    protected boolean canHitEntity(Entity e) { return e.isAlive() && e != owner && (owner == null || e.getVehicle() != owner); }
    protected abstract void onHitEntity(ServerLevel level, LivingEntity target);
    protected abstract void onHitBlock(ServerLevel level);

    /** Hurts the target and credits the owner, as a hit by a mob does. */
    protected boolean hurt(ServerLevel level, LivingEntity target, DamageSource source, float amount) {
        boolean hurt = target.hurtServer(level, source, amount);
        if (hurt && owner instanceof LivingEntity le) le.setLastHurtMob(target);
        return hurt;
    }

    @Override protected void defineSynchedData(SynchedEntityData.Builder builder) {}
    /**
     * Nothing is read or written in this stub, so the owner is lost on reload, whereas Minecraft's
     * projectile saves a reference to its owner.
     */
    @Override protected void readAdditionalSaveData(ValueInput input) {}
    @Override protected void addAdditionalSaveData(ValueOutput output) {}
    @Override public boolean hurtServer(ServerLevel level, DamageSource source, float amount) { return false; }
}
