package pro.raltania.mochipets.entity;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.function.Predicate;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.tags.BlockTags;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Breaking blocks for the miner and the lumberjack: a whole ore vein or a whole tree at once,
 * drops into her storage (backpack first, then the cheek pouch, the rest at her feet).
 */
final class MochiHarvest {
    /** Most blocks one vein or one tree may yield. */
    private static final int MAX_VEIN = 64;
    private static final int MAX_TREE = 128;
    /** A tree's logs stay within this many blocks (xz) of its base, so log builds nearby are spared. */
    private static final int TREE_SPREAD = 6;
    /** Axe wear per felled log. */
    private static final int LOG_WEAR = 1;
    /** XP: one reward per vein / tree, growing with its size up to a cap. */
    private static final int VEIN_XP_BLOCKS = 16;
    private static final int TREE_XP_CAP = 20;

    private MochiHarvest() {}

    /**
     * Break the ore at {@code start} and every ore of the same kind joined to it (faces,
     * edges and corners), while the pick lasts. Each block costs {@link MochiMiner#DURABILITY_COST}.
     * Returns the blocks broken.
     */
    static int mineVein(MochiEntity mochi, ServerLevel sl, BlockPos start, ItemStack pick) {
        Block ore = sl.getBlockState(start).getBlock();
        if (!MochiAlerts.MINEABLE_ORES.contains(ore)) return 0;
        int mined = 0;
        for (BlockPos p : walk(sl, start, MAX_VEIN, 0, s -> s.is(ore))) {
            if (pick.isEmpty() || !pick.isCorrectToolForDrops(sl.getBlockState(p))) break;
            if (!breakAndCollect(mochi, sl, p, pick)) continue;
            mined++;
            if (wear(mochi, sl, pick, MochiEntity.TOOL_SLOT, MochiMiner.DURABILITY_COST)) break;
        }
        return mined;
    }

    static int veinXp(int mined) {
        return mined <= 0 ? 0 : 2 + 2 * Math.min(mined, VEIN_XP_BLOCKS);
    }

    /**
     * Fell the tree standing on {@code base}: every log joined to it at or above the base,
     * within {@link #TREE_SPREAD} blocks. Only a real tree (logs touching leaves) is felled;
     * 0 otherwise, and the caller breaks the one block. Returns the logs felled.
     */
    static int fellTree(MochiEntity mochi, ServerLevel sl, BlockPos base, ItemStack axe) {
        if (!sl.getBlockState(base).is(BlockTags.LOGS)) return 0;
        List<BlockPos> logs = walk(sl, base, MAX_TREE, TREE_SPREAD, s -> s.is(BlockTags.LOGS));
        if (!touchesLeaves(sl, logs)) return 0;
        int felled = 0;
        for (BlockPos p : logs) {
            if (axe.isEmpty()) break;
            if (!breakAndCollect(mochi, sl, p, axe)) continue;
            felled++;
            if (wear(mochi, sl, axe, MochiEntity.AXE_SLOT, LOG_WEAR)) break;
        }
        return felled;
    }

    static int treeXp(int logs) {
        return Math.min(TREE_XP_CAP, 1 + logs / 2);
    }

    /** Break one block without dropping it and put its drops into her storage. False if it didn't break. */
    static boolean breakAndCollect(MochiEntity mochi, ServerLevel sl, BlockPos pos, ItemStack tool) {
        BlockState state = sl.getBlockState(pos);
        if (state.isAir() || state.getDestroySpeed(sl, pos) < 0) return false;
        List<ItemStack> drops = Block.getDrops(state, sl, pos, sl.getBlockEntity(pos), mochi, tool);
        if (!sl.destroyBlock(pos, false, mochi)) return false;
        for (ItemStack drop : drops) stash(mochi, sl, drop);
        return true;
    }

    /** Backpack, then cheek pouch; what fits nowhere drops at her feet. */
    private static void stash(MochiEntity mochi, ServerLevel sl, ItemStack drop) {
        if (drop.isEmpty()) return;
        mochi.stuffIntoBackpack(drop);
        if (!drop.isEmpty()) mochi.stuffIntoCheekPouch(drop, drop.getCount());
        if (drop.isEmpty()) return;
        sl.addFreshEntity(new ItemEntity(sl, mochi.getX(), mochi.getY() + 0.3, mochi.getZ(), drop));
    }

    /** Wear the tool; a broken one leaves its slot with a snap. True when it broke. */
    private static boolean wear(MochiEntity mochi, ServerLevel sl, ItemStack tool, int slot, int amount) {
        tool.hurtAndBreak(amount, sl, null, b -> { });
        if (!tool.isEmpty() && tool.getDamageValue() < tool.getMaxDamage()) return false;
        mochi.getMochiInventory().setItem(slot, ItemStack.EMPTY);
        sl.playSound(null, mochi.getX(), mochi.getY(), mochi.getZ(), SoundEvents.ITEM_BREAK,
                SoundSource.NEUTRAL, 0.8F, 1.0F);
        return true;
    }

    /**
     * Blocks joined to {@code start} (26-neighbourhood) that match, nearest first, at most
     * {@code max}. With {@code spread} > 0 only at or above the start and within that xz range.
     */
    private static List<BlockPos> walk(ServerLevel sl, BlockPos start, int max, int spread,
                                       Predicate<BlockState> match) {
        List<BlockPos> out = new ArrayList<>();
        Set<BlockPos> seen = new HashSet<>();
        ArrayDeque<BlockPos> queue = new ArrayDeque<>();
        queue.add(start.immutable());
        seen.add(start.immutable());
        while (!queue.isEmpty() && out.size() < max) {
            BlockPos p = queue.poll();
            out.add(p);
            for (int dx = -1; dx <= 1; dx++)
                for (int dy = -1; dy <= 1; dy++)
                    for (int dz = -1; dz <= 1; dz++) {
                        BlockPos n = p.offset(dx, dy, dz);
                        if (spread > 0 && (n.getY() < start.getY()
                                || Math.abs(n.getX() - start.getX()) > spread
                                || Math.abs(n.getZ() - start.getZ()) > spread)) continue;
                        if (seen.add(n) && match.test(sl.getBlockState(n))) queue.add(n);
                    }
        }
        return out;
    }

    private static boolean touchesLeaves(ServerLevel sl, List<BlockPos> logs) {
        for (BlockPos p : logs)
            for (BlockPos n : BlockPos.betweenClosed(p.offset(-1, -1, -1), p.offset(1, 1, 1)))
                if (sl.getBlockState(n).is(BlockTags.LEAVES)) return true;
        return false;
    }
}
