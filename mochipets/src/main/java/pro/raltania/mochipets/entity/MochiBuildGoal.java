package pro.raltania.mochipets.entity;

import java.util.List;
import java.util.Map;
import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.Containers;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Blocks;

import pro.raltania.mochipets.MochiConfig;
import pro.raltania.mochipets.build.BuildInventory;
import pro.raltania.mochipets.build.BuildPlan;
import pro.raltania.mochipets.build.InventorySnapshot;
import pro.raltania.mochipets.build.MaterialNeeds;
import pro.raltania.mochipets.build.MaterialResolver;
import pro.raltania.mochipets.build.PlanBlock;
import pro.raltania.mochipets.build.PlanRealizer;
import pro.raltania.mochipets.build.PlanValidator;
import pro.raltania.mochipets.build.PlannedCraft;
import pro.raltania.mochipets.build.RecipeLookup;
import pro.raltania.mochipets.build.ServerRecipeLookup;
import pro.raltania.mochipets.registry.ModSounds;

/**
 * Server-side goal that walks a Mochi through the build phases for a
 * {@link BuildPlan}: resolve materials, gather + craft, haul back to the
 * site and place.
 */
public final class MochiBuildGoal extends Goal {

    /**
     * IDLE and DONE are the only states in which the goal does not run. PAUSE keeps the state to
     * return to in paused.
     */
    public enum State { IDLE, RESOLVE, GATHER, CRAFT, HAUL, PLACE, PAUSE, DONE }

    private final MochiEntity mochi;
    private BuildPlan plan;
    private BlockPos origin;
    private State state = State.IDLE;
    /**
     * Resume target for PAUSE. It is only read when leaving PAUSE.
     */
    private State paused = State.RESOLVE;
    private MaterialNeeds needs;
    /** Stock at RESOLVE; the resolver already netted it out of {@code needs.raw()}. */
    private Map<String, Integer> start;
    private BuildInventory inv;
    private int cursor;
    /** ticks until the next build/craft action. */
    private int actionCd;

    public MochiBuildGoal(MochiEntity mochi) { this.mochi = mochi; }

    /** Starts a build at {@code origin} (the world position of plan block 0,0,0). */
    public boolean begin(BuildPlan plan, BlockPos origin, int maxBlocks) {
        // Builds run only on the server. On a client nothing is set up and the call reports
        // failure.
        if (!(mochi.level() instanceof ServerLevel level)) return false;
        var bad = PlanValidator.validate(plan, maxBlocks);
        if (!bad.isEmpty()) return false;
        // Every plan position must be replaceable before any field is written, so a refused start
        // leaves the goal as it was.
        if (!siteIsClear(level, plan, origin)) return false;
        this.plan = plan;
        this.origin = origin;
        this.state = State.RESOLVE;
        this.cursor = 0;
        this.actionCd = 0;
        this.inv = new BuildInventory(mochi.getMochiInventory());
        return true;
    }

    public State state() { return state; }
    public BuildInventory inventory() { return inv; }

    @Override
    public boolean canUse() { return state != State.IDLE && state != State.DONE; }

    @Override
    public boolean canContinueToUse() { return canUse(); }

    @Override
    public void stop() {
        // A finished build goes back to idle.
        if (state == State.DONE) state = State.IDLE;
    }

    @Override
    public void tick() {
        if (!(mochi.level() instanceof ServerLevel level)) return;

        // Owner too far away: pause, resume when they return.
        if (state != State.DONE && state != State.IDLE && ownerTooFar()) {
            if (state != State.PAUSE) {
                mochi.tellOwner(Component.translatable("mochipets.msg.build_paused"));
                paused = state;
                state = State.PAUSE;
            }
            return;
        } else if (state == State.PAUSE) {
            // Back in range: resume where we left off.
            state = paused;
        }

        // The cooldown is only set after an action. RESOLVE sets none, so the next state runs on
        // the very next tick.
        if (actionCd > 0) { actionCd--; return; }
        // Ticks to wait between actions. buildSpeed 1.0 gives round(2.0) - 1 = 1, one action every
        // 2 ticks. 0.5 gives 3, and 2.0 or more gives 0. Speeds below 0.1 count as 0.1, so the
        // wait is at most 19.
        int cd = (int) Math.max(0, Math.round(2.0 / Math.max(0.1, mochiBuildSpeed())) - 1);

        switch (state) {
            case RESOLVE -> tickResolve(level);
            case GATHER -> { tickGather(level); actionCd = cd; }
            case CRAFT -> { tickCraft(level); actionCd = cd; }
            case HAUL -> { tickHaul(level); actionCd = cd; }
            case PLACE -> { tickPlace(level); actionCd = cd; }
            default -> {}
        }
    }

