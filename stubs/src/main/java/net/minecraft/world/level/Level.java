// Stand-in for Minecraft's net.minecraft.world.level.Level: a block map over flat ground, block entities, entities, time and one biome.
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Predicate;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.Holder;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.phys.AABB;

public abstract class Level implements LevelAccessor {
    public static final ResourceKey<Level> OVERWORLD = key("overworld"), NETHER = key("the_nether"), END = key("the_end");
    private static final int GROUND_TOP = 63;

    /** The world's contents; a client level shares the server level's. */
    protected static final class Data {
        final Map<BlockPos, BlockState> blocks = new HashMap<>();
        final Map<BlockPos, BlockEntity> blockEntities = new HashMap<>();
        final List<Entity> entities = new CopyOnWriteArrayList<>();
        long gameTime, dayTime;
        Holder<Biome> biome;
    }

    protected final Data data;
    private final ResourceKey<Level> dimension;
    private final boolean clientSide;
    private final BlockState fill, top;
    public final RandomSource random = RandomSource.create();

    /** {@code sameWorld}: the level whose contents this one shows (for a client level), or null for a new one. */
    protected Level(ResourceKey<Level> dimension, boolean clientSide, Level sameWorld) {
        this.dimension = dimension;
        this.clientSide = clientSide;
        this.data = sameWorld != null ? sameWorld.data : new Data();
        Block ground = dimension == NETHER ? Blocks.NETHERRACK : dimension == END ? Blocks.END_STONE : Blocks.DIRT;
        fill = ground.defaultBlockState();
        top = (dimension == NETHER || dimension == END ? ground : Blocks.GRASS_BLOCK).defaultBlockState();
        if (data.biome == null) data.biome = biome(dimension == NETHER ? "nether_wastes" : dimension == END ? "the_end" : "plains");
    }

    private static ResourceKey<Level> key(String path) { return ResourceKey.create(Registries.DIMENSION, Identifier.withDefaultNamespace(path)); }
    private static Holder<Biome> biome(String path) {
        return RegistryAccess.INSTANCE.lookupOrThrow(Registries.BIOME).getOrThrow(ResourceKey.create(Registries.BIOME, Identifier.withDefaultNamespace(path)));
    }

    public ResourceKey<Level> dimension() { return dimension; }
    public boolean isClientSide() { return clientSide; }
    public RandomSource getRandom() { return random; }
    public RegistryAccess registryAccess() { return RegistryAccess.INSTANCE; }

    // ---- time and biome ----
    public long getGameTime() { return data.gameTime; }
    public void setDayTime(long time) { data.dayTime = time; }
    protected void advanceTime() { data.gameTime++; data.dayTime++; }
    /** Night is 13000..23000 of the day; the sky then darkens by 11 light levels. */
    private int getSkyDarken() { long t = data.dayTime % 24000; return t >= 13000 && t < 23000 ? 11 : 0; }
    /**
     * Every position gets the one shared biome, while Minecraft looks the biome up per position.
     */
    @Override public Holder<Biome> getBiome(BlockPos pos) { return data.biome; }
    public void setBiome(Holder<Biome> biome) { data.biome = biome; }

    // ---- blocks ----
    @Override public int getMinY() { return 0; }
    @Override public int getMaxY() { return 319; }

    @Override public BlockState getBlockState(BlockPos pos) {
        BlockState s = data.blocks.get(pos);
        if (s != null) return s;
        int y = pos.getY();
        return y < 0 || y > GROUND_TOP ? Blocks.AIR.defaultBlockState() : y == 0 ? Blocks.BEDROCK.defaultBlockState() : y == GROUND_TOP ? top : fill;
    }

    /** Puts the state there; makes or drops the block entity; neighbours get shape updates unless flag 16. False when nothing changed. */
    public boolean setBlock(BlockPos pos, BlockState state, int flags) {
        if (isOutsideBuildHeight(pos)) return false;
        BlockState old = getBlockState(pos);
        if (old == state) return false;
        BlockPos at = pos.immutable();
        data.blocks.put(at, state);
        if (old.getBlock() != state.getBlock()) {
            data.blockEntities.remove(at);
            if (state.getBlock() instanceof EntityBlock eb) {
                data.blockEntities.put(at, eb.newBlockEntity(at, state));
            }
        }
        // Flags other than 16 are ignored here. In Minecraft, flag 1 notifies neighbours and flag
        // 2 sends the change to clients. Minecraft also updates neighbour shapes through
        // updateShape rather than this survival check.
        if ((flags & 16) == 0) for (Direction d : Direction.values()) { // shape updates: a neighbour that can no longer stand breaks
            BlockPos n = at.relative(d);
            if (!getBlockState(n).canSurvive(this, n)) destroyBlock(n, true);
        }
        return true;
    }
    public boolean setBlockAndUpdate(BlockPos pos, BlockState state) { return setBlock(pos, state, 3); }
    public boolean destroyBlock(BlockPos pos, boolean drop) { return destroyBlock(pos, drop, null); }

