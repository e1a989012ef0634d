/*
 * Moves a tame, idle mochi toward its depot when MochiDepot reports that a trip is needed and the
 * mochi is beyond REACH. While the goal runs it looks at the depot and re-paths after navigation
 * finishes. However the goal ends, it stops navigation, unloads only if within reach, and sets
 * depotCd so the next trip waits.
 */
package pro.raltania.mochipets.entity;

import java.util.EnumSet;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.ai.goal.Goal;

/** Walks to the depot and, once there, unloads. On cooldown afterwards. */
class MochiDepotGoal extends Goal {
    /**
     * Counted in tick(). At 20 ticks a second, 300 ticks is about 15 seconds; after that
     * canContinueToUse fails and stop() runs.
     */
    private static final int GIVE_UP_TICKS = 300;
    private static final int TRIP_COOLDOWN = 200;
    private final MochiEntity m;
    private final double speed;
    private int ticks;

    MochiDepotGoal(MochiEntity m, double speed) {
        this.m = m;
        this.speed = speed;
        setFlags(EnumSet.of(Flag.MOVE));
    }

    private boolean ready() {
        if (!m.isTame() || !m.isAlive() || m.isDragonForm() || m.isPerched() || m.isVehicle()
                || m.isOrderedToSit() || m.isRetreating()
                || m.isGuarding() || m.getTarget() != null) return false;
        return m.depotCd <= 0 && MochiDepot.needsTrip(m);
    }

    /**
     * With no depot the distance is MAX_VALUE, so stop() cannot unload.
     */
    private double distDepotSq() {
        BlockPos d = m.depotPos;
        return d == null ? Double.MAX_VALUE
                : m.distanceToSqr(d.getX() + 0.5, d.getY(), d.getZ() + 0.5);
    }

    @Override
    public boolean canUse() {
        return ready() && distDepotSq() > MochiDepot.REACH * MochiDepot.REACH;
    }

    @Override
    public boolean canContinueToUse() {
        return ready() && ticks < GIVE_UP_TICKS && distDepotSq() > MochiDepot.REACH * MochiDepot.REACH;
    }

    @Override
    public void start() {
        ticks = 0;
        BlockPos d = m.depotPos;
        if (d != null) m.getNavigation().moveTo(d.getX() + 0.5, d.getY(), d.getZ() + 0.5, speed);
    }

    @Override
    public void tick() {
        ticks++;
        BlockPos d = m.depotPos;
        if (d == null) return;
        // Checking the tick count against 20 limits path requests to about one a second while the
        // navigator is done.
        if (m.getNavigation().isDone() && ticks % 20 == 0) {
            m.getNavigation().moveTo(d.getX() + 0.5, d.getY(), d.getZ() + 0.5, speed);
        }
        m.getLookControl().setLookAt(d.getX() + 0.5, d.getY() + 0.5, d.getZ() + 0.5);
    }

    @Override
    public void stop() {
        m.getNavigation().stop();
        if (distDepotSq() <= MochiDepot.REACH * MochiDepot.REACH) MochiDepot.unload(m);
        // Set even after a timeout or an interrupted walk, so a failed trip also waits 200 ticks.
        m.depotCd = TRIP_COOLDOWN;
    }
}
