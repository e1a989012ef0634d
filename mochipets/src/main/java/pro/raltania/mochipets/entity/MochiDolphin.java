package pro.raltania.mochipets.entity;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.tags.FluidTags;
import net.minecraft.util.Mth;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.Vec3;

import pro.raltania.mochipets.registry.ModSounds;

/**
 * Dolphin form: entered after sustained time in water (mode and level gated).
 * In this form mochi swims with its target or the owner, tows the swimming
 * owner, grants Dolphin's Grace while the owner swims nearby, and now and
 * then leaps at the surface.
 */
public final class MochiDolphin {
    public static final int SWIM_LEVEL = 8;
    /** Sustained-water ticks before the form commits (no flicker on a dip). */
    private static final int ENTER_TICKS = 12;
    /**
     * The exit delay is longer than the entry delay, so briefly surfacing or hopping onto a block
     * does not drop the form.
     */
    private static final int EXIT_TICKS = 30;

    private static final double GRACE_RANGE = 8.0;
    /** Duration of the Dolphin's Grace we grant. */
    static final int GRACE_BURST = 100;
    /** Refresh the owner's Grace once it drops below this. */
    static final int GRACE_FLOOR = 60;

    static final int GRACE_NONE = 0; // leave it (someone else's effect, or nothing)
    static final int GRACE_GIVE = 1; // grant / refresh our Grace
    static final int GRACE_TAKE = 2; // strip our expiring Grace

    /**
     * What to do with the owner's Dolphin's Grace. While the owner swims, refresh
     * it once it runs below {@link #GRACE_FLOOR}. Once they stop, remove it only
     * if we granted it ({@code grantedByUs}) and it is no longer than
     * {@link #GRACE_BURST}, so a longer effect from elsewhere is left alone.
     */
    static int graceAction(boolean swimming, boolean grantedByUs, int curDuration) {
        // While the owner swims, a missing effect counts as duration 0. A duration of 59 is
        // refreshed, but 60 or more is left alone.
        if (swimming) return curDuration < GRACE_FLOOR ? GRACE_GIVE : GRACE_NONE;
        // When the owner is not swimming, our Grace at 80 ticks is removed. A Grace of 0 or 101+
        // ticks, or one that is not ours, is kept.
        return (grantedByUs && curDuration > 0 && curDuration <= GRACE_BURST) ? GRACE_TAKE : GRACE_NONE;
    }
    private static final double ESCORT_RADIUS = 10.0;
    /** Tow: a small push along the swimming owner's gaze every {@link #TOW_PERIOD} ticks. */
    private static final double TOW_PUSH = 0.055;
    private static final double TOW_MAX = 0.42;
    private static final int TOW_PERIOD = 2;
    /** Swim step toward the escort goal, and its speed cap. */
    private static final double SWIM_PUSH = 0.17;
    private static final double SWIM_MAX = 0.85;
    /** Catch-up starts beyond this distance and reaches CATCHUP_MAX times the step. */
    private static final double CATCHUP_FROM = 4.0;
    private static final double CATCHUP_MAX = 2.0;
    /** Maximum body turn per tick, in degrees. */
    private static final float TURN_DEG = 18.0f;

    private MochiDolphin() {}

    public static boolean allowed(MochiEntity m) {
        return MochiModes.active(m, MochiModes.SWIM);
    }

    /** Underwater, or standing in water at least two blocks deep. */
    static boolean inWater(MochiEntity m) {
        if (m.isUnderWater()) return true;
        // Both the entity's block and the block below must be water, so a one-block puddle does
        // not count.
        return m.level().getFluidState(m.blockPosition()).is(FluidTags.WATER)
                && m.level().getFluidState(m.blockPosition().below()).is(FluidTags.WATER);
    }

    /** Instant revert out of dolphin form. */
    static void forceExit(MochiEntity m) {
        // Form and effect changes happen only on the server, and the client keeps its values until
        // synced.
        if (m.level().isClientSide()) return;
        // Strip our own expiring Grace from the owner on the spot.
        if (m.graceFromUs && m.getOwner() instanceof LivingEntity owner) {
            MobEffectInstance cur = owner.getEffect(MobEffects.DOLPHINS_GRACE);
            // A duration above GRACE_BURST cannot come from our grant, so it is left in place.
            if (cur != null && cur.getDuration() <= GRACE_BURST) {
                owner.removeEffect(MobEffects.DOLPHINS_GRACE);
            }
        }
        // The counters are reset even when not in dolphin form, so a later entry starts counting
        // from zero.
        m.graceFromUs = false;
        m.dolphinEnterTicks = 0;
        m.dolphinExitTicks = 0;
        if (!m.isDolphinForm()) return;
        m.setDolphinForm(false);
        m.settleAfterForm();
    }

