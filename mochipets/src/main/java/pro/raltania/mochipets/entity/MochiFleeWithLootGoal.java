/*
 * Makes an untamed mochi that holds a non-empty stolen item run from the nearest player within 10
 * blocks. canUse picks a random spot away from that player and caches it in tx/ty/tz, then start
 * walks there at speed 1.6. The flight ends when she is tamed, loses the item or finishes the
 * path, and stop halts navigation.
 */
package pro.raltania.mochipets.entity;

import java.util.EnumSet;

import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.entity.ai.util.DefaultRandomPos;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.Vec3;

/**
 * Thief behaviour: an untamed mochi holding a stolen item runs away from the nearest
 * player within 10 blocks.
 */
class MochiFleeWithLootGoal extends Goal {
    private final MochiEntity mochi;
    private double tx;
    private double ty;
    private double tz;

    MochiFleeWithLootGoal(MochiEntity mochi) {
        this.mochi = mochi;
        setFlags(EnumSet.of(Flag.MOVE));
    }

    @Override
    public boolean canUse() {
        if (mochi.isTame() || mochi.stolenItem.isEmpty()) return false;
        Player nearest = mochi.level().getNearestPlayer(mochi, 10.0d);
        if (nearest == null) return false;
        // Searches up to 14 blocks horizontally and 7 vertically; null means no spot was found, so
        // the goal does not start.
        Vec3 away = DefaultRandomPos.getPosAway(mochi, 14, 7, nearest.position());
        if (away == null) return false;
        tx = away.x;
        ty = away.y;
        tz = away.z;
        return true;
    }

    @Override
    public boolean canContinueToUse() {
        // Player distance is not rechecked, so she keeps running to the cached spot even after the
        // player leaves.
        return !mochi.isTame() && !mochi.stolenItem.isEmpty() && !mochi.getNavigation().isDone();
    }

    @Override
    public void start() {
        mochi.getNavigation().moveTo(tx, ty, tz, 1.6d);
    }

    @Override
    public void stop() {
        mochi.getNavigation().stop();
    }
}
