package pro.raltania.mochipets.entity;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.phys.Vec3;

/**
 * Approach tactics for melee. A foe that moves fast or fights from range is chased
 * (mode {@value #CHASE}: repath every refresh, faster, aiming where it will be); anything
 * else is walked up to (mode {@value #WALK}).
 */
final class MochiTactics {
    private static final int WALK = 0;
    private static final int CHASE = 1;
    /** Horizontal speed² (blocks/tick) above which a foe counts as fast (~4 blocks/s). */
    private static final double FAST_SQ = 0.04;
    /** Ticks of the foe's motion to lead a chase by. */
    private static final double LEAD_TICKS = 8.0;
    /** Stand this share of her melee reach away from the foe. */
    private static final double STAND_OFF = 0.6;

    private MochiTactics() {}

    static int modeFor(LivingEntity target) {
        boolean fast = target.getDeltaMovement().horizontalDistanceSqr() > FAST_SQ;
        return fast || MochiArcher.isRangedFoe(target) ? CHASE : WALK;
    }

    /**
     * A spot the Mochi can swing from: on the line from the foe towards her, inside her
     * reach; for a chase, from where the foe is heading.
     */
    static Vec3 approachPoint(MochiEntity mochi, LivingEntity target) {
        Vec3 t = target.position();
        if (modeFor(target) == CHASE) {
            Vec3 v = target.getDeltaMovement();
            t = t.add(v.x * LEAD_TICKS, 0.0, v.z * LEAD_TICKS);
        }
        Vec3 back = new Vec3(mochi.getX() - t.x, 0.0, mochi.getZ() - t.z);
        double len = back.length();
        if (len < 1.0e-4) return t;
        double stand = Math.min(len, mochi.meleeReach(target) * STAND_OFF);
        return t.add(back.scale(stand / len));
    }
}
