/*
 * Registers one advancement trigger, mochipets:mochi_event, whose criteria each name an event
 * string. Calling fire with a player and an event meets every criterion of that player whose event
 * matches exactly. Registration runs when the class loads, which init forces.
 */
package pro.raltania.mochipets.registry;

import java.util.Optional;

import com.mojang.serialization.Codec;

import net.minecraft.advancements.SimpleCriterionTrigger;
import net.minecraft.advancements.criterion.ContextAwarePredicate;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerPlayer;

public final class ModCriteria {

    /** {@code mochipets:mochi_event}: met when the named Mochi event fires, conditions {@code {"event": "tamed"}}. */
    public static final MochiEventTrigger MOCHI_EVENT = Registry.register(BuiltInRegistries.TRIGGER_TYPES,
            Identifier.fromNamespaceAndPath("mochipets", "mochi_event"), new MochiEventTrigger());

    public static final class MochiEventTrigger extends SimpleCriterionTrigger<MochiEventTrigger.Instance> {

        @Override
        public Codec<Instance> codec() {
            return Instance.CODEC;
        }

        /** Meets every criterion of this player that names the event. */
        public void fire(ServerPlayer player, String event) {
            // Matching uses exact string equality, so an event that differs in case or spelling
            // never matches.
            trigger(player, instance -> instance.event().equals(event));
        }

        public record Instance(String event) implements SimpleCriterionTrigger.SimpleInstance {
            static final Codec<Instance> CODEC = Codec.STRING.fieldOf("event").xmap(Instance::new, Instance::event).codec();

            @Override
            public Optional<ContextAwarePredicate> player() {
                // There are no player conditions, so the event string alone decides a match.
                return Optional.empty();
            }
        }
    }

    public static void init() {
        // Referenced to trigger loading.
    }

    private ModCriteria() {}
}