    private void tickResolve(ServerLevel level) {
        Set<String> palette = plan.materialCounts().keySet();
        RecipeLookup lookup = new ServerRecipeLookup(level.getServer(), level, palette);
        start = InventorySnapshot.of(mochi.getMochiInventory());
        this.needs = MaterialResolver.resolve(plan.materialCounts(), start, lookup);
        int logs = needs.raw().values().stream().mapToInt(Integer::intValue).sum();
        mochi.tellOwner(Component.translatable("mochipets.msg.build_start", logs));
        // With every material in stock and nothing to craft, gathering and crafting are skipped.
        state = needs.raw().isEmpty() && needs.steps().isEmpty() ? State.PLACE : State.GATHER;
    }

    private void tickGather(ServerLevel level) {
        // Wanted raw materials missing? Chop for them.
        Map<String, Integer> have = InventorySnapshot.of(mochi.getMochiInventory());
        start.forEach((id, n) -> have.merge(id, -n, Integer::sum)); // count only what came after RESOLVE
        // Only the first short material is handled per action. The others follow once it is met.
        var missing = needs.raw().entrySet().stream()
                .filter(e -> have.getOrDefault(e.getKey(), 0) < e.getValue())
                .findFirst();
        if (missing.isEmpty()) {
            state = needs.steps().isEmpty() ? State.PLACE : State.CRAFT;
            return;
        }
        // A running gather task is left alone, so the amount is fixed when the task starts and is
        // not re-sent on every action.
        if (!mochi.hasGatherTask()) {
            var e = missing.get();
            int need = e.getValue() - have.getOrDefault(e.getKey(), 0);
            mochi.startGatherTask(e.getKey(), need,
                    Component.translatable("mochipets.gather.wood"));
        }
        // A full pouch interrupts gathering so the load can be dropped at the site.
        if (cheekPouchFull()) state = State.HAUL;
    }

    private void tickCraft(ServerLevel level) {
        if (needs.steps().isEmpty()) { state = State.PLACE; return; }
        PlannedCraft pc = needs.steps().get(0);
        // A table counts if it lies within 16 blocks horizontally and 3 vertically.
        if (pc.step().needsTable() && findTableWithin(level, 16) == null) {
            // Placing a table uses up this action. The craft is tried on the next action, once the
            // search finds the new table.
            if (!placeOwnTable(level)) { state = State.GATHER; return; }
            mochi.tellOwner(Component.translatable("mochipets.msg.build_crafting"));
            return;
        }
        // A failed craft sends the Mochi back to gather. The step stays at the head of the list
        // for the next try.
        if (!applyCraft(level, pc)) { state = State.GATHER; return; }
        // Each action completes exactly one planned craft, with all of its batches at once.
        List<PlannedCraft> rest = needs.steps().subList(1, needs.steps().size());
        needs = new MaterialNeeds(needs.raw(), rest, needs.needsTable());
        if (rest.isEmpty()) state = State.PLACE;
    }

    private boolean applyCraft(ServerLevel level, PlannedCraft pc) {
        SimpleContainer c = mochi.getMochiInventory();
        Map<String, Integer> have = InventorySnapshot.of(c);
        // Check every input for the full batch count before consuming anything.
        for (var e : pc.step().inputs().entrySet()) {
            // Example: an input of 4 per batch over 3 batches needs 12 in stock.
            if (have.getOrDefault(e.getKey(), 0) < e.getValue() * pc.batches()) return false;
        }
        for (var e : pc.step().inputs().entrySet()) {
            Item item = PlanRealizer.toItem(e.getKey()).orElse(null);
            if (item == null) return false;
            c.removeItemType(item, e.getValue() * pc.batches());
        }
        Item result = PlanRealizer.toItem(pc.step().resultId()).orElse(null);
        if (result == null) return false;
        ItemStack out = new ItemStack(result, pc.step().resultCount() * pc.batches());
        // Whatever does not fit in the bag is dropped at the Mochi's feet rather than discarded.
        ItemStack overflow = mochi.stowInBag(out);
        if (!overflow.isEmpty()) {
            Containers.dropItemStack(level, mochi.getX(), mochi.getY(), mochi.getZ(), overflow);
        }
        mochi.playSound(ModSounds.MOCHI_CELEBRATE, 0.7F, 1.4F);
        return true;
    }

