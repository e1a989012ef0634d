// Stand-in for Minecraft's net.minecraft.world.entity.ai.targeting.TargetingConditions: who may be targeted (range, sight, selector).
package net.minecraft.world.entity.ai.targeting;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.phys.HitResult;

public class TargetingConditions {
    private final boolean isCombat;
    private double range = -1.0;
    private boolean checkLineOfSight = true;
    private Selector selector;

    private TargetingConditions(boolean isCombat) { this.isCombat = isCombat; }

    public static TargetingConditions forCombat() { return new TargetingConditions(true); }
    public static TargetingConditions forNonCombat() { return new TargetingConditions(false); }

    public TargetingConditions range(double r) { range = r; return this; }
    public TargetingConditions ignoreLineOfSight() { checkLineOfSight = false; return this; }
    public TargetingConditions selector(Selector s) { selector = s; return this; }

    public boolean test(ServerLevel level, LivingEntity attacker, LivingEntity target) {
        if (attacker == target || !target.isAlive()) return false;
        if (selector != null && !selector.test(target, level)) return false;
        // With no attacker, Minecraft still fails combat checks in peaceful difficulty; this stub
        // passes them.
        if (attacker == null) return true;
        if (isCombat && !attacker.canAttack(target)) return false;
        // Minecraft scales the range by the target's visibility (invisibility, sneaking, worn
        // heads); here the full range always applies.
        if (range > 0 && attacker.distanceToSqr(target) > Math.max(range, 2.0) * Math.max(range, 2.0)) return false;
        return !checkLineOfSight || !(attacker instanceof Mob) || canSee(attacker, target);
    }

    /** Eye-to-eye ray against blocks (Minecraft's Sensing.hasLineOfSight). */
    public static boolean canSee(LivingEntity from, LivingEntity to) {
        return from.level().clip(new ClipContext(from.getEyePosition(), to.getEyePosition(), ClipContext.Block.COLLIDER,
                ClipContext.Fluid.NONE, from)).getType() == HitResult.Type.MISS;
    }

    @FunctionalInterface
    public interface Selector {
        boolean test(LivingEntity target, ServerLevel level);
    }
}
