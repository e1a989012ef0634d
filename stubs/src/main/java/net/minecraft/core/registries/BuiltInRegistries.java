// Stand-in for Minecraft's net.minecraft.core.registries.BuiltInRegistries: the code-filled registries.
package net.minecraft.core.registries;

import net.minecraft.advancements.CriterionTrigger;
import net.minecraft.core.Registry;
import net.minecraft.core.component.DataComponentType;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.material.Fluid;

/**
 * These registries start empty and are filled only by register calls; Minecraft fills and freezes
 * them at bootstrap.
 */
public final class BuiltInRegistries {
    public static final Registry<Item> ITEM = Registry.of(Registries.ITEM, "air");
    public static final Registry<Block> BLOCK = Registry.of(Registries.BLOCK, "air");
    public static final Registry<Fluid> FLUID = Registry.of(Registries.FLUID, "empty");
    /**
     * Minecraft's entity type registry defaults to pig. Here it has no default, so an unknown id
     * or an unregistered type gives null.
     */
    public static final Registry<EntityType<?>> ENTITY_TYPE = Registry.of(Registries.ENTITY_TYPE, null);
    public static final Registry<Attribute> ATTRIBUTE = Registry.of(Registries.ATTRIBUTE, null);
    public static final Registry<MobEffect> MOB_EFFECT = Registry.of(Registries.MOB_EFFECT, null);
    public static final Registry<SoundEvent> SOUND_EVENT = Registry.of(Registries.SOUND_EVENT, null);
    public static final Registry<MenuType<?>> MENU = Registry.of(Registries.MENU, null);
    public static final Registry<DataComponentType<?>> DATA_COMPONENT_TYPE = Registry.of(Registries.DATA_COMPONENT_TYPE, null);
    public static final Registry<CriterionTrigger<?>> TRIGGER_TYPES = Registry.of(Registries.TRIGGER_TYPE, null);
    public static final Registry<CreativeModeTab> CREATIVE_MODE_TAB = Registry.of(Registries.CREATIVE_MODE_TAB, null);

    private BuiltInRegistries() {}
}
