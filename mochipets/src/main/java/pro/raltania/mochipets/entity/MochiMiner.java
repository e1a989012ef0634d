package pro.raltania.mochipets.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.BlockParticleOption;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundSource;
import net.minecraft.tags.ItemTags;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.state.BlockState;

import pro.raltania.mochipets.MochiConfig;
import pro.raltania.mochipets.registry.ModSounds;

/**
 * The miner. A Mochi carrying a pickaxe with the MINE job selected breaks
 * nearby ore, vein-walks and collects the drops. Unlocks at level 16.
 *
 * <p>Each strike is synced to an attack animation, with the block counting
 * up its crack stages as it crumbles.
 */
public final class MochiMiner {

    /** Level at which mining unlocks. */
    public static final int MINER_LEVEL = 16;
    /** Reach to an ore block, in blocks. */
    private static final double REACH = 3.2;
    /** How far a Mochi may stray from its owner before the dig drops the mark. */
    private static final double OWNER_RANGE = 24.0;
    /**
     * Half-width of the scan cube around the Mochi. 6 gives a 13x13x13 cube, which is 2197 block
     * lookups per scan.
     */
    private static final int SCAN = 6;
    /** Ticks to wait after a block breaks. */
    private static final int COOLDOWN = 50;
    /** Pick durability cost. */
    static final int DURABILITY_COST = 3;
    /** Cap on per-block stat bumps for one vein; the xp reward is paid once. */
    private static final int MAX_VEIN_STAT = 32;

    private MochiMiner() {}

    /** The pickaxe the job walks with. */
    static ItemStack pickaxe(MochiEntity mochi) {
        return mochi.getMochiInventory().getItem(MochiEntity.TOOL_SLOT);
    }

    /** True if the stack is any pickaxe. */
    public static boolean isPickaxe(ItemStack stack) {
        return stack.is(ItemTags.PICKAXES);
    }

    /** Whether the career is on offer (config) and reached (level). */
    public static boolean unlocked(MochiEntity mochi) {
        return MochiConfig.get().mining && mochi.mochiLevel() >= MINER_LEVEL;
    }

    /** The MINE habit toggle. */
    public static boolean modeOn(MochiEntity mochi) {
        return MochiModes.active(mochi, MochiModes.MINE);
    }

    /** Public disarm: settle the dig cleanly, see {@link #cancel}. */
    public static void abort(MochiEntity mochi) {
        cancel(mochi);
    }

    /** Unlocked, habit on, and a pickaxe in hand. */
    static boolean armed(MochiEntity mochi) {
        return unlocked(mochi) && modeOn(mochi) && isPickaxe(pickaxe(mochi));
    }

