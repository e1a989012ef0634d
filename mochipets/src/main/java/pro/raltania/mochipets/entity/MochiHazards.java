package pro.raltania.mochipets.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.tags.BlockTags;
import net.minecraft.tags.FluidTags;
import net.minecraft.util.Mth;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageTypes;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

import pro.raltania.mochipets.MochiConfig;

/**
 * Dangerous blocks and what she does about them: lava, fire, magma, cactus, berry bushes
 * and powder snow. Feeds the escape goal, path scoring, the lava swim and rescue spots.
 */
final class MochiHazards {
    /** Re-pick the lava shore this often while swimming. */
    private static final int LAVA_REPICK = 20;
    /** How far to look for a shore from inside lava. */
    private static final int LAVA_SHORE_RADIUS = 8;
    private static final double LAVA_SWIM_SPEED = 0.12;

    private MochiHazards() {}

    /** Block damage she shrugs off: cactus, berry bushes, freezing, walls, crowding (fire: {@link #fireproof}). */
    static boolean isEnvironmental(DamageSource source) {
        return source.is(DamageTypes.CACTUS) || source.is(DamageTypes.SWEET_BERRY_BUSH)
                || source.is(DamageTypes.FREEZE) || source.is(DamageTypes.IN_WALL)
                || source.is(DamageTypes.CRAMMING);
    }

    /** Config {@code fireproof}. */
    static boolean fireproof() {
        return MochiConfig.get().fireproof;
    }

    /** Config {@code hazardAvoidance}. */
    static boolean avoidance() {
        return MochiConfig.get().hazardAvoidance;
    }

    /** A hazard at {@code pos}, beside it or under it (3x3, feet and floor layers). */
    static boolean hazardNear(LevelReader level, BlockPos pos) {
        BlockPos.MutableBlockPos p = new BlockPos.MutableBlockPos();
        for (int dx = -1; dx <= 1; dx++)
            for (int dz = -1; dz <= 1; dz++)
                for (int dy = -1; dy <= 0; dy++) {
                    p.set(pos.getX() + dx, pos.getY() + dy, pos.getZ() + dz);
                    if (hazard(level, p)) return true;
                }
        return false;
    }

    /** A hazard in the block itself or in the floor under it. */
    static boolean isHazardAt(Level level, BlockPos pos) {
        return hazard(level, pos) || hazard(level, pos.below());
    }

    /** Two free blocks over a sturdy, harmless floor, with nothing dangerous around. */
    static boolean isSafeStand(Level level, BlockPos pos) {
        BlockPos floor = pos.below();
        if (!level.getBlockState(floor).isFaceSturdy(level, floor, Direction.UP)) return false;
        return free(level, pos) && free(level, pos.above()) && !hazardNear(level, pos);
    }

    /** In lava, or touching a hazard block (body or floor). */
    static boolean inDanger(MochiEntity m) {
        if (m.isInLava()) return true;
        if (m.isPerched() || m.isPassenger()) return false;
        AABB bb = m.getBoundingBox().inflate(0.05, 0.0, 0.05);
        BlockPos.MutableBlockPos p = new BlockPos.MutableBlockPos();
        for (int x = Mth.floor(bb.minX); x <= Mth.floor(bb.maxX); x++)
            for (int z = Mth.floor(bb.minZ); z <= Mth.floor(bb.maxZ); z++)
                for (int y = Mth.floor(bb.minY - 0.1); y <= Mth.floor(bb.maxY); y++) {
                    p.set(x, y, z);
                    if (hazard(m.level(), p)) return true;
                }
        return false;
    }

    /** The nearest safe stand within {@code radius} (2 down to 2 up) that has no hazard beside it, or null. */
    static BlockPos findSafeSpot(Level level, BlockPos from, int radius) {
        BlockPos best = null;
        double bestD = Double.MAX_VALUE;
        BlockPos.MutableBlockPos p = new BlockPos.MutableBlockPos();
        for (int dx = -radius; dx <= radius; dx++)
            for (int dz = -radius; dz <= radius; dz++)
                for (int dy = -2; dy <= 2; dy++) {
                    p.set(from.getX() + dx, from.getY() + dy, from.getZ() + dz);
                    double d = from.distSqr(p);
                    if (d >= bestD || !isSafeStand(level, p)) continue;
                    bestD = d;
                    best = p.immutable();
                }
        return best;
    }

    /** Safe again: put out the fire, forget the lava route and shake off the scare. */
    static void shakeOff(MochiEntity m) {
        m.clearFire();
        m.lavaEscapePos = null;
        m.lavaEscapeCd = 0;
        m.triggerAnim("main", "headshake");
        if (m.level() instanceof ServerLevel sl) {
            sl.sendParticles(ParticleTypes.POOF, m.getX(), m.getY() + m.getBbHeight() * 0.5, m.getZ(),
                    6, 0.25, 0.2, 0.25, 0.02);
        }
    }

    /**
     * Swim out of lava: every {@link #LAVA_REPICK} ticks pick the nearest shore, then paddle
     * towards it and keep her head up. Cleared once she is out.
     */
    static void lavaSwimTick(MochiEntity m) {
        if (!m.isInLava() || m.isPerched() || m.isVehicle()) {
            m.lavaEscapePos = null;
            m.lavaEscapeCd = 0;
            return;
        }
        if (--m.lavaEscapeCd <= 0) {
            m.lavaEscapeCd = LAVA_REPICK;
            m.lavaEscapePos = findSafeSpot(m.level(), m.blockPosition(), LAVA_SHORE_RADIUS);
        }
        Vec3 v = m.getDeltaMovement();
        BlockPos to = m.lavaEscapePos;
        if (to == null) {
            m.setDeltaMovement(v.x, Math.max(v.y, 0.04), v.z);   // no shore in sight: keep afloat
            return;
        }
        Vec3 dir = new Vec3(to.getX() + 0.5 - m.getX(), 0.0, to.getZ() + 0.5 - m.getZ());
        if (dir.lengthSqr() > 1.0e-4) dir = dir.normalize();
        double up = to.getY() > m.getY() - 0.5 ? 0.12 : 0.04;     // climb out onto a higher shore
        m.setDeltaMovement(dir.x * LAVA_SWIM_SPEED, Math.max(v.y, up), dir.z * LAVA_SWIM_SPEED);
        m.syncVelocity = true;
        m.getLookControl().setLookAt(to.getX() + 0.5, to.getY() + 0.5, to.getZ() + 0.5);
    }

    private static boolean hazard(LevelReader level, BlockPos p) {
        if (level.getFluidState(p).is(FluidTags.LAVA)) return true;
        BlockState s = level.getBlockState(p);
        return s.is(BlockTags.FIRE) || s.is(Blocks.MAGMA_BLOCK) || s.is(Blocks.CACTUS)
                || s.is(Blocks.SWEET_BERRY_BUSH) || s.is(Blocks.POWDER_SNOW);
    }

    /** Room for her body: air or a replaceable plant, and no hazard. */
    private static boolean free(Level level, BlockPos p) {
        BlockState s = level.getBlockState(p);
        return (s.isAir() || s.canBeReplaced()) && !hazard(level, p);
    }
}