    /** Breaks the block: its drops (and a container's contents) fall as items, air takes its place. */
    public boolean destroyBlock(BlockPos pos, boolean drop, Entity breaker) {
        BlockState state = getBlockState(pos);
        // Minecraft also breaks fluids and waterlogged blocks, leaving the block's fluid in place.
        // This stub refuses any state with a fluid and otherwise always leaves air.
        if (state.isAir() || !state.getFluidState().isEmpty()) return false;
        BlockEntity be = getBlockEntity(pos);
        if (drop) {
            Block.dropResources(state, this, pos, be, breaker, ItemStack.EMPTY);
            if (be instanceof net.minecraft.world.Container c)
                for (int i = 0; i < c.getContainerSize(); i++) Block.popResource(this, pos, c.removeItemNoUpdate(i));
        }
        return setBlock(pos, Blocks.AIR.defaultBlockState(), 3);
    }

    public BlockEntity getBlockEntity(BlockPos pos) { return data.blockEntities.get(pos); }
    /** Positions of blocks set since the world began (everything else is the flat ground). */
    public Map<BlockPos, BlockState> placedBlocks() { return data.blocks; }
    public void destroyBlockProgress(int breakerId, BlockPos pos, int progress) {}

    /** Top of the column: one above the highest block the heightmap counts. */
    @Override public int getHeight(Heightmap.Types type, int x, int z) {
        BlockPos.MutableBlockPos p = new BlockPos.MutableBlockPos();
        for (int y = getMaxY(); y >= getMinY(); y--) if (type.isOpaque().test(getBlockState(p.set(x, y, z)))) return y + 1;
        return getMinY();
    }

    /** Sky light is 15 where nothing but air is above, block light falls off by 1 per block (Manhattan) from emitters. */
    @Override public int getRawBrightness(BlockPos pos, int skyDarkening) {
        int sky = canSeeSky(pos) ? 15 - skyDarkening : 0, block = 0;
        for (Map.Entry<BlockPos, BlockState> e : data.blocks.entrySet()) {
            int l = e.getValue().getLightEmission();
            if (l <= block) continue;
            BlockPos p = e.getKey();
            block = Math.max(block, l - Math.abs(p.getX() - pos.getX()) - Math.abs(p.getY() - pos.getY()) - Math.abs(p.getZ() - pos.getZ()));
        }
        return Math.max(sky, block);
    }
    public int getMaxLocalRawBrightness(BlockPos pos) { return getRawBrightness(pos, getSkyDarken()); }
    public boolean canSeeSky(BlockPos pos) {
        BlockPos.MutableBlockPos p = new BlockPos.MutableBlockPos();
        for (int y = pos.getY() + 1; y <= getMaxY(); y++) if (!getBlockState(p.set(pos.getX(), y, pos.getZ())).isAir()) return false;
        return true;
    }


    // ---- entities ----
    public boolean addFreshEntity(Entity entity) {
        if (data.entities.contains(entity)) return false;
        data.entities.add(entity);
        return true;
    }
    public List<Entity> getAllEntities() { return data.entities; }
    public Entity getEntity(int id) {
        for (Entity e : data.entities) if (e.getId() == id) return e;
        return null;
    }
    public Entity getEntity(UUID id) {
        for (Entity e : data.entities) if (e.getUUID().equals(id)) return e;
        return null;
    }
    public <T extends Entity> List<T> getEntitiesOfClass(Class<T> type, AABB box, Predicate<? super T> filter) {
        List<T> out = new ArrayList<>();
        for (Entity e : data.entities)
            if (type.isInstance(e) && !e.isRemoved() && e.getBoundingBox().intersects(box) && filter.test(type.cast(e))) out.add(type.cast(e));
        return out;
    }
    public <T extends Entity> List<T> getEntitiesOfClass(Class<T> type, AABB box) { return getEntitiesOfClass(type, box, e -> true); }
    public List<Entity> getEntities(Entity except, AABB box, Predicate<? super Entity> filter) {
        return getEntitiesOfClass(Entity.class, box, e -> e != except && filter.test(e));
    }
    public List<? extends Player> players() { return getEntitiesOfClass(Player.class, AABB_ALL); }
    private static final AABB AABB_ALL = new AABB(-3.0E7, -1.0E4, -3.0E7, 3.0E7, 1.0E4, 3.0E7);

    /** The nearest player within {@code distance} (any distance when negative). */
    public Player getNearestPlayer(Entity from, double distance) {
        Player best = null;
        double bd = distance < 0 ? Double.MAX_VALUE : distance * distance;
        for (Player p : players()) {
            double d = p.distanceToSqr(from);
            if (!p.isSpectator() && p.isAlive() && d < bd) { bd = d; best = p; }
        }
        return best;
    }

    // ---- effects (nothing is heard or seen) ----
    public void playSound(Entity except, double x, double y, double z, SoundEvent sound, SoundSource source, float volume, float pitch) {}
    public void playSound(Entity except, BlockPos pos, SoundEvent sound, SoundSource source, float volume, float pitch) {}
    public void broadcastEntityEvent(Entity entity, byte event) {}
}
