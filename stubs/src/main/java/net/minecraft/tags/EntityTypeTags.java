// Stand-in for Minecraft's net.minecraft.tags.EntityTypeTags: the entity type tags the mod reads, with their existing vanilla members.
package net.minecraft.tags;

import net.minecraft.core.registries.Registries;
import net.minecraft.world.entity.EntityType;

public final class EntityTypeTags {
    public static final TagKey<EntityType<?>> SENSITIVE_TO_SMITE = TagKey.vanilla(Registries.ENTITY_TYPE,
            "sensitive_to_smite", "zombie");
    public static final TagKey<EntityType<?>> SENSITIVE_TO_BANE_OF_ARTHROPODS = TagKey.vanilla(Registries.ENTITY_TYPE,
            "sensitive_to_bane_of_arthropods");

    private EntityTypeTags() {}
}
