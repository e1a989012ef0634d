/*
 * Registers the single mob type, with its hitbox, eye height and default attributes, when this
 * class loads. init has an empty body, and calling it forces that static registration.
 */
package pro.raltania.mochipets.registry;

import net.fabricmc.fabric.api.object.builder.v1.entity.FabricDefaultAttributeRegistry;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;

import pro.raltania.mochipets.entity.MochiEntity;

public final class ModEntities {

    /**
     * The width and height are in blocks.
     */
    private static final float HITBOX_W = 0.58f;
    private static final float HITBOX_H = 0.55f;

    public static final EntityType<MochiEntity> MOCHI =
            make("mochi", HITBOX_W, HITBOX_H);

    private static EntityType<MochiEntity> make(String path, float w, float h) {
        Identifier id = Identifier.fromNamespaceAndPath("mochipets", path);
        // The eye height scales with the hitbox height: 0.55 × 0.7 gives about 0.385 blocks.
        EntityType<MochiEntity> type = EntityType.Builder.of(MochiEntity::new, MobCategory.CREATURE)
                .sized(w, h)
                .eyeHeight(h * 0.7f)
                .build(ResourceKey.create(Registries.ENTITY_TYPE, id));
        Registry.register(BuiltInRegistries.ENTITY_TYPE, id, type);
        // Default attributes are registered against this type, so each MochiEntity spawns with the
        // values from MochiEntity.createAttributes.
        FabricDefaultAttributeRegistry.register(type, MochiEntity.createAttributes());
        return type;
    }

    public static void init() {}

    private ModEntities() {}
}