    private BlockPos findTableWithin(ServerLevel level, int r) {
        BlockPos c = mochi.blockPosition();
        // The search box is (2r+1) x 7 x (2r+1), which is 7,623 positions for r = 16.
        // betweenClosed reuses one mutable position, hence immutable() on return.
        for (BlockPos p : BlockPos.betweenClosed(c.offset(-r, -3, -r), c.offset(r, 3, r))) {
            if (level.getBlockState(p).is(Blocks.CRAFTING_TABLE)) return p.immutable();
        }
        return null;
    }

    /** Places a crafting table in front of the Mochi; false if it can't. */
    private boolean placeOwnTable(ServerLevel level) {
        // Only place from its own inventory.
        BlockPos spot = mochi.blockPosition().relative(mochi.getDirection());
        // This is checked before consuming, so a blocked spot costs no table.
        if (!level.getBlockState(spot).canBeReplaced()) return false;
        if (!inv.consumeFor("minecraft:crafting_table")) return false;
        // Flag 3 updates neighbours and sends the change to clients.
        level.setBlock(spot, Blocks.CRAFTING_TABLE.defaultBlockState(), 3);
        inv.notePlaced();
        return true;
    }

    private void tickHaul(ServerLevel level) {
        if (!cheekPouchFull()) { state = State.GATHER; return; }
        mochi.tellOwner(Component.translatable("mochipets.msg.build_hauling"));
        // Deposit in-world: spill the pouch as item entities at the site.
        mochi.dumpBagAt(origin.getX() + 0.5, origin.getY() + 1.0, origin.getZ() + 0.5);
        state = State.GATHER;
    }

    private void tickPlace(ServerLevel level) {
        // First placement touches the world: tell the owner we started.
        if (cursor == 0) {
            mochi.tellOwner(Component.translatable("mochipets.msg.build_placing"));
        }
        if (cursor >= plan.size()) {
            mochi.tellOwner(Component.translatable("mochipets.msg.build_done"));
            state = State.DONE;
            return;
        }
        // Blocks go down in plan list order, one per action.
        PlanBlock b = plan.blocks().get(cursor);
        // Without the item the cursor stays put, so the same block is retried after gathering.
        if (!inv.consumeFor(b.blockId())) { state = State.GATHER; return; }
        BlockPos pos = origin.offset(b.x(), b.y(), b.z());
        PlanRealizer.toBlockState(b.blockId()).ifPresent(bs -> {
            level.setBlock(pos, bs, 3);
            bs.getBlock().setPlacedBy(level, pos, bs, mochi, ItemStack.EMPTY); // e.g. a door's upper half
            inv.notePlaced();
        });
        cursor++;
    }

    private boolean cheekPouchFull() {
        // The first five inventory slots form the cheek pouch.
        SimpleContainer c = mochi.getMochiInventory();
        for (int i = 0; i < 5; i++) {
            if (c.getItem(i).isEmpty()) return false;
        }
        return true;
    }

    private boolean siteIsClear(ServerLevel level, BuildPlan plan, BlockPos origin) {
        for (PlanBlock b : plan.blocks()) {
            BlockPos p = origin.offset(b.x(), b.y(), b.z());
            if (!level.getBlockState(p).canBeReplaced()) return false;
        }
        return true;
    }

    private boolean ownerTooFar() {
        LivingEntity owner = mochi.getOwner();
        // Compared squared: the limit is 64 blocks, with no square root taken.
        return owner == null || mochi.distanceToSqr(owner) > 64.0 * 64.0;
    }

    private double mochiBuildSpeed() {
        return MochiConfig.get().buildSpeed;
    }
}
