// Stand-in for Minecraft's net.minecraft.world.level.entity.EntityTypeTest: a type filter that casts.
package net.minecraft.world.level.entity;

public interface EntityTypeTest<B, T extends B> {
    T tryCast(B value);

    static <B, T extends B> EntityTypeTest<B, T> forClass(Class<T> type) {
        return v -> type.isInstance(v) ? type.cast(v) : null;
    }
}
