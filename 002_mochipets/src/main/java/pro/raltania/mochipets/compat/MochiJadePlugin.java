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
 * Jade integration: shows a Mochi's variant, level, personality role, pouch
 * and armor on the HUD tooltip.
 */
public class MochiJadePlugin implements IWailaPlugin {

    @Override
    public void registerClient(IWailaClientRegistration registration) {
        registration.registerEntityComponent(MochiInfo.INSTANCE, MochiEntity.class);
    }

    public enum MochiInfo implements IEntityComponentProvider {
        INSTANCE;

        private static final Identifier UID =
                Identifier.fromNamespaceAndPath("mochipets", "mochi_info");

        @Override
        public void appendTooltip(ITooltip tooltip, EntityAccessor accessor, IPluginConfig config) {
            if (!(accessor.getEntity() instanceof MochiEntity m)) return;
            tooltip.add(Component.translatable("mochipets.jade.variant",
                    Component.translatable("mochipets.variant."
                            + m.getVariant().textureName())));
            if (m.isTame()) {
                tooltip.add(Component.translatable("mochipets.jade.level", m.mochiLevel()));
                tooltip.add(Component.translatable("mochipets.jade.role",
                        Component.translatable("mochipets.role." + m.personalityKey())));
            }
            if (m.cheekPouchSlots() > 0) {
                tooltip.add(Component.translatable("mochipets.jade.pouch", m.cheekPouchSlots()));
            }
            if (m.armorTier() > 0) {
                tooltip.add(Component.translatable("mochipets.jade.armor", m.armorTier()));
            }
        }

        @Override
        public Identifier getUid() {
            return UID;
        }
    }
}
