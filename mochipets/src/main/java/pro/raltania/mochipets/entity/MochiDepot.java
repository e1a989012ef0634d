package pro.raltania.mochipets.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.Container;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.ChestBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

import pro.raltania.mochipets.registry.ModSounds;

/**
 * Fetch mode: a remembered container the pet carries its backpack contents
 * to. The depot must be in the pet's own dimension and within range.
 *
 * Once the backpack crosses the trip threshold the pet walks over
 * ({@link MochiDepotGoal}) and unloads there.
 */
public final class MochiDepot {

    static final double MAX_RANGE = 48.0;
    static final double REACH = 2.6;
    /** Fraction of the unlocked bag that starts a trip. */
    static final float TRIP_FRACTION = 0.75f;
    /** Minimum backpack stacks per trip (capped by the unlocked slots). */
    static final int TRIP_MIN = 3;

    private MochiDepot() {}

    /**
     * Backpack occupancy that sends the pet to the depot: a fraction of the
     * unlocked bag, at least {@link #TRIP_MIN}, never more than what's unlocked.
     * {@link Integer#MAX_VALUE} when there's no bag at all.
     */
    public static int tripThreshold(int unlocked) {
        // With no unlocked bag the threshold can never be reached, so needsTrip never sends the
        // pet off.
        if (unlocked <= 0) return Integer.MAX_VALUE;
        // The fraction is rounded up. For example, 5 unlocked slots gives 3.75, which becomes 4,
        // and 8 unlocked slots gives 6.
        int want = (int) Math.ceil(unlocked * TRIP_FRACTION);
        // The minimum of 3 wins over a smaller fraction but never exceeds the unlocked slots. So 2
        // unlocked slots gives 2, 1 gives 1, and 12 gives 9.
        return Math.max(1, Math.min(unlocked, Math.max(TRIP_MIN, want)));
    }

    /** The container at {@code pos} (double chests join up), or null. */
    static Container containerAt(Level level, BlockPos pos) {
        if (pos == null) return null;
        BlockState state = level.getBlockState(pos);
        if (state.getBlock() instanceof ChestBlock chestBlock) {
            // The joined container covers both halves of a double chest, so a depot set on either
            // half can use the full space.
            Container joined = ChestBlock.getContainer(chestBlock, state, level, pos, false);
            if (joined != null) return joined;
        }
        // This is the fallback for any other container block, and for a chest whose joined
        // container came back null.
        BlockEntity be = level.getBlockEntity(pos);
        return be instanceof Container c ? c : null;
    }

    /** True when a container sits at {@code pos}. */
    public static boolean isValidDepot(Level level, BlockPos pos) {
        return containerAt(level, pos) != null;
    }

    /** Should the pet go to the depot now? Fetch mode on, backpack past the threshold, depot in range. */
    static boolean needsTrip(MochiEntity m) {
        if (!MochiModes.active(m, MochiModes.DEPOT)) return false;
        if (m.depotPos == null || !m.hasBackpack()) return false;
        if (!m.sameDim(m.depotDim)) return false; // depot in another dimension
        if (MochiPouch.backpackUsed(m) < tripThreshold(m.unlockedBackpackSlots())) return false;
        // Squared distances are compared, which avoids a square root. The target point is the
        // centre of the depot block's footprint.
        return m.distanceToSqr(m.depotPos.getX() + 0.5, m.depotPos.getY(), m.depotPos.getZ() + 0.5)
                <= MAX_RANGE * MAX_RANGE;
    }

