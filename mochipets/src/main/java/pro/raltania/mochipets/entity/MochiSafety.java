package pro.raltania.mochipets.entity;

import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.tags.FluidTags;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.levelgen.Heightmap;

import pro.raltania.mochipets.MochiConfig;
import pro.raltania.mochipets.item.MochiWhistleItem;
import pro.raltania.mochipets.registry.ModSounds;

/**
 * Safety layer for the pet itself: getting out of walls, rescue from the void or from lava,
 * retreating when badly hurt, keeping the whistle's record of the pet current, and finding
 * nearby water.
 */
final class MochiSafety {
    static final int CALL_PERIOD = 10;
    static final int RETREAT_CALL_PERIOD = 5;
    static final int RETREAT_TICKS = 200;

    private MochiSafety() {}

    /**
     * Move a pet stuck inside a block to open space: first up to three blocks upwards, then one
     * block sideways; if neither is open, give it a small upward push.
     */
    static void nudgeOutOfWall(MochiEntity m) {
        // look for a two-high air gap straight above
        BlockPos base = m.blockPosition();
        // Tried at 1, 2, then 3 blocks up; both cells must be air to fit feet and head, and the
        // pet is placed centred on the lowest such gap.
        for (int dy = 1; dy <= 3; dy++) {
            BlockPos up = base.above(dy);
            if (m.level().getBlockState(up).isAir() && m.level().getBlockState(up.above()).isAir()) {
                m.teleportTo(up.getX() + 0.5, up.getY(), up.getZ() + 0.5);
                return;
            }
        }
        // no open space above — try the four horizontal neighbours, else take a small hop
        for (int[] o : new int[][] {{1, 0}, {-1, 0}, {0, 1}, {0, -1}}) {
            BlockPos s = base.offset(o[0], 0, o[1]);
            if (m.level().getBlockState(s).isAir() && m.level().getBlockState(s.above()).isAir()) {
                m.teleportTo(s.getX() + 0.5, s.getY(), s.getZ() + 0.5);  // step to the open side
                return;
            }
        }
        m.setDeltaMovement(m.getDeltaMovement().add(0, 0.25, 0));
    }

    /** {@code true} if {@code p} is at least {@code minDistSq} xz-distance² from the owner anchor. */
    static boolean farEnough(BlockPos p, BlockPos owner, int minDistSq) {
        int dx = p.getX() - owner.getX();
        int dz = p.getZ() - owner.getZ();
        // Integer xz distance squared with no vertical part: an offset of (2, 5) gives 4 + 25 =
        // 29.
        return dx * dx + dz * dz >= minDistSq;
    }

    /**
     * Rescue-teleport next to the owner: up to 24 random candidates within 3 blocks (xz) of the
     * owner's feet; the first 16 must be ≥2 blocks (xz) from the owner so the pet reappears
     * beside rather than on top, the rest only ≥1. Only safe standing spots are used. Poofs on
     * arrival. False when no candidate was safe.
     */
    static boolean teleportNearOwner(MochiEntity m, LivingEntity owner) {
        BlockPos op = owner.blockPosition();
        for (int i = 0; i < 24; i++) {
            // minSq 4 means at least 2 blocks away; minSq 1 only rules out the owner's own column.
            // Offsets run −3..3 in x and z and −1..1 in y.
            int minSq = (i < 16) ? 4 : 1;
            int dx = m.getRandom().nextInt(7) - 3;
            int dy = m.getRandom().nextInt(3) - 1;
            int dz = m.getRandom().nextInt(7) - 3;
            BlockPos p = op.offset(dx, dy, dz);
            if (!farEnough(p, op, minSq)) continue;
            if (MochiHazards.isSafeStand(m.level(), p)) {
                m.getNavigation().stop();
                m.teleportTo(p.getX() + 0.5, p.getY(), p.getZ() + 0.5);
                if (m.level() instanceof ServerLevel sl) {
                    sl.sendParticles(ParticleTypes.POOF, m.getX(), m.getY() + 0.3, m.getZ(),
                            6, 0.2, 0.2, 0.2, 0.01);
                }
                return true;
            }
        }
        return false;
    }

