package pro.raltania.mochipets.entity;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.phys.Vec3;

import pro.raltania.mochipets.registry.ModSounds;

/**
 * Raven flight (mode bit 11): when the owner gets far, the mochi takes off and flies to them,
 * then lands at the owner and resumes as a ground pet. Implemented as a pure controller over
 * {@link MochiEntity}'s airborne state: the pet is {@code noGravity} while flying and its
 * motion is driven directly in {@link #tick}.
 *
 * <ul>
 *   <li>take-off: distance to owner greater than 16 blocks;</li>
 *   <li>cruise: up to 2.5 blocks above the owner's feet while far, sinking towards the
 *       owner's height as the gap closes;</li>
 *   <li>landing: within 3 blocks of the owner, after a timeout, or when the flight is
 *       cancelled.</li>
 * </ul>
 */
public final class MochiRaven {
    /**
     * Distances are in blocks, speed and acceleration in blocks per tick.
     */
    private static final double FLY_FROM = 16.0, ARRIVE = 3.0, FLY_SPEED = 0.62, FLY_ACCEL = 0.09;
    /** Give up flying after this many ticks (~15 s): landing mid-air lets normal gravity finish
     *  the fall, so a pathless route can never strand the pet in the air. */
    static final int FLY_TIMEOUT = 300;
    /** Cooldown after landing (2 s) before the pet may take off again. */
    private static final int COOLDOWN = 40;
    /**
     * Cruise altitude above the owner's feet while closing the gap; it shrinks towards zero
     * as the distance approaches {@link #ARRIVE}.
     */
    private static final double CRUISE_LIFT = 2.5;

    private MochiRaven() {}

    /** Raven form on offer to this pet: mode bit set. */
    public static boolean allowed(MochiEntity m) {
        return MochiModes.active(m, MochiModes.FLY);
    }

    static boolean shouldFly(MochiEntity m, LivingEntity owner) {
        if (!allowed(m) || MochiForms.blocked(m, MochiForms.FLIGHT)) return false;
        if (m.ravenCd > 0) return false;
        if (m.level() != owner.level()) return false;
        // Compared squared: take-off only beyond 16 blocks, 256 squared.
        return m.distanceToSqr(owner) > FLY_FROM * FLY_FROM;
    }

    static void takeOff(MochiEntity m) {
        if (m.isRavenForm()) return;
        m.setRavenForm(true);
        m.ravenTicks = 0;
        m.setNoGravity(true);                   // gravity never fights the climb
        m.getNavigation().stop();
        m.setTarget(null);
        if (m.level() instanceof ServerLevel sl) {
            sl.sendParticles(ParticleTypes.CLOUD, m.getX(), m.getY() + 0.4, m.getZ(),
                    14, 0.25, 0.2, 0.25, 0.03);
        }
        m.playSound(ModSounds.MOCHI_TRANSFORM, 0.7f, 1.15f);
    }

    static void land(MochiEntity m) {
        if (!m.isRavenForm()) return;
        m.setRavenForm(false);
        m.settleAfterForm();
        m.ravenTicks = 0;
        // tick() counts ravenCd down only while grounded, so shouldFly stays false for COOLDOWN
        // calls after landing.
        m.ravenCd = COOLDOWN;
        if (m.level() instanceof ServerLevel sl) {
            sl.sendParticles(ParticleTypes.POOF, m.getX(), m.getY() + 0.3, m.getZ(),
                    10, 0.25, 0.15, 0.25, 0.02);
        }
        m.playSound(ModSounds.MOCHI_LAND, 0.6f, 1.0f);
    }

    /**
     * Flight steering for a pet that is in raven form (call from tick()); counts down the
     * take-off cooldown otherwise.
     *
     * @return {@code true} when the pet landed because the owner was lost or the flight timed
     *         out; {@code false} otherwise, including a normal arrival or a cancelled flight.
     */
    static boolean tick(MochiEntity m) {
        if (!m.isRavenForm()) {
            if (m.ravenCd > 0) m.ravenCd--;
            return false;
        }
        // An owner that is gone, dead or in another level ends the flight and reports true.
        if (!(m.getOwner() instanceof LivingEntity owner) || !owner.isAlive()
                || m.level() != owner.level()) {
            land(m);
            return true;
        }
        // an explicit order overrides behaviour: sit down where you are, don't fly off anywhere
        if (m.isOrderedToSit() || m.isGuarding() || m.isWandering() || m.isPerched()
                || m.isVehicle()) {
            land(m);
            return false;
        }
        if (!allowed(m)) {            // mode toggled off
            land(m);
            return false;
        }
        // the owner is likely moving: without a bound a pathless route would strand a
        // gravity-less pet flapping forever
        m.ravenTicks++;
        double dist = Math.sqrt(m.distanceToSqr(owner));
        if (dist <= ARRIVE) {
            land(m);
            return false;
        }
        if (m.ravenTicks > FLY_TIMEOUT) {   // can't reach the owner by air — ground instead
            land(m);
            return true;
        }
        // cruise above the owner while far, sinking linearly over the last 12 blocks of the
        // approach to the owner's own height at the arrival distance
        double lift = CRUISE_LIFT * Math.min(1.0, (dist - ARRIVE) / 12.0);
        Vec3 to = new Vec3(owner.getX() - m.getX(),
                           owner.getY() + lift - m.getY(),
                           owner.getZ() - m.getZ());
        Vec3 dir = to.normalize();
        // With 0.86 damping and 0.09 thrust the steady speed would be 0.09 / 0.14 ≈ 0.64, so the
        // 0.62 FLY_SPEED cap is what bounds cruising speed.
        Vec3 v = m.getDeltaMovement().scale(0.86).add(dir.scale(FLY_ACCEL));
        if (v.lengthSqr() > FLY_SPEED * FLY_SPEED) v = v.normalize().scale(FLY_SPEED);
        m.setDeltaMovement(v);
        // resend the velocity to clients periodically
        if (m.tickCount % 3 == 0) m.syncVelocity = true;
        // we are airborne: fall distance must not accumulate into damage on landing
        m.resetFallDistance();
        faceAlong(m, dir);
        if (m.level() instanceof ServerLevel sl && m.tickCount % 6 == 0) {
            sl.sendParticles(ParticleTypes.SMOKE, m.getX(), m.getY() + 0.25, m.getZ(),
                    1, 0.12, 0.08, 0.12, 0.0);
        }
        return false;
    }

    /** Turn the body/head to face the flight vector so the wings point the right way. */
    private static void faceAlong(MochiEntity m, Vec3 dir) {
        // A near-zero vector has no usable direction; the facing is left as it is.
        if (dir.lengthSqr() < 1.0E-6) return;
        Vec3 d = dir.normalize();
        // atan2 gives the angle from +x; subtracting 90 turns it into yaw, where 0 faces +z. Pitch
        // is negated because a negative pitch looks up.
        float yaw = (float) (Mth.atan2(d.z, d.x) * (180.0 / Math.PI)) - 90.0f;
        float pitch = (float) -(Mth.atan2(d.y, d.horizontalDistance()) * (180.0 / Math.PI));
        // Turns at most 22 degrees per call so the heading swings smoothly.
        m.yBodyRot = Mth.approachDegrees(m.yBodyRot, yaw, 22.0f);
        m.setYRot(m.yBodyRot);
        m.yHeadRot = m.yBodyRot;
        m.setXRot(Mth.approachDegrees(m.getXRot(), pitch, 22.0f));
    }
}
