package pro.raltania.mochipets.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.BlockParticleOption;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.tags.BlockTags;
import net.minecraft.tags.ItemTags;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.state.BlockState;

import pro.raltania.mochipets.MochiConfig;
import pro.raltania.mochipets.registry.ModSounds;

/**
 * The lumberjack. A Mochi carrying an axe with the CHOP job selected
 * fells trees near its owner. Unlocks at level 14.
 *
 * <p>Same cadence as the miner: animation-synced strikes and block
 * cracking. Felling itself is {@link MochiHarvest#fellTree}.
 */
public final class MochiLumber {

    /** Level at which chopping unlocks. */
    public static final int LUMBER_LEVEL = 14;
    /** Reach to a log, in blocks. */
    private static final double REACH = 3.6;
    /** How far from the owner the Mochi may work. */
    private static final double OWNER_RANGE = 24.0;
    /** Scan radius when looking for a log. */
    private static final int SCAN = 5;
    /** Cooldown after a single log when more of the trunk stands above it. */
    private static final int COOLDOWN = 30;
    /**
     * Cooldown after a felled tree, or after a single log with no log directly above it.
     */
    private static final int TREE_COOLDOWN = 120;
    /** Axe durability spent on a single-log chop. */
    static final int DURABILITY_COST = 3;
    /** Cap on per-log stat bumps for one tree; the xp reward is paid once. */
    private static final int MAX_TREE_STAT = 64;

    private MochiLumber() {}

    /** The axe the job walks with. */
    public static ItemStack axe(MochiEntity mochi) {
        return mochi.getMochiInventory().getItem(MochiEntity.AXE_SLOT);
    }

    public static boolean isAxe(ItemStack stack) {
        return stack.is(ItemTags.AXES);
    }

    public static boolean unlocked(MochiEntity mochi) {
        // The lumberjack shares the mining config switch.
        return MochiConfig.get().mining && mochi.mochiLevel() >= LUMBER_LEVEL;
    }

    /** The CHOP habit toggle. */
    public static boolean modeOn(MochiEntity mochi) {
        return MochiModes.active(mochi, MochiModes.CHOP);
    }

    /** Unlocked, habit on, and an axe in hand. */
    static boolean armed(MochiEntity mochi) {
        return unlocked(mochi) && modeOn(mochi) && isAxe(axe(mochi));
    }

    /** Public disarm. See {@link #cancel}. */
    public static void abort(MochiEntity mochi) {
        cancel(mochi);
    }

