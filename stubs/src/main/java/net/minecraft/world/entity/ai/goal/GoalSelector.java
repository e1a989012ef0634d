// Stand-in for Minecraft's net.minecraft.world.entity.ai.goal.GoalSelector: runs goals by priority and control flags.
package net.minecraft.world.entity.ai.goal;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import it.unimi.dsi.fastutil.objects.ObjectLinkedOpenHashSet;

public class GoalSelector {
    private final Map<Goal.Flag, WrappedGoal> lockedFlags = new EnumMap<>(Goal.Flag.class);
    private final Set<WrappedGoal> availableGoals = new ObjectLinkedOpenHashSet<>();

    public void addGoal(int priority, Goal goal) { availableGoals.add(new WrappedGoal(priority, goal)); }

    /** Called once per game tick by the mob: stop goals that may not go on, start the ones that can, tick the running. */
    public void tick() {
        for (WrappedGoal w : availableGoals) if (w.isRunning() && !w.canContinueToUse()) w.stop();
        lockedFlags.values().removeIf(w -> !w.isRunning());
        // Sorted by priority so a lower number takes its flags first (Minecraft keeps insertion order).
        List<WrappedGoal> order = new ArrayList<>(availableGoals);
        order.sort((a, b) -> Integer.compare(a.getPriority(), b.getPriority()));
        for (WrappedGoal w : order) {
            if (w.isRunning() || !canTakeFlags(w) || !w.canUse()) continue;
            for (Goal.Flag f : w.getFlags()) {
                WrappedGoal prev = lockedFlags.put(f, w);
                if (prev != null) prev.stop();
            }
            w.start();
        }
        for (WrappedGoal w : availableGoals) if (w.isRunning()) w.tick();
    }

    private boolean canTakeFlags(WrappedGoal w) {
        for (Goal.Flag f : w.getFlags()) {
            WrappedGoal held = lockedFlags.get(f);
            if (held != null && held.isRunning() && !held.canBeReplacedBy(w)) return false;
        }
        return true;
    }
}