    /** Every tick: entry/exit, swimming, owner tow and Grace, particles, surface leap. */
    static void tick(MochiEntity m) {
        if (!(m.level() instanceof ServerLevel sl)) return;
        if (m.jumpCd > 0) m.jumpCd--;

        // ── ENTRY / EXIT ──
        boolean wet = inWater(m) && !m.isPerched() && !m.isVehicle();
        if (wet && allowed(m) && m.mochiLevel() >= SWIM_LEVEL
                && !MochiForms.blocked(m, MochiForms.WATER)) {
            m.dolphinExitTicks = 0;
            // The pre-increment counts this tick, so the form commits on the 12th consecutive wet
            // tick. Any dry tick resets the count.
            if (++m.dolphinEnterTicks >= ENTER_TICKS && !m.isDolphinForm()) {
                m.setDolphinForm(true);
                splash(sl, m, 24);
                m.playSound(ModSounds.MOCHI_TRANSFORM, 0.7f, 1.1f);
            }
        } else {
            m.dolphinEnterTicks = 0;
            if (m.isDolphinForm()) {
                if (++m.dolphinExitTicks >= EXIT_TICKS) {
                    m.setDolphinForm(false);
                    // On a timed exit, Grace already granted is left to run out. Only forceExit
                    // strips it.
                    m.graceFromUs = false;
                    m.settleAfterForm();
                    m.dolphinExitTicks = 0;
                    splash(sl, m, 12);
                }
            }
        }

        if (!m.isDolphinForm()) {
            // Not in dolphin form but in water: a gentler pull toward the owner.
            if (wet && m.isTame() && m.getOwner() instanceof LivingEntity owner
                    && owner.isAlive() && m.distanceToSqr(owner) > 4.0 && m.distanceToSqr(owner) < 20.0 * 20.0) {
                // This runs only between 2 and 20 blocks from the owner (4.0 is 2 squared). The
                // 0.4 aims slightly above the owner's feet.
                Vec3 pull = new Vec3(owner.getX() - m.getX(), owner.getY() + 0.4 - m.getY(),
                        owner.getZ() - m.getZ());
                // This is a gentler pull: a step of 0.0765 per tick, capped at about 0.38,
                // compared with 0.17 and 0.85 in dolphin form.
                Vec3 nv = m.getDeltaMovement().add(pull.normalize().scale(SWIM_PUSH * 0.45));
                double pullCap = SWIM_MAX * 0.45;
                if (nv.lengthSqr() > pullCap * pullCap) nv = nv.normalize().scale(pullCap);
                m.setDeltaMovement(nv);
                // Velocity is synced every third tick, which keeps client motion smooth without a
                // packet every tick.
                if (m.tickCount % 3 == 0) m.syncVelocity = true;
                m.resetFallDistance();
            }
            return;
        }

        // ── SWIM: toward the target, or with the owner ──
        LivingEntity goal = escortGoal(m);
        if (goal != null && goal.isAlive()) {
            Vec3 delta = new Vec3(goal.getX() - m.getX(),
                    goal.getY() + 0.2 - m.getY(), goal.getZ() - m.getZ());
            double d = delta.length();
            // Within 1.2 blocks it stops pushing, so it does not jitter around the goal.
            if (d > 1.2) {
                Vec3 dir = delta.scale(1.0 / d);
                // catch-up scales the step by distance
                Vec3 nv = m.getDeltaMovement().add(dir.scale(SWIM_PUSH * catchUp(d)));
                if (nv.lengthSqr() > SWIM_MAX * SWIM_MAX) nv = nv.normalize().scale(SWIM_MAX);
                m.setDeltaMovement(nv);
                if (m.tickCount % 3 == 0) m.syncVelocity = true;
                faceAlong(m, dir);
            } else {
                faceAlong(m, goal.getLookAngle()); // close by: face the same way
            }
        }
        m.resetFallDistance();

        // ── OWNER TOW + GRACE ──
        if (m.getOwner() instanceof Player owner && owner.isAlive() && owner.isInWater()
                && m.distanceToSqr(owner) <= GRACE_RANGE * GRACE_RANGE) {
            // The Grace and tow logic runs only for a live Player owner in water within 8 blocks.
            MobEffectInstance cur = owner.getEffect(MobEffects.DOLPHINS_GRACE);
            boolean ownerSwimming = owner.isSwimming();
            // graceFromUs is passed so that only an effect this pet granted is ever removed.
            switch (graceAction(ownerSwimming, m.graceFromUs, cur == null ? 0 : cur.getDuration())) {
                case GRACE_GIVE -> {
                    owner.addEffect(new MobEffectInstance(
                            MobEffects.DOLPHINS_GRACE, GRACE_BURST, 0, false, true));
                    m.graceFromUs = true; // this effect is ours — only we may strip it
                }
                case GRACE_TAKE -> {
                    owner.removeEffect(MobEffects.DOLPHINS_GRACE);
                    m.graceFromUs = false;
                }
                default -> {} // someone else's effect (or nothing at all)
            }
            // Tow only while the owner swims and is already moving: push along the look direction.
            Vec3 ov = owner.getDeltaMovement();
            // A horizontal speed above 0.05 blocks per tick means the owner is already moving, so
            // standing still is never dragged.
            boolean wantsToMove = ov.horizontalDistanceSqr() > 0.05 * 0.05;
            // The nudge is given every other tick and only while below TOW_MAX. For example, 0.40
            // plus 0.055 gives 0.455, which is clamped to 0.42.
            if (ownerSwimming && m.tickCount % TOW_PERIOD == 0 && wantsToMove && ov.length() < TOW_MAX) {
                Vec3 nudge = owner.getLookAngle().normalize().scale(TOW_PUSH);
                Vec3 nv = ov.add(nudge);
                if (nv.length() > TOW_MAX) nv = nv.normalize().scale(TOW_MAX);
                owner.setDeltaMovement(nv);
                owner.syncVelocity = true;
            }
            if (m.tickCount % 10 == 0) {
                sl.sendParticles(ParticleTypes.DOLPHIN, m.getX(), m.getY() + 0.4, m.getZ(),
                        2, 0.25, 0.2, 0.25, 0.0);
            }
        }
        if (m.tickCount % 20 == 0) {
            sl.sendParticles(ParticleTypes.BUBBLE_COLUMN_UP, m.getX(), m.getY() + 0.3, m.getZ(),
                    3, 0.2, 0.1, 0.2, 0.0);
        }

        // ── BREACH: rare playful leap when near the surface ──
        boolean nearSurface = !m.level().getFluidState(m.blockPosition().above()).is(FluidTags.WATER);
        // The chance is 1 in 120 per eligible tick, and jumpCd forces at least 60 ticks between
        // leaps.
        if (nearSurface && m.jumpCd <= 0 && m.getRandom().nextInt(120) == 0) {
            m.setDeltaMovement(m.getDeltaMovement().add(0, 0.52, 0));
            m.syncVelocity = true;
            m.jumpCd = 60;
            m.playSound(ModSounds.MOCHI_CELEBRATE, 0.5f, 1.8f);
            splash(sl, m, 10);
        }
    }

