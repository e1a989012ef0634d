// Stand-in for Minecraft's net.minecraft.advancements.SimpleCriterionTrigger: keeps each player's listeners and runs those whose conditions match.
package net.minecraft.advancements;

import java.util.IdentityHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.function.Predicate;

import net.minecraft.advancements.criterion.ContextAwarePredicate;
import net.minecraft.server.PlayerAdvancements;
import net.minecraft.server.level.ServerPlayer;

/**
 * Keeps listeners per advancements object and runs those whose instance passes the predicate.
 */
public abstract class SimpleCriterionTrigger<T extends SimpleCriterionTrigger.SimpleInstance> implements CriterionTrigger<T> {
    private final Map<PlayerAdvancements, Set<Listener<T>>> players = new IdentityHashMap<>();

    @Override
    public final void addPlayerListener(PlayerAdvancements advancements, Listener<T> listener) {
        players.computeIfAbsent(advancements, a -> new LinkedHashSet<>()).add(listener);
    }

    @Override
    public final void removePlayerListener(PlayerAdvancements advancements, Listener<T> listener) {
        Set<Listener<T>> listeners = players.get(advancements);
        if (listeners != null) listeners.remove(listener);
    }

    protected void trigger(ServerPlayer player, Predicate<T> predicate) {
        PlayerAdvancements advancements = player.getAdvancements();
        for (Listener<T> l : List.copyOf(players.getOrDefault(advancements, Set.of()))) {
            // Unlike Minecraft, the instance's player() condition is never checked.
            if (predicate.test(l.trigger())) l.run(advancements);
        }
    }

    public interface SimpleInstance extends CriterionTriggerInstance {
        Optional<ContextAwarePredicate> player();
    }
}
