package pro.raltania.mochipets.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.tags.BlockTags;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.level.block.state.BlockState;

/**
 * The one job a Mochi is on right now, picked by priority: trouble first (danger, retreat,
 * fight), then duties to her owner (rescue, standing guard by the owner), then work (depot
 * trip, mining or chopping, fetching loose items). Mine and chop never run together: with
 * both tools she keeps the one in progress, else takes the nearer ore or log.
 *
 * <p>The pick is cached in {@code jobCache} until tick {@code jobCacheUntil}; the miner and the
 * lumberjack ask every tick.
 */
final class MochiJobs {
    /** Declared in priority order; IDLE last, it is also the fallback for a bad synced index. */
    enum Job { DANGER, RETREAT, FIGHT, RESCUE, GUARD_OWNER, DEPOT, MINE, CHOP, FETCH, IDLE }

    /** Ticks a pick is kept. */
    private static final int RECHECK = 10;
    /** A hostile this close to her owner has her standing guard. */
    private static final double GUARD_RADIUS = 8.0;
    /** Loose items this close are worth fetching (the porter's reach). */
    private static final double FETCH_RADIUS = 4.0;
    /** Scan radius when both tools could work. */
    private static final int WORK_SCAN = 6;

    private MochiJobs() {}

    static Job of(MochiEntity m) {
        // A pick lasts RECHECK (10) ticks. A null cache forces a fresh pick.
        if (m.jobCache != null && m.tickCount < m.jobCacheUntil) return m.jobCache;
        Job j = pick(m);
        m.jobCache = j;
        m.jobCacheUntil = m.tickCount + RECHECK;
        return j;
    }

    /** Torches and pickup wait while she is in trouble, on a duty, or flying, swimming or ridden as a form. */
    static boolean sideJobsAllowed(MochiEntity m) {
        // Flying, swimming and ridden forms are checked here directly, because pick() doesn't
        // return IDLE for the raven or dolphin forms.
        if (m.isDragonForm() || m.isRavenForm() || m.isDolphinForm() || m.isVehicle()) return false;
        return switch (of(m)) {
            case DANGER, RETREAT, FIGHT, RESCUE, GUARD_OWNER -> false;
            default -> true;
        };
    }

    private static Job pick(MochiEntity m) {
        // The first match wins, so the order of these checks is the priority. An untamed mochi can
        // still get DANGER, RETREAT or FIGHT.
        if (MochiHazards.inDanger(m)) return Job.DANGER;
        if (m.isRetreating()) return Job.RETREAT;
        LivingEntity target = m.getTarget();
        if (target != null && target.isAlive()) return Job.FIGHT;
        if (!m.isTame()) return Job.IDLE;
        // RESCUE comes before the sit and perch check, so a seated mochi still scoops her poured
        // water back.
        if (m.pouredWaterPos != null) return Job.RESCUE;     // poured water, waiting to scoop it back
        if (m.isOrderedToSit() || m.isPerched() || m.isVehicle() || m.isDragonForm()) return Job.IDLE;
        if (guardingOwner(m)) return Job.GUARD_OWNER;
        // A positive depotCd holds off depot trips even when one is needed.
        if (m.depotCd <= 0 && MochiDepot.needsTrip(m)) return Job.DEPOT;
        boolean mine = MochiMiner.armed(m);
        boolean chop = MochiLumber.armed(m);
        if (mine && chop) return mineOrChop(m);
        if (mine) return Job.MINE;
        if (chop) return Job.CHOP;
        if (fetching(m)) return Job.FETCH;
        return Job.IDLE;
    }

    /** Owner defense on and a hostile near her owner that she isn't fighting (a creeper, say). */
    private static boolean guardingOwner(MochiEntity m) {
        // Owner defense is ignored while she guards a post or wanders.
        if (!MochiModes.active(m, MochiModes.DEFEND) || m.isGuarding() || m.isWandering()) return false;
        LivingEntity owner = m.getOwner();
        // An owner in another dimension never triggers a guard.
        if (owner == null || owner.level() != m.level()) return false;
        return !m.level().getEntitiesOfClass(Monster.class, owner.getBoundingBox().inflate(GUARD_RADIUS),
                e -> e.isAlive() && !m.isCalmNeutral(e)).isEmpty();
    }

    /** Pickup on, room in the bag, and loose items within reach. */
    private static boolean fetching(MochiEntity m) {
        if (!MochiModes.active(m, MochiModes.PICKUP) || !m.hasBackpack()) return false;
        // A full bag means no fetching, even with items lying nearby.
        if (m.backpackUsed() >= m.unlockedBackpackSlots()) return false;
        return !m.level().getEntitiesOfClass(ItemEntity.class, m.getBoundingBox().inflate(FETCH_RADIUS),
                ie -> ie.isAlive() && !ie.hasPickUpDelay() && MochiPorter.isCarryable(ie.getItem())).isEmpty();
    }

    /** Both tools armed: the job in progress, else the nearer ore or log, else the last choice. */
    private static Job mineOrChop(MochiEntity m) {
        // A target already in progress wins, so a half-broken block isn't dropped for a nearer
        // one.
        if (m.minePos != null) return Job.MINE;
        if (m.chopPos != null) return Job.CHOP;
        if (m.lastOrePos != null) {
            // lastOrePos is also the lumberjack's walk target. workAt checks it is still ore or
            // log before following it.
            Job aimed = workAt(m.level().getBlockState(m.lastOrePos));
            if (aimed != null) return aimed;
        }
        BlockPos c = m.blockPosition();
        Job nearest = null;
        double bestD = Double.MAX_VALUE;
        // This scans up to 13 × 13 × 13 = 2197 blocks, only when the cached pick has expired.
        for (BlockPos p : BlockPos.betweenClosed(c.offset(-WORK_SCAN, -WORK_SCAN, -WORK_SCAN),
                c.offset(WORK_SCAN, WORK_SCAN, WORK_SCAN))) {
            double d = c.distSqr(p);
            // Farther positions are skipped before the block state is read.
            if (d >= bestD) continue;
            Job j = workAt(m.level().getBlockState(p));
            if (j != null) { bestD = d; nearest = j; }
        }
        if (nearest != null) return nearest;
        // pick() runs before of() stores the new pick, so jobCache still holds the previous one
        // here. That keeps CHOP if the last pick was CHOP, and falls back to MINE otherwise.
        return m.jobCache == Job.CHOP ? Job.CHOP : Job.MINE;
    }

    private static Job workAt(BlockState s) {
        // The ore check comes first, so a block that is both ore and log counts as MINE.
        if (MochiAlerts.MINEABLE_ORES.contains(s.getBlock())) return Job.MINE;
        return s.is(BlockTags.LOGS) ? Job.CHOP : null;
    }
}
