// Stand-in for Fabric API's net.fabricmc.fabric.api.object.builder.v1.entity.FabricDefaultAttributeRegistry: default attributes for a mod's entity type.
package net.fabricmc.fabric.api.object.builder.v1.entity;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.DefaultAttributes;

public final class FabricDefaultAttributeRegistry {
    public static void register(EntityType<? extends LivingEntity> type, AttributeSupplier.Builder builder) {
        DefaultAttributes.register(type, builder.build());
    }

    private FabricDefaultAttributeRegistry() {}
}
