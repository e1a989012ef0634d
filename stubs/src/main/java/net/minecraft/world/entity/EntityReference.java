// Stand-in for Minecraft's net.minecraft.world.entity.EntityReference: an entity known by UUID, resolved in a level.
package net.minecraft.world.entity;

import java.util.UUID;
import net.minecraft.world.level.Level;

public final class EntityReference<T extends Entity> {
    private final UUID uuid;

    private EntityReference(UUID uuid) { this.uuid = uuid; }

    public static <T extends Entity> EntityReference<T> of(T entity) { return new EntityReference<>(entity.getUUID()); }
    public static <T extends Entity> EntityReference<T> of(UUID uuid) { return new EntityReference<>(uuid); }

    public UUID getUUID() { return uuid; }
    public boolean matches(Entity e) { return uuid.equals(e.getUUID()); }

    public T getEntity(Level level, Class<T> type) {
        Entity e = level.getEntity(uuid);
        return type.isInstance(e) ? type.cast(e) : null;
    }
}
