// Stand-in for Minecraft's net.minecraft.server.level.ServerLevel: a server-side level that ticks its entities and random block ticks.
package net.minecraft.server.level;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.function.Predicate;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.ServerLevelAccessor;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.ChunkAccess;
import net.minecraft.world.level.entity.EntityTypeTest;

public class ServerLevel extends Level implements ServerLevelAccessor {
    private final MinecraftServer server;
    /** The randomTickSpeed game rule: random ticks per 16x16x16 section and tick. */
    public int randomTickSpeed = 3;

    public ServerLevel(MinecraftServer server, ResourceKey<Level> dimension) {
        super(dimension, false, null);
        this.server = server;
    }

    public MinecraftServer getServer() { return server; }
    @Override public ServerLevel getLevel() { return this; }

    @Override public List<ServerPlayer> players() {
        List<ServerPlayer> out = new ArrayList<>();
        for (Entity e : getAllEntities()) if (e instanceof ServerPlayer p && !p.isRemoved()) out.add(p);
        return out;
    }

    public <T extends Entity> List<? extends T> getEntities(EntityTypeTest<Entity, T> test, Predicate<? super T> filter) {
        List<T> out = new ArrayList<>();
        for (Entity e : getAllEntities()) {
            T t = test.tryCast(e);
            if (t != null && !e.isRemoved() && filter.test(t)) out.add(t);
        }
        return out;
    }
    public Entity getEntityInAnyDimension(UUID id) {
        for (ServerLevel l : server.getAllLevels()) {
            Entity e = l.getEntity(id);
            if (e != null) return e;
        }
        return null;
    }
    public void removeEntity(Entity entity) { getAllEntities().remove(entity); }
    public ChunkAccess getChunk(int x, int z) { return new ChunkAccess(x, z); }

    /** Particles are not shown; the count of viewers (players in this level) is returned as in Minecraft. */
    public int sendParticles(ParticleOptions particle, double x, double y, double z, int count, double dx, double dy, double dz, double speed) {
        return players().size();
    }

    /** One game tick: time, random block ticks of placed blocks, then every entity; removed ones leave the list. */
    public void tick() {
        advanceTime();
        for (Map.Entry<BlockPos, BlockState> e : List.copyOf(placedBlocks().entrySet())) {
            BlockState state = e.getValue();
            if (!state.isRandomlyTicking()) continue;
            for (int i = 0; i < randomTickSpeed; i++) {
                if (random.nextInt(4096) == 0 && getBlockState(e.getKey()) == state) {
                    state.randomTick(this, e.getKey(), random);
                    break;
                }
            }
        }
        for (Entity e : getAllEntities()) if (!e.isRemoved()) e.tick();
        getAllEntities().removeIf(Entity::isRemoved);
    }
}