    /**
     * Per-tick state machine:
     *
     * <pre>
     *   IDLE   armed, no vein        -> every 20 ticks: ore in sight?
     *   WALK   vein out of reach     -> remember it as the walk target
     *   MINE   in reach              -> crack it, break it, collect it
     *   AWAIT  cooldown or no veins  -> count down and wait
     * </pre>
     */
    static void tick(MochiEntity mochi) {
        // Every bail-out below goes through cancel, so a crack overlay never outlives the mark
        // that drew it.
        if (!mochi.isTame() || mochi.isOrderedToSit() || mochi.isPerched()) {
            cancel(mochi);
            return;
        }
        // No digging while sulking.
        if (mochi.sulkTicks > 0) { cancel(mochi); return; }
        if (!armed(mochi)) { cancel(mochi); return; }
        // Chop and Mine are exclusive: whichever job is selected owns the
        // swing. A toggled-on but non-selected MINE sits dormant here, and
        // MochiLumber reads the same selection for the other type.
        if (MochiJobs.of(mochi) != MochiJobs.Job.MINE) { cancel(mochi); return; }
        // Client side returns without cancelling, because marks and crack overlays are only driven
        // from the server.
        if (!(mochi.level() instanceof ServerLevel sl)) return;
        // Only a living owner counts, and the range is compared squared: 24 blocks is 576.
        if (!(mochi.getOwner() instanceof LivingEntity owner)
                || mochi.distanceToSqr(owner) > OWNER_RANGE * OWNER_RANGE) {
            cancel(mochi);
            return;
        }

        // The cooldown only counts down once all the guards above pass, so sitting or disarming
        // freezes it. A cooldown tick never adds progress.
        if (mochi.mineCd > 0) { mochi.mineCd--; return; }

        BlockPos target = mochi.minePos;
        // The mark is checked again every tick. If the Mochi drifted out of reach or the block
        // stopped being a listed ore, it is dropped and the crack cleared.
        if (target == null || !inReach(mochi, target) || !isOre(sl, target)) {
            cancel(mochi);
            // A fresh scan runs only on every 20th tick. The cube scan is too heavy to repeat each
            // tick.
            if (!mochi.everyN(20)) return;
            target = findOre(mochi, sl);
            if (target == null) return;                   // nothing in sight: AWAIT, quietly
            // Out of reach: remember it as the walk target.
            if (!inReach(mochi, target)) { mochi.lastOrePos = target; return; }
            mochi.minePos = target;
            mochi.mineProgress = 0;
            mochi.mineStage = -1;
        }

        // MINE. Break speed follows vanilla's tool speed over hardness.
        BlockState state = sl.getBlockState(target);
        ItemStack pick = pickaxe(mochi);
        // This check comes before any progress is added, so a too-weak pick never cracks the
        // block. While that ore stays the nearest one, the message repeats each time the 100-tick
        // wait runs out.
        if (!pick.isCorrectToolForDrops(state)) {
            // Pick too weak for this ore: tell the owner and wait a long cooldown.
            cancel(mochi);
            mochi.mineCd = 100;
            mochi.tellOwner(Component.translatable("mochipets.msg.pick_weak", mochi.getName(), state.getBlock().getName()));
            return;
        }
        float hardness = state.getDestroySpeed(sl, target);
        if (hardness < 0) { cancel(mochi); return; }   // unbreakable
        float speed = pick.getDestroySpeed(state);
        // Progress per tick is speed / hardness / 50. Speed 6 on hardness 3 gives 0.04 per tick,
        // so the block breaks after 25 ticks. Hardness 0 breaks it in a single tick.
        float perTick = hardness <= 0 ? 1.0F : speed / hardness / COOLDOWN;
        mochi.mineProgress += perTick;

        mochi.getLookControl().setLookAt(target.getX() + 0.5, target.getY() + 0.5, target.getZ() + 0.5);
        // Swing, hit sound and chips follow the Mochi's own tickCount, not the start of the dig,
        // so the first strike may come up to 4 ticks late.
        if (mochi.tickCount % 5 == 0) {
            mochi.triggerAnim("main", MochiAnimations.ATTACK_CLIPS[0]);
            sl.playSound(null, target.getX() + 0.5, target.getY() + 0.5, target.getZ() + 0.5,
                    state.getSoundType().getHitSound(), SoundSource.BLOCKS, 0.5F, 0.8F);
            sl.sendParticles(new BlockParticleOption(ParticleTypes.BLOCK, state),
                    target.getX() + 0.5, target.getY() + 0.6, target.getZ() + 0.5, 4,
                    0.25, 0.25, 0.25, 0.02);
        }

        // Crack stages run 0..9. Progress 0.37 shows stage 3, and anything from 0.9 up stays at 9
        // until the break.
        int stage = Math.min(9, (int) (mochi.mineProgress * 10));
        // The progress packet goes out only when the stage changes, not every tick. The -1 reset
        // on a new mark forces the first send.
        if (stage != mochi.mineStage) {
            mochi.mineStage = stage;
            sl.destroyBlockProgress(mochi.getId(), target, stage);
        }
        if (mochi.mineProgress < 1) return;

        // The ore breaks and the vein is walked.
        sl.destroyBlockProgress(mochi.getId(), target, -1);
        int mined = MochiHarvest.mineVein(mochi, sl, target, pick);
        boolean broken = mined > 0;
        // AWAIT: a cooldown, then the next ore in sight becomes the next target.
        mochi.minePos = null;
        mochi.mineProgress = 0;
        mochi.mineStage = -1;
        mochi.lastOrePos = null;
        mochi.mineCd = COOLDOWN;
        if (!broken) return;

        // A multi-block vein chirps higher than a single block.
        mochi.playSound(ModSounds.MOCHI_CELEBRATE, 0.7F, mined > 1 ? 1.25F : 1.1F);
        // Stats: block-by-block up to a cap. XP: one reward for the whole vein.
        for (int i = 0; i < Math.min(mined, MAX_VEIN_STAT); i++) mochi.bumpStat(MochiEntity.Stat.MINED);
        mochi.addXp(MochiHarvest.veinXp(mined));
        mochi.fireCriterion("miner");
        mochi.getMochiInventory().setChanged();
    }

    /** Drop the mark: clear progress and withdraw any crack that was shown. */
    private static void cancel(MochiEntity mochi) {
        // With no mark this only resets the fields, so it is cheap to call from every guard on
        // every tick.
        if (mochi.minePos != null && mochi.level() instanceof ServerLevel sl) {
            sl.destroyBlockProgress(mochi.getId(), mochi.minePos, -1);
        }
        mochi.minePos = null;
        mochi.mineProgress = 0;
        mochi.mineStage = -1;
    }

    private static boolean inReach(MochiEntity mochi, BlockPos p) {
        // Measured to the block centre and compared squared: 3.2 blocks is 10.24.
        return mochi.distanceToSqr(p.getX() + 0.5, p.getY() + 0.5, p.getZ() + 0.5) <= REACH * REACH;
    }

    private static boolean isOre(ServerLevel sl, BlockPos p) {
        return MochiAlerts.MINEABLE_ORES.contains(sl.getBlockState(p).getBlock());
    }

    /** Nearest mineable ore within scan range that isn't skipped. */
    private static BlockPos findOre(MochiEntity mochi, ServerLevel sl) {
        BlockPos c = mochi.blockPosition();
        BlockPos best = null;
        double bestD = Double.MAX_VALUE;
        // betweenClosed reuses one mutable position, so a kept result must be copied with
        // immutable().
        for (BlockPos p : BlockPos.betweenClosed(c.offset(-SCAN, -SCAN, -SCAN), c.offset(SCAN, SCAN, SCAN))) {
            if (!MochiAlerts.MINEABLE_ORES.contains(sl.getBlockState(p).getBlock())) continue;
            if (mochi.isOreSkipped(p)) continue;
            // Distance is measured between block positions. On ties, the first block found keeps
            // the spot.
            double d = c.distSqr(p);
            if (d < bestD) { bestD = d; best = p.immutable(); }
        }
        return best;
    }

}