    private static final int RESCUE_COOLDOWN_TICKS = 40;
    private static final int LAVA_STUCK_TICKS = 60;
    /**
     * Rescue a tame pet that fell more than 8 blocks below the world's bottom or has been in
     * lava for a while ({@code lavaTicks} grows by 10 per call): teleport it next to the owner,
     * else to its home, else to the surface of its column. Off with {@code voidRescue}.
     */
    static void rescueTick(MochiEntity m) {
        if (m.rescueCd > 0) { m.rescueCd--; return; }
        if (!m.isTame() || !m.isAlive() || m.isPerched()) return;
        if (!MochiConfig.get().voidRescue) return;        // the whole rescue is opt-outable
        boolean voidFall = m.getY() < m.level().getMinY() - 8;
        // lavaTicks grows only while in lava because of the && short-circuit; at +10 per call it
        // first exceeds 60 on the seventh call in a row.
        boolean lavaStuck = m.isInLava() && (m.lavaTicks += CALL_PERIOD) > LAVA_STUCK_TICKS;
        // Leaving lava resets the count, so only unbroken lava time counts.
        if (!m.isInLava()) m.lavaTicks = 0;
        if (!(voidFall || lavaStuck)) return;
        // rescueCd counts calls: 40 / 10 = 4 calls before the next rescue check.
        m.rescueCd = Math.max(1, RESCUE_COOLDOWN_TICKS / CALL_PERIOD);
        // Velocity, fall distance, lava count and fire are cleared before any teleport, so the pet
        // does not arrive still moving or burning.
        m.setDeltaMovement(0, 0, 0);
        m.resetFallDistance();
        m.lavaTicks = 0;
        m.clearFire();
        // back to the owner if possible, else home, else the surface of the column
        if (m.getOwner() instanceof LivingEntity owner && owner.isAlive()
                && teleportNearOwner(m, owner)) {
            m.tellOwner(Component.translatable("mochipets.msg.rescued"));
            return;
        }
        if (m.homePos != null) {
            m.teleportTo(m.homePos.getX() + 0.5, m.homePos.getY() + 0.2, m.homePos.getZ() + 0.5);
            return;
        }
        // Last resort: the top of the pet's own column from the heightmap, ignoring leaves; done
        // only on a server level.
        if (m.level() instanceof ServerLevel sl) {
            BlockPos surface = sl.getHeightmapPos(
                    Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, m.blockPosition());
            m.teleportTo(surface.getX() + 0.5, surface.getY(), surface.getZ() + 0.5);
        }
    }

    /**
     * Self-preservation: at or below {@code retreatHealthPercent} of max health, and with a
     * target, the pet drops its target and runs to the owner for a while instead of fighting
     * on. Off with {@code retreatWhenHurt} or a non-positive percentage.
     */
    static void retreatTick(MochiEntity m) {
        MochiConfig cfg = MochiConfig.get();
        if (!cfg.retreatWhenHurt || cfg.retreatHealthPercent <= 0) return;
        if (!m.isTame() || !m.isAlive() || m.isPerched() || m.isVehicle()) return;
        // While retreating, the target is cleared on every call. retreatTicks counts calls (200 /
        // 5 = 40), and the path to the owner is only renewed when tickCount is a multiple of 10.
        if (m.retreatTicks > 0) {
            m.retreatTicks--;
            m.setTarget(null);
            // keep heading to the owner while further than 3 blocks away
            if (m.getOwner() instanceof LivingEntity owner && owner.isAlive()
                    && m.distanceToSqr(owner) > 9 && m.tickCount % 10 == 0) {
                m.getNavigation().moveTo(owner.getX(), owner.getY(), owner.getZ(), 1.6);
            }
            return;
        }
        // max(1, ...) avoids division by zero; 6 of 20 health gives 0.3, which retreats at a
        // setting of 30.
        float ratio = m.getHealth() / Math.max(1.0f, m.getMaxHealth());
        // Retreat starts only with a target; health exactly at the percentage still retreats.
        if (ratio > cfg.retreatHealthPercent / 100.0f || m.getTarget() == null) return;
        m.retreatTicks = Math.max(1, RETREAT_TICKS / RETREAT_CALL_PERIOD);
        m.setTarget(null);
        m.getNavigation().stop();
        MochiMood.add(m, -4);  // running away cannot cheer anyone up
        m.playSound(ModSounds.MOCHI_WARN, 0.8f, 1.6f);
        m.tellOwner(Component.translatable("mochipets.msg.retreat"));
        if (m.level() instanceof ServerLevel sl) {
            sl.sendParticles(ParticleTypes.POOF, m.getX(), m.getY() + 0.5, m.getZ(),
                    8, 0.2, 0.2, 0.2, 0.02);
        }
    }

    /**
     * While the owner is online, let the whistle remember this tame pet for them.
     */
    static void whistleTick(MochiEntity m) {
        // Server only, and only while the owner is online on this server.
        if (!m.isTame() || !(m.level() instanceof ServerLevel sl)) return;
        UUID id = m.ownerUuid();
        if (id == null) return;
        ServerPlayer owner = sl.getServer().getPlayerList().getPlayer(id);
        if (owner != null) {
            MochiWhistleItem.remember(m, owner);
        }
    }

    /**
     * Closest water block within {@code r} (xz) of the mochi, from 3 blocks below to 2 above,
     * or {@code null}. Uses one shared mutable cursor instead of allocating a position per cell.
     */
    static BlockPos findNearbyWater(MochiEntity m, int r) {
        BlockPos self = m.blockPosition();
        BlockPos best = null;
        double bd = Double.MAX_VALUE;
        BlockPos.MutableBlockPos cur = new BlockPos.MutableBlockPos();
        for (int dx = -r; dx <= r; dx++)
            for (int dz = -r; dz <= r; dz++)
                for (int dy = -3; dy <= 2; dy++) {
                    cur.set(self.getX() + dx, self.getY() + dy, self.getZ() + dz);
                    // Any fluid in the water tag matches, flowing water included.
                    if (!m.level().getFluidState(cur).is(FluidTags.WATER)) continue;
                    // The distance includes the vertical offset; on a tie the first cell scanned
                    // is kept because the test is strict.
                    double d = self.distSqr(cur);
                    // immutable() is required: cur is reused, so storing it directly would leave
                    // best pointing at the last scanned cell. The scan costs (2r+1)² × 6 lookups,
                    // 486 for r = 4.
                    if (d < bd) { bd = d; best = cur.immutable(); }
                }
        return best;
    }

}
