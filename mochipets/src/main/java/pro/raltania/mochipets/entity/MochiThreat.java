package pro.raltania.mochipets.entity;

import java.util.List;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.monster.Creeper;

/**
 * Threat scoring for target picks. A foe scores by whom it is after (her owner first, then
 * herself, then a packmate), how close it is to the owner and to her, and how hurt it
 * already is. Foes a packmate already fights score lower, so a pack spreads over a group
 * instead of piling onto one mob; her current target gets a small bonus against flip-flopping.
 */
final class MochiThreat {
    private static final double AFTER_OWNER = 10.0;
    private static final double AFTER_SELF = 6.0;
    private static final double AFTER_PACK = 4.0;
    private static final double PER_BLOCK_FROM_OWNER = 0.5;
    private static final double PER_BLOCK_FROM_SELF = 0.3;
    private static final double WOUNDED = 3.0;
    private static final double RANGED = 1.5;
    private static final double TAKEN_BY_PACKMATE = 3.0;
    private static final double CURRENT = 2.0;

    private MochiThreat() {}

    /** A foe she may pick: alive, not herself, her owner, a mochi or a creeper, and one she would attack. */
    static boolean valid(MochiEntity self, LivingEntity e) {
        if (e == null || !e.isAlive() || e == self) return false;
        if (e instanceof MochiEntity || e instanceof Creeper) return false;
        LivingEntity owner = self.getOwner();
        if (e == owner) return false;
        if (owner != null && !self.wantsToAttack(e, owner)) return false;
        return self.canAttack(e);
    }

    /** The highest-scoring valid candidate, or null. {@code owner} may be null. */
    static LivingEntity best(MochiEntity self, LivingEntity owner, List<? extends LivingEntity> candidates,
                             List<MochiEntity> pack) {
        LivingEntity best = null;
        double bestScore = -Double.MAX_VALUE;
        for (LivingEntity e : candidates) {
            if (!valid(self, e)) continue;
            double s = score(self, owner, e, pack);
            if (s > bestScore) { bestScore = s; best = e; }
        }
        return best;
    }

    private static double score(MochiEntity self, LivingEntity owner, LivingEntity e, List<MochiEntity> pack) {
        double s = 0.0;
        LivingEntity aim = e instanceof Mob mob ? mob.getTarget() : null;
        if (aim != null) {
            if (aim == owner) s += AFTER_OWNER;
            else if (aim == self) s += AFTER_SELF;
            else if (aim instanceof MochiEntity && pack.contains(aim)) s += AFTER_PACK;
        }
        if (owner != null && owner.level() == e.level()) {
            s -= Math.sqrt(e.distanceToSqr(owner)) * PER_BLOCK_FROM_OWNER;
        }
        s -= Math.sqrt(e.distanceToSqr(self)) * PER_BLOCK_FROM_SELF;
        s += (1.0 - e.getHealth() / Math.max(1.0f, e.getMaxHealth())) * WOUNDED;
        if (MochiArcher.isRangedFoe(e)) s += RANGED;
        for (MochiEntity mate : pack) {
            if (mate != self && mate.getTarget() == e) s -= TAKEN_BY_PACKMATE;
        }
        if (e == self.getTarget()) s += CURRENT;
        return s;
    }
}
