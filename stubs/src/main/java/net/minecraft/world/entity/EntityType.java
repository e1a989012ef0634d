// Stand-in for Minecraft's net.minecraft.world.entity.EntityType: an entity kind with its factory, size and id.
package net.minecraft.world.entity;

import java.util.Optional;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.storage.ValueInput;

public class EntityType<T extends Entity> {
    private final EntityFactory<T> factory;
    private final EntityDimensions dimensions;
    private final String descriptionId;

    public EntityType(EntityFactory<T> factory, EntityDimensions dimensions, ResourceKey<EntityType<?>> key) {
        this.factory = factory;
        this.dimensions = dimensions;
        Identifier id = key.identifier();
        this.descriptionId = "entity." + id.getNamespace() + "." + id.getPath().replace('/', '.');
    }

    public static Identifier getKey(EntityType<?> type) { return BuiltInRegistries.ENTITY_TYPE.getKey(type); }

    /**
     * The spawn reason is ignored and no feature-flag check is made, while Minecraft's create
     * returns null for a type disabled in the level.
     */
    public T create(Level level, EntitySpawnReason reason) { return factory.create(this, level); }

    /** Creates and places an entity, finalizes a mob's spawn, and adds it to the level. */
    public T spawn(ServerLevel level, BlockPos pos, EntitySpawnReason reason) {
        T e = create(level, reason);
        if (e == null) return null;
        e.snapTo(pos.getX() + 0.5, pos.getY(), pos.getZ() + 0.5, level.getRandom().nextFloat() * 360f, 0f);
        if (e instanceof Mob mob) {
            mob.yHeadRot = mob.getYRot();
            mob.yBodyRot = mob.getYRot();
            mob.finalizeSpawn(level, level.getCurrentDifficultyAt(pos), reason, null);
        }
        // Only the entity itself is added here, while Minecraft's spawn adds it together with its
        // passengers.
        level.addFreshEntity(e);
        return e;
    }

    /** Creates an entity from a tag written by Entity.save (its "id" names the type). */
    public static Optional<Entity> create(ValueInput input, Level level, EntitySpawnReason reason) {
        Identifier id = Identifier.tryParse(input.getStringOr("id", ""));
        EntityType<?> type = id == null ? null : BuiltInRegistries.ENTITY_TYPE.getValue(id);
        if (type == null) return Optional.empty();
        Entity e = type.create(level, reason);
        if (e != null) e.load(input);
        return Optional.ofNullable(e);
    }

    public Holder<EntityType<?>> builtInRegistryHolder() { return BuiltInRegistries.ENTITY_TYPE.wrapAsHolder(this); }
    public EntityDimensions getDimensions() { return dimensions; }
    public Component getDescription() { return Component.translatable(descriptionId); }

    @Override public String toString() { return descriptionId; }

    @FunctionalInterface
    public interface EntityFactory<T extends Entity> {
        T create(EntityType<T> type, Level level);
    }

    public static class Builder<T extends Entity> {
        private final EntityFactory<T> factory;
        private EntityDimensions dimensions = EntityDimensions.scalable(0.6f, 1.8f);

        private Builder(EntityFactory<T> factory) { this.factory = factory; }

        /**
         * The category argument is dropped, while Minecraft's builder keeps it for the built type.
         */
        public static <T extends Entity> Builder<T> of(EntityFactory<T> factory, MobCategory category) { return new Builder<>(factory); }

        public Builder<T> sized(float width, float height) {
            dimensions = EntityDimensions.scalable(width, height);
            return this;
        }

        public Builder<T> eyeHeight(float eyeHeight) {
            dimensions = dimensions.withEyeHeight(eyeHeight);
            return this;
        }

        public EntityType<T> build(ResourceKey<EntityType<?>> key) { return new EntityType<>(factory, dimensions, key); }
    }
}
