// Stand-in for Minecraft's net.minecraft.world.phys.shapes.CollisionContext: who asks for a shape (not modelled).
package net.minecraft.world.phys.shapes;

public interface CollisionContext {
    static CollisionContext empty() { return new CollisionContext() {}; }
}