    /** Move everything in the backpack into the depot. Returns stacks fully moved. */
    static int unload(MochiEntity m) {
        // A depot in another dimension is left alone here. It is only forgotten when its own
        // dimension shows no container.
        if (m.depotPos == null || !m.sameDim(m.depotDim)) return 0;
        Container box = containerAt(m.level(), m.depotPos);
        if (box == null) {
            // Both fields are cleared together, so needsTrip and the goal stop aiming at a missing
            // container.
            m.depotPos = null; // container gone: forget the depot
            m.depotDim = null;
            m.tellOwner(Component.translatable("mochipets.msg.depot_gone"));
            return 0;
        }

        SimpleContainer inv = m.getMochiInventory();
        int moved = 0;
        int leftover = 0;
        boolean changed = false;
        for (int i = 0; i < MochiEntity.BACKPACK_TOTAL; i++) {
            int slot = MochiEntity.backpackSlot(i);
            ItemStack stack = inv.getItem(slot);
            if (stack.isEmpty()) continue;
            int before = stack.getCount();
            insert(box, stack);
            // A partial move also counts as a change, so the container and pouch are still marked
            // and synced when nothing empties completely.
            if (stack.getCount() < before) changed = true;
            if (stack.isEmpty()) {
                // The slot is set to EMPTY explicitly, replacing the now zero-count stack.
                inv.setItem(slot, ItemStack.EMPTY);
                moved++;
            } else {
                leftover++;
            }
        }
        if (changed) {
            // insert changes stacks in place through getItem, so the container has to be marked
            // changed here to be saved.
            box.setChanged();
            m.syncPouch();
            m.triggerAnim("main", "bounce");
            m.playSound(ModSounds.MOCHI_EAT, 0.7f, 0.9f);
            if (m.level() instanceof ServerLevel sl) {
                sl.sendParticles(ParticleTypes.HAPPY_VILLAGER, m.depotPos.getX() + 0.5,
                        m.depotPos.getY() + 1.0, m.depotPos.getZ() + 0.5, 6, 0.25, 0.2, 0.25, 0.02);
            }
            MochiMood.add(m, 1);
        }
        // leftover counts backpack stacks that did not fit completely. The warning is rate-limited
        // by the cooldown, not by how many stacks remain.
        if (leftover > 0 && m.depotFullCd <= 0) {
            m.depotFullCd = 1200; // ~60s: surface the failure, don't spam chat
            m.tellOwner(Component.translatable("mochipets.msg.depot_full"));
            m.playSound(ModSounds.MOCHI_WARN, 0.6f, 1.2f);
        }
        return moved;
    }

    /** Inserts as much of {@code stack} as fits, honouring both container and item stack limits. */
    private static void insert(Container inv, ItemStack stack) {
        int size = inv.getContainerSize();
        // Pass 1: top up existing matching stacks.
        for (int i = 0; i < size && !stack.isEmpty(); i++) {
            ItemStack dst = inv.getItem(i);
            // Only stacks with the same item and components can merge. Filling these before pass 2
            // keeps new slots free for items that cannot merge.
            if (dst.isEmpty() || !ItemStack.isSameItemSameComponents(dst, stack)) continue;
            // Top up to the tighter of the container's and the item's limit.
            int max = Math.min(inv.getMaxStackSize(dst), MochiPouch.maxStack(dst));
            // move can be zero or negative when a stack already sits at or above the tighter
            // limit, so the guard below skips it.
            int move = Math.min(stack.getCount(), max - dst.getCount());
            if (move > 0) {
                dst.grow(move);
                stack.shrink(move);
            }
        }
        // Pass 2: drop into empty slots.
        for (int i = 0; i < size && !stack.isEmpty(); i++) {
            // Slots whose container rejects this item are skipped, and the next empty slot is
            // tried.
            if (!inv.getItem(i).isEmpty() || !inv.canPlaceItem(i, stack)) continue;
            int max = Math.min(inv.getMaxStackSize(stack), MochiPouch.maxStack(stack));
            int move = Math.min(stack.getCount(), max);
            // The placed stack is a separate copy and the rest stays in the backpack stack. For
            // example, 64 items with a limit of 16 fills four empty slots of 16 each.
            inv.setItem(i, stack.copyWithCount(move));
            stack.shrink(move);
        }
    }
}