    /**
     * What to swim toward: the live target, unless the owner is in water and the
     * target is too far from them (see {@link #shouldChase}); then the target is
     * dropped and marked unreachable, and the owner is followed instead.
     */
    private static LivingEntity escortGoal(MochiEntity m) {
        LivingEntity target = m.getTarget();
        LivingEntity owner = m.getOwner();
        if (target != null && target.isAlive()) {
            if (owner != null && owner.isAlive()
                    && !shouldChase(owner.isInWater(), target.distanceToSqr(owner))) {
                // The target is dropped and marked unreachable, so it is not picked again straight
                // away.
                m.setTarget(null);
                m.markUnreachable(target);
                return owner;
            }
            return target;
        }
        return owner;
    }

    /**
     * Whether to keep chasing a target rather than follow the owner: always when
     * the owner is on land; when the owner is in water, only if the target is
     * within {@link #ESCORT_RADIUS} of them.
     */
    public static boolean shouldChase(boolean ownerInWater, double targetDistToOwnerSq) {
        if (!ownerInWater) return true;
        return targetDistToOwnerSq <= ESCORT_RADIUS * ESCORT_RADIUS;
    }

    /**
     * Distance-scaled step factor: 1.0 within {@link #CATCHUP_FROM}, rising
     * linearly to {@link #CATCHUP_MAX} over the next 8 blocks.
     */
    private static double catchUp(double dist) {
        if (dist <= CATCHUP_FROM) return 1.0;
        // For example, 8 blocks gives t = 0.5 and a factor of 1.5. At 12 blocks or more the factor
        // is 2.0.
        double t = Math.min(1.0, (dist - CATCHUP_FROM) / 8.0);
        return 1.0 + (CATCHUP_MAX - 1.0) * t;
    }

    /**
     * Turn body, head and pitch toward {@code dir} by at most {@link #TURN_DEG}
     * per tick. No-op on a (near) zero {@code dir}.
     */
    private static void faceAlong(MochiEntity m, Vec3 dir) {
        if (dir.lengthSqr() < 1.0e-6) return;
        Vec3 n = dir.normalize();
        // Subtracting 90 degrees converts atan2 into Minecraft yaw, where 0 faces +Z. For example,
        // a direction of +Z gives 90 − 90 = 0.
        float wantYaw = (float) (Mth.atan2(n.z, n.x) * (180.0 / Math.PI)) - 90.0f;
        // Minecraft pitch is negative when looking up, so upward motion gives a negative value.
        float wantPitch = (float) -(Mth.atan2(n.y, n.horizontalDistance()) * (180.0 / Math.PI));
        m.yBodyRot = Mth.approachDegrees(m.yBodyRot, wantYaw, TURN_DEG);
        m.setYRot(m.yBodyRot);
        m.yHeadRot = m.yBodyRot;
        m.setXRot(Mth.approachDegrees(m.getXRot(), wantPitch, TURN_DEG));
    }

    private static void splash(ServerLevel sl, MochiEntity m, int n) {
        sl.sendParticles(ParticleTypes.SPLASH, m.getX(), m.getY() + 0.4, m.getZ(),
                n, 0.35, 0.2, 0.35, 0.06);
    }
}
