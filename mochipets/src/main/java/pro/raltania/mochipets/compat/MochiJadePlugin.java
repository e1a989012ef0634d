/*
 * Builds a Jade tooltip for Mochi pets. registerClient binds the single enum provider to
 * MochiEntity, and appendTooltip adds translatable lines read from the pet's state. The variant
 * line is shown for every Mochi. Level, role, bond and guard lines are shown only for tamed ones.
 * The pouch, armor, backpack, bow, archer-form and storm lines each depend on their own condition.
 */
package pro.raltania.mochipets.compat;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;

import pro.raltania.mochipets.entity.MochiEntity;

import snownee.jade.api.EntityAccessor;
import snownee.jade.api.IEntityComponentProvider;
import snownee.jade.api.ITooltip;
import snownee.jade.api.IWailaClientRegistration;
import snownee.jade.api.IWailaPlugin;
import snownee.jade.api.config.IPluginConfig;

/**
 * Jade integration — show Mochi stats when looking at the pet.
 */
public class MochiJadePlugin implements IWailaPlugin {

    @Override
    public void registerClient(IWailaClientRegistration registration) {
        // Binding to MochiEntity.class limits which entities Jade passes to this provider.
        registration.registerEntityComponent(MochiInfo.INSTANCE, MochiEntity.class);
    }

    public enum MochiInfo implements IEntityComponentProvider {
        INSTANCE;

        /**
         * Key that Jade uses to identify this provider, handed back by getUid.
         */
        private static final Identifier UID = Identifier.fromNamespaceAndPath("mochipets", "mochi_info");

        @Override
        public void appendTooltip(ITooltip tooltip, EntityAccessor accessor, IPluginConfig config) {
            // The pattern check binds m; any other entity gets no lines at all.
            if (!(accessor.getEntity() instanceof MochiEntity m)) return;
            // The variant name is itself a nested translatable key: textureName "x" becomes
            // "mochipets.variant.x", passed as the argument of the outer line.
            tooltip.add(Component.translatable("mochipets.jade.variant",
                    Component.translatable("mochipets.variant." + m.getVariant().textureName())));
            if (m.isTame()) {
                tooltip.add(Component.translatable("mochipets.jade.level", m.mochiLevel()));
                tooltip.add(Component.translatable("mochipets.jade.role",
                        Component.translatable("mochipets.role." + m.personalityKey())));
                // Gets two arguments: the translated bond name from bondKey, then the raw bond
                // value.
                tooltip.add(Component.translatable("mochipets.jade.bond",
                        Component.translatable("mochipets.bond." + m.bondKey()), m.bond()));
                if (m.isGuarding()) {
                    tooltip.add(Component.translatable("mochipets.jade.guard"));
                }
            }
            // ── Item pouch ─────────────────────────────────
            if (m.pouchCapacity() > 0 && m.pouchFilled() > 0) {
                // Reached only when a pouch exists and holds something, so an empty pouch shows
                // nothing.
                tooltip.add(Component.translatable("mochipets.jade.pouch", m.pouchFilled()));
            }
            // ── Armor ─────────────────────────────────────
            if (m.armorTier() > 0) {
                tooltip.add(Component.translatable("mochipets.jade.armor", m.armorTier()));
            }
            // ── Backpack / storage inventory ──────────────
            if (m.hasBackpack()) {
                // The used count comes first and the unlocked slot count second.
                tooltip.add(Component.translatable("mochipets.jade.backpack",
                        m.backpackUsedSynced(), m.unlockedBackpackSlots()));
            }
            // ── Bow / mastery ─────────────────────────────
            if (m.hasBow()) {
                // Only BOW_EMPTY selects the empty key; any other bow state uses the plain bow
                // line.
                tooltip.add(Component.translatable(m.bowState() == MochiEntity.BOW_EMPTY
                        ? "mochipets.jade.bow_empty" : "mochipets.jade.bow"));
                if (m.archerStance()) {
                    tooltip.add(Component.translatable("mochipets.jade.archer_stance"));
                }
                if (m.archeryMastery() > 0) {
                    tooltip.add(Component.translatable("mochipets.jade.mastery", m.archeryMastery()));
                }
            }
            // ── Archer Form ───────────────────────────────
            if (m.isArcherForm()) {
                tooltip.add(Component.translatable("mochipets.jade.archer_form"));
            }
            // ── Storm charge ──────────────────────────────
            if (m.stormUnlocked() && m.stormCharge() > 0) {
                // Progress is turned into a whole percent: 0.374f × 100 = 37.4, rounded to 37.
                tooltip.add(Component.translatable("mochipets.jade.storm",
                        Math.round(m.stormProgress() * 100f)));
            }
        }

        @Override
        public Identifier getUid() {
            return UID;
        }
    }
}
