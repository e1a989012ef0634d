// Stand-in for Minecraft's net.minecraft.world.entity.ai.navigation.PathNavigation: walks a mob straight toward a target point.
package net.minecraft.world.entity.ai.navigation;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.tags.BlockTags;
import net.minecraft.tags.FluidTags;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.pathfinder.Node;
import net.minecraft.world.level.pathfinder.Path;
import net.minecraft.world.level.pathfinder.PathType;
import net.minecraft.world.phys.Vec3;

/**
 * No pathfinder: a path is the straight line to the target, cut short at the mob's follow range or before
 * ground it must never enter (a path type with a negative malus). The mob walks it through its MoveControl;
 * the path is done within a block of its end, or dropped when the mob makes no headway for 100 ticks.
 */
public abstract class PathNavigation {
    protected final Mob mob;
    protected final Level level;
    protected Path path;
    protected double speedModifier;
    private int tick, lastStuckCheck;
    private Vec3 lastStuckCheckPos = Vec3.ZERO;

    protected PathNavigation(Mob mob, Level level) {
        this.mob = mob;
        this.level = level;
    }

    public Path createPath(Entity entity, int accuracy) { return createPath(entity.blockPosition(), accuracy); }

    public Path createPath(BlockPos target, int accuracy) {
        double dx = target.getX() + 0.5 - mob.getX(), dz = target.getZ() + 0.5 - mob.getZ();
        double len = Math.sqrt(dx * dx + dz * dz), max = mob.getAttributeValue(Attributes.FOLLOW_RANGE);
        BlockPos end = mob.blockPosition();
        for (int i = 1; i <= Math.ceil(Math.min(len, max)); i++) {
            double t = Math.min(i, max) / len;
            BlockPos p = BlockPos.containing(mob.getX() + dx * t, mob.getY(), mob.getZ() + dz * t);
            if (mob.getPathfindingMalus(typeAt(p)) < 0 || mob.getPathfindingMalus(typeAt(p.below())) < 0) break;
            end = p;
        }
        boolean reached = len <= max && Math.abs(end.getX() - target.getX()) + Math.abs(end.getZ() - target.getZ()) <= accuracy + 1;
        if (reached) end = target;
        return new Path(List.of(new Node(end.getX(), end.getY(), end.getZ())), target, reached);
    }

    /** The few kinds of ground the mod sets a malus for that a flat world can hold. */
    private PathType typeAt(BlockPos p) {
        if (level.getFluidState(p).is(FluidTags.LAVA)) return PathType.LAVA;
        BlockState s = level.getBlockState(p);
        if (s.is(BlockTags.FIRE) || s.is(Blocks.MAGMA_BLOCK)) return PathType.FIRE;
        if (s.is(Blocks.POWDER_SNOW)) return PathType.POWDER_SNOW;
        if (s.is(Blocks.CACTUS) || s.is(Blocks.SWEET_BERRY_BUSH)) return PathType.DAMAGING;
        return PathType.OPEN;
    }

    public boolean moveTo(double x, double y, double z, double speed) { return moveTo(createPath(BlockPos.containing(x, y, z), 1), speed); }
    public boolean moveTo(Entity entity, double speed) { return moveTo(createPath(entity, 1), speed); }

    public boolean moveTo(Path path, double speed) {
        this.path = path;
        if (path == null) return false;
        speedModifier = speed;
        lastStuckCheck = tick;
        lastStuckCheckPos = mob.position();
        return true;
    }

    public boolean isDone() { return path == null || path.isDone(); }
    public void stop() { path = null; }

    public void tick() {
        tick++;
        if (isDone()) return;
        Node n = path.getNextNode();
        double dx = n.x + 0.5 - mob.getX(), dz = n.z + 0.5 - mob.getZ();
        if (dx * dx + dz * dz < 1.0) {
            path.advance();
            return;
        }
        if (tick - lastStuckCheck >= 100) {
            double expected = speedModifier * mob.getAttributeValue(Attributes.MOVEMENT_SPEED) * 100 * 0.25;
            if (mob.position().distanceToSqr(lastStuckCheckPos) < expected * expected) {
                stop();
                return;
            }
            lastStuckCheck = tick;
            lastStuckCheckPos = mob.position();
        }
        mob.getMoveControl().setWantedPosition(n.x + 0.5, n.y, n.z + 0.5, speedModifier);
    }
}
