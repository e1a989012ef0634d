// Stand-in for Minecraft's net.minecraft.advancements.CriterionTrigger: a trigger type, its conditions codec and the players' listeners.
package net.minecraft.advancements;

import com.mojang.serialization.Codec;

import net.minecraft.server.PlayerAdvancements;

public interface CriterionTrigger<T extends CriterionTriggerInstance> {
    void addPlayerListener(PlayerAdvancements advancements, Listener<T> listener);

    void removePlayerListener(PlayerAdvancements advancements, Listener<T> listener);

    Codec<T> codec();

    /** One criterion of one advancement, waiting for its trigger. */
    record Listener<T extends CriterionTriggerInstance>(T trigger, AdvancementHolder advancement, String criterion) {
        public void run(PlayerAdvancements advancements) {
            advancements.award(advancement, criterion);
        }
    }
}