    /**
     * Per-tick state machine, same shape as {@link MochiMiner}:
     *
     * <pre>
     *   IDLE   armed, no target      -> every 20 ticks: scan for the lowest log of a trunk
     *   WALK   target out of reach   -> remember it as the walk target
     *   FELL   in reach              -> crack it, break it, fell the tree
     *   AWAIT  cooldown or no logs   -> count down and wait
     * </pre>
     */
    static void tick(MochiEntity mochi) {
        if (!mochi.isTame() || mochi.isOrderedToSit() || mochi.isPerched()) {
            cancel(mochi);
            return;
        }
        if (!armed(mochi)) { cancel(mochi); return; }
        // Chop and Mine are exclusive: whichever job is selected owns the
        // swing. A toggled-on but non-selected CHOP sits dormant here, and
        // MochiMiner reads the same selection for the other type.
        if (MochiJobs.of(mochi) != MochiJobs.Job.CHOP) { cancel(mochi); return; }
        if (!(mochi.level() instanceof ServerLevel sl)) return;
        // A missing owner, or one beyond OWNER_RANGE (24 blocks), drops the job.
        if (!(mochi.getOwner() instanceof LivingEntity owner)
                || mochi.distanceToSqr(owner) > OWNER_RANGE * OWNER_RANGE) {
            cancel(mochi);
            return;
        }

        // The cooldown counts down only while every gate above passes. cancel() leaves chopCd
        // untouched.
        if (mochi.chopCd > 0) { mochi.chopCd--; return; }

        BlockPos target = mochi.chopPos;
        // The target is checked again each tick. A broken or moved-away log sends her back to
        // scanning.
        if (target == null || !inReach(mochi, target) || !isLog(sl, target)) {
            cancel(mochi);
            // Scans run once every 20 ticks.
            if (!mochi.everyN(20)) return;
            target = findLog(mochi, sl);
            if (target == null) return;                   // no logs: AWAIT, quietly
            // An out-of-reach log goes only into lastOrePos, which MochiJobs.mineOrChop reads.
            // chopPos stays null until she is in reach.
            if (!inReach(mochi, target)) { mochi.lastOrePos = target; return; }
            mochi.chopPos = target;
            mochi.chopProgress = 0;
            // A stage of -1 makes sure the first crack stage is always sent.
            mochi.chopStage = -1;
        }

        // FELL. No correct-tool check: speed alone decides.
        BlockState state = sl.getBlockState(target);
        ItemStack tool = axe(mochi);
        float hardness = state.getDestroySpeed(sl, target);
        // Negative hardness means the block can't be broken.
        if (hardness < 0) { cancel(mochi); return; }   // unbreakable
        float speed = tool.getDestroySpeed(state);
        // Zero hardness breaks in one tick. Otherwise, for example, speed 6 and hardness 2 add 6 /
        // 2 / 30 = 0.1 per tick, so the log breaks in 10 ticks.
        mochi.chopProgress += (hardness <= 0 ? 1.0F : speed / hardness / COOLDOWN);

        mochi.getLookControl().setLookAt(target.getX() + 0.5, target.getY() + 0.5, target.getZ() + 0.5);
        // Swing, sound and particles play every 5 ticks, not every tick.
        if (mochi.tickCount % 5 == 0) {
            mochi.triggerAnim("main", MochiAnimations.ATTACK_CLIPS[0]);
            sl.playSound(null, target.getX() + 0.5, target.getY() + 0.5, target.getZ() + 0.5,
                    state.getSoundType().getHitSound(), SoundSource.BLOCKS, 0.5F, 0.9F);
            sl.sendParticles(new BlockParticleOption(ParticleTypes.BLOCK, state),
                    target.getX() + 0.5, target.getY() + 0.6, target.getZ() + 0.5, 4,
                    0.25, 0.25, 0.25, 0.02);
        }
        // Progress 0.55 gives stage 5. Stages are capped at 9 and sent only when they change.
        int stage = Math.min(9, (int) (mochi.chopProgress * 10));
        if (stage != mochi.chopStage) {
            mochi.chopStage = stage;
            // This crack id must match the one used in cancel() and on break, so the same crack
            // gets cleared.
            sl.destroyBlockProgress(mochi.getId() + 1_000_000, target, stage);
        }
        if (mochi.chopProgress < 1) return;

        // The log breaks: fell the whole tree, or fall back to breaking the single block.
        sl.destroyBlockProgress(mochi.getId() + 1_000_000, target, -1);
        int felled = MochiHarvest.fellTree(mochi, sl, target, tool);
        // fellTree returns the number of logs felled. 0 falls back to breaking the one block.
        boolean broken = felled > 0 || MochiHarvest.breakAndCollect(mochi, sl, target, tool);
        // AWAIT: the next log is found by the next scan once the cooldown runs out;
        // a single log with more trunk above gets the short cooldown.
        mochi.chopPos = null;
        mochi.chopProgress = 0;
        mochi.chopStage = -1;
        // lastOrePos is cleared so mineOrChop doesn't steer toward the broken log.
        mochi.lastOrePos = null;
        // A felled tree gets 120 ticks, a single log with another log above gets 30, and anything
        // else gets 120.
        mochi.chopCd = felled > 0 ? TREE_COOLDOWN : isLog(sl, target.above()) ? COOLDOWN : TREE_COOLDOWN;
        if (!broken) return;

        mochi.playSound(ModSounds.MOCHI_CELEBRATE, 0.6F, 1.0F);
        // Xp: one reward for the whole tree rather than per block.
        int logs = Math.max(1, felled);
        mochi.addXp(felled > 0 ? MochiHarvest.treeXp(logs) : 1);
        // Stat bumps stop at MAX_TREE_STAT (64) even for a larger tree.
        for (int i = 0; i < Math.min(logs, MAX_TREE_STAT); i++) {
            mochi.bumpStat(MochiEntity.Stat.CHOPPED);
        }
        mochi.fireCriterion("lumberjack");

        // Durability for a single-log chop; a broken axe is removed and the owner told.
        if (felled == 0) {
            // Durability is charged here only when a single log was broken.
            tool.hurtAndBreak(DURABILITY_COST, sl, null, b -> { });
            // The axe counts as broken whether the stack emptied or its damage reached the
            // maximum.
            if (tool.isEmpty() || tool.getDamageValue() >= tool.getMaxDamage()) {
                mochi.getMochiInventory().setItem(MochiEntity.AXE_SLOT, ItemStack.EMPTY);
                sl.playSound(null, mochi.getX(), mochi.getY(), mochi.getZ(),
                        SoundEvents.ITEM_BREAK,
                        SoundSource.NEUTRAL, 0.8F, 1.0F);
                mochi.tellOwner(Component.translatable("mochipets.msg.axe_broke", mochi.getName()));
            }
        }
        // The inventory is marked changed even when the axe took no damage.
        mochi.getMochiInventory().setChanged();
    }

    /** Drop the job: clear progress and any shown crack so it can't hang. */
    private static void cancel(MochiEntity mochi) {
        // The crack is cleared only when there was a target.
        if (mochi.chopPos != null && mochi.level() instanceof ServerLevel sl) {
            sl.destroyBlockProgress(mochi.getId() + 1_000_000, mochi.chopPos, -1);
        }
        mochi.chopPos = null;
        mochi.chopProgress = 0;
        mochi.chopStage = -1;
    }

    private static boolean inReach(MochiEntity mochi, BlockPos p) {
        // Reach is measured to the block's centre.
        return mochi.distanceToSqr(p.getX() + 0.5, p.getY() + 0.5, p.getZ() + 0.5) <= REACH * REACH;
    }

    /** Any block in the logs tag. */
    private static boolean isLog(ServerLevel sl, BlockPos p) {
        return sl.getBlockState(p).is(BlockTags.LOGS);
    }

    /**
     * Nearest log by distance from the worker, then walked DOWN its own
     * column to the lowest trunk block, so the tree is felled from the base.
     */
    private static BlockPos findLog(MochiEntity mochi, ServerLevel sl) {
        BlockPos c = mochi.blockPosition();
        BlockPos best = null;
        double bestD = Double.MAX_VALUE;
        for (BlockPos p : BlockPos.betweenClosed(c.offset(-SCAN, -SCAN, -SCAN), c.offset(SCAN, SCAN, SCAN))) {
            // Skipped positions are left out here and again after the descent.
            if (!isLog(sl, p) || mochi.isOreSkipped(p)) continue;
            double d = c.distSqr(p);
            // betweenClosed hands back one reused mutable position, so the best one has to be
            // copied.
            if (d < bestD) { bestD = d; best = p.immutable(); }
        }
        if (best == null) return null;
        BlockPos.MutableBlockPos down = best.mutable();
        // Descend at most 24 blocks.
        for (int i = 0; i < 24 && isLog(sl, down.below()); i++) down.move(0, -1, 0);
        // If the base is skipped, this returns null rather than a higher log.
        return mochi.isOreSkipped(down) ? null : down.immutable();
    }
}
