// Stand-in for Minecraft's net.minecraft.world.entity.Entity: id, UUID, position, motion, collision, passengers, synced data, saving.
package net.minecraft.world.entity;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.chat.Component;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.tags.BlockTags;
import net.minecraft.tags.FluidTags;
import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageSources;
import net.minecraft.world.damagesource.DamageTypes;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

public abstract class Entity {
    private static final AtomicInteger ENTITY_COUNTER = new AtomicInteger();
    private static final DamageSources DAMAGE_SOURCES = new DamageSources();
    private final EntityType<?> type;
    private int id = ENTITY_COUNTER.incrementAndGet();
    protected UUID uuid;
    private Level level;
    protected final RandomSource random = RandomSource.create();
    protected final SynchedEntityData entityData;
    private Vec3 position = Vec3.ZERO;
    private Vec3 deltaMovement = Vec3.ZERO;
    private AABB bb;
    private EntityDimensions dimensions;
    private float yRot, xRot;
    public float yRotO;
    public double xo, zo, xOld, zOld;
    public int tickCount;
    public boolean noPhysics, horizontalCollision, verticalCollision, syncVelocity;
    protected boolean onGround;
    public double fallDistance;
    private int remainingFireTicks;
    private boolean noGravity, invulnerable, shiftKeyDown, sprinting;
    private Component customName;
    private Pose pose = Pose.STANDING;
    private RemovalReason removalReason;
    private Entity vehicle;
    private final List<Entity> passengers = new ArrayList<>();

    public Entity(EntityType<?> type, Level level) {
        this.type = type;
        this.level = level;
        this.uuid = UUID.randomUUID();
        this.dimensions = type.getDimensions();
        SynchedEntityData.Builder builder = new SynchedEntityData.Builder(this);
        defineSynchedData(builder);
        this.entityData = builder.build();
        setPos(0.0, 0.0, 0.0);
    }

    protected abstract void defineSynchedData(SynchedEntityData.Builder builder);
    protected abstract void readAdditionalSaveData(ValueInput input);
    protected abstract void addAdditionalSaveData(ValueOutput output);
    public abstract boolean hurtServer(ServerLevel level, DamageSource source, float amount);

    public void onSyncedDataUpdated(EntityDataAccessor<?> key) {}

    // ---- identity ----
    public int getId() { return id; }
    public void setId(int id) { this.id = id; }
    public UUID getUUID() { return uuid; }
    public void setUUID(UUID uuid) { this.uuid = uuid; }
    public EntityType<?> getType() { return type; }
    public Level level() { return level; }
    public RandomSource getRandom() { return random; }
    /**
     * One static DamageSources is shared by every entity here, whereas Minecraft's damageSources()
     * returns the one owned by the entity's level.
     */
    public DamageSources damageSources() { return DAMAGE_SOURCES; }

    public Component getName() { return customName != null ? customName : getTypeName(); }
    protected Component getTypeName() { return type.getDescription(); }
    public Component getDisplayName() { return getName(); }
    public Component getCustomName() { return customName; }
    public void setCustomName(Component name) { customName = name; }
    public boolean hasCustomName() { return customName != null; }

    // ---- position and rotation ----
    public double getX() { return position.x; }
    public double getY() { return position.y; }
    public double getZ() { return position.z; }
    public double getY(double scale) { return position.y + getBbHeight() * scale; }
    public double getEyeY() { return position.y + getEyeHeight(); }
    public float getEyeHeight() { return dimensions.eyeHeight(); }
    public Vec3 position() { return position; }
    public Vec3 getEyePosition() { return new Vec3(getX(), getEyeY(), getZ()); }
    public BlockPos blockPosition() { return BlockPos.containing(position); }

    public void setPos(double x, double y, double z) {
        position = new Vec3(x, y, z);
        bb = dimensions.makeBoundingBox(x, y, z);
    }
    public void setPos(Vec3 pos) { setPos(pos.x, pos.y, pos.z); }
    public void setOldPos() { xo = xOld = getX(); zo = zOld = getZ(); yRotO = yRot; }

    public void snapTo(double x, double y, double z, float yRot, float xRot) {
        setPos(x, y, z);
        setYRot(yRot);
        setXRot(xRot);
        setOldPos();
    }

    public void teleportTo(double x, double y, double z) {
        stopRiding();
        snapTo(x, y, z, yRot, xRot);
        resetFallDistance();
    }

    /** Moves this entity, across levels if needed; the same object moves from one level's list to the other's. */
    public boolean teleportTo(ServerLevel to, double x, double y, double z, Set<Relative> relatives, float yRot, float xRot, boolean setCamera) {
        // Minecraft instead recreates a non-player entity as a new instance in the target level
        // and removes the original.
        if (to != level) {
            stopRiding();
            ejectPassengers();
            if (level instanceof ServerLevel from) from.removeEntity(this);
            level = to;
            snapTo(x, y, z, yRot, xRot);
            to.addFreshEntity(this);
        } else {
            // The relatives set and setCamera are ignored; Minecraft takes what relatives names as
            // offsets from the current values.
            teleportTo(x, y, z);
            setYRot(yRot);
            setXRot(xRot);
        }
        resetFallDistance();
        return true;
    }

    public float getYRot() { return yRot; }
    public void setYRot(float yRot) { this.yRot = yRot; }
    public float getXRot() { return xRot; }
    public void setXRot(float xRot) { this.xRot = Mth.clamp(xRot, -90f, 90f); }
    protected void setRot(float yRot, float xRot) { setYRot(yRot % 360f); setXRot(xRot % 360f); }
    public Direction getDirection() { return Direction.fromYRot(getYRot()); }

    public Vec3 getLookAngle() { return calculateViewVector(getXRot(), getYRot()); }
    protected final Vec3 calculateViewVector(float xRot, float yRot) {
        float x = xRot * Mth.DEG_TO_RAD, y = -yRot * Mth.DEG_TO_RAD;
        float cy = Mth.cos(y), sy = Mth.sin(y), cx = Mth.cos(x), sx = Mth.sin(x);
        return new Vec3(sy * cx, -sx, cy * cx);
    }

    // ---- size ----
    public AABB getBoundingBox() { return bb; }
    public float getBbWidth() { return dimensions.width(); }
    public float getBbHeight() { return dimensions.height(); }
    public EntityDimensions getDimensions(Pose pose) { return type.getDimensions(); }
    public void refreshDimensions() {
        dimensions = getDimensions(pose);
        setPos(getX(), getY(), getZ());
    }
    /**
     * Only stores the field; in Minecraft the pose is synced data and changing it calls
     * refreshDimensions.
     */
    public void setPose(Pose pose) { this.pose = pose; }
    public float maxUpStep() { return 0f; }
    public float getPickRadius() { return 0f; }

    // ---- motion ----
    public Vec3 getDeltaMovement() { return deltaMovement; }
    public void setDeltaMovement(Vec3 v) { deltaMovement = v; }
    public void setDeltaMovement(double x, double y, double z) { deltaMovement = new Vec3(x, y, z); }
    public void addDeltaMovement(Vec3 v) { deltaMovement = deltaMovement.add(v); }
    public void push(double x, double y, double z) { deltaMovement = deltaMovement.add(x, y, z); }
    public void push(Entity other) {
        if (isPassengerOfSameVehicle(other) || other.noPhysics || noPhysics) return;
        double dx = other.getX() - getX(), dz = other.getZ() - getZ(), d = Math.max(Math.abs(dx), Math.abs(dz));
        if (d < 0.01) return;
        d = Math.sqrt(d);
        double s = Math.min(1.0, 1.0 / d) / d * 0.05;
        dx *= s; dz *= s;
        if (!isVehicle() && isPushable()) push(-dx, 0.0, -dz);
        if (!other.isVehicle() && other.isPushable()) other.push(dx, 0.0, dz);
    }
    public boolean isPushable() { return false; }
    private boolean isPassengerOfSameVehicle(Entity other) { return vehicle != null && vehicle == other.vehicle; }

    public boolean onGround() { return onGround; }
    public boolean isNoGravity() { return noGravity; }
    public void setNoGravity(boolean noGravity) { this.noGravity = noGravity; }
    protected double getDefaultGravity() { return 0.0; }
    public final double getGravity() { return isNoGravity() ? 0.0 : getDefaultGravity(); }
    protected void applyGravity() {
        double g = getGravity();
        if (g != 0.0) setDeltaMovement(deltaMovement.add(0.0, -g, 0.0));
    }
    public void resetFallDistance() { fallDistance = 0.0; }
    public boolean causeFallDamage(double fallDistance, float multiplier, DamageSource source) { return false; }

    /** Applies a movement with plain collision against blocks that block motion (axis by axis, with step-up). */
    public void move(MoverType type, Vec3 delta) {
        if (noPhysics) {
            setPos(getX() + delta.x, getY() + delta.y, getZ() + delta.z);
            horizontalCollision = verticalCollision = false;
            return;
        }
        // Each motion-blocking block counts as a full cube here; Minecraft uses real collision
        // shapes and also collides with entities and the world border.
        Vec3 d = collide(delta);
        setPos(getX() + d.x, getY() + d.y, getZ() + d.z);
        horizontalCollision = d.x != delta.x || d.z != delta.z;
        verticalCollision = d.y != delta.y;
        boolean landed = verticalCollision && delta.y < 0.0;
        if (landed) {
            if (fallDistance > 0.0) causeFallDamage(fallDistance, 1.0f, damageSources().fall());
            resetFallDistance();
        } else if (d.y < 0.0) {
            fallDistance -= d.y;
        }
        onGround = landed;
        Vec3 v = deltaMovement;
        setDeltaMovement(d.x != delta.x ? 0.0 : v.x, verticalCollision ? 0.0 : v.y, d.z != delta.z ? 0.0 : v.z);
    }

    private Vec3 collide(Vec3 delta) {
        AABB box = getBoundingBox();
        Vec3 plain = collideBox(box, delta);
        float step = maxUpStep();
        boolean blocked = plain.x != delta.x || plain.z != delta.z;
        if (step > 0f && blocked && (onGround || (delta.y < 0.0 && plain.y != delta.y))) {
            Vec3 up = collideBox(box, new Vec3(0.0, step, 0.0));
            Vec3 across = collideBox(box.move(up), new Vec3(delta.x, 0.0, delta.z));
            Vec3 down = collideBox(box.move(up.add(across)), new Vec3(0.0, -up.y, 0.0));
            Vec3 stepped = up.add(across).add(down);
            if (stepped.horizontalDistanceSqr() > plain.horizontalDistanceSqr()) return stepped;
        }
        return plain;
    }

    private Vec3 collideBox(AABB box, Vec3 d) {
        // Always sweeps Y, then X, then Z; Minecraft resolves Y first and then whichever
        // horizontal axis moves farther.
        double dy = sweep(box, d.y, 1);
        box = box.move(0.0, dy, 0.0);
        double dx = sweep(box, d.x, 0);
        box = box.move(dx, 0.0, 0.0);
        double dz = sweep(box, d.z, 2);
        return new Vec3(dx, dy, dz);
    }

    private double sweep(AABB box, double d, int axis) {
        if (d == 0.0) return 0.0;
        AABB reach = box.expandTowards(axis == 0 ? d : 0.0, axis == 1 ? d : 0.0, axis == 2 ? d : 0.0);
        double[] min = {box.minX, box.minY, box.minZ}, max = {box.maxX, box.maxY, box.maxZ};
        BlockPos.MutableBlockPos p = new BlockPos.MutableBlockPos();
        for (int x = Mth.floor(reach.minX); x <= Mth.floor(reach.maxX - 1.0E-7); x++)
            for (int y = Mth.floor(reach.minY); y <= Mth.floor(reach.maxY - 1.0E-7); y++)
                for (int z = Mth.floor(reach.minZ); z <= Mth.floor(reach.maxZ - 1.0E-7); z++) {
                    if (!level.getBlockState(p.set(x, y, z)).blocksMotion()) continue;
                    int[] b = {x, y, z};
                    boolean overlaps = true;
                    for (int a = 0; a < 3; a++)
                        if (a != axis && (max[a] <= b[a] + 1.0E-7 || min[a] >= b[a] + 1 - 1.0E-7)) overlaps = false;
                    if (!overlaps) continue;
                    if (d > 0.0 && max[axis] <= b[axis] + 1.0E-7) d = Math.min(d, b[axis] - max[axis]);
                    else if (d < 0.0 && min[axis] >= b[axis] + 1 - 1.0E-7) d = Math.max(d, b[axis] + 1 - min[axis]);
                }
        return d;
    }

    public boolean isInWall() {
        if (noPhysics) return false;
        // Tests only the block at eye height; Minecraft tests a thin box around the eyes against
        // suffocating blocks' shapes.
        BlockPos eye = BlockPos.containing(getX(), getEyeY(), getZ());
        return level.getBlockState(eye).blocksMotion();
    }

    // ---- fluids and fire ----
    public boolean isInWater() { return level.getFluidState(blockPosition()).is(FluidTags.WATER); }
    public boolean isUnderWater() { return level.getFluidState(BlockPos.containing(getX(), getEyeY(), getZ())).is(FluidTags.WATER); }
    public boolean isInLava() { return level.getFluidState(blockPosition()).is(FluidTags.LAVA); }
    public boolean fireImmune() { return false; }
    public boolean isOnFire() { return !fireImmune() && remainingFireTicks > 0; }
    public int getRemainingFireTicks() { return remainingFireTicks; }
    public void igniteForSeconds(float seconds) { remainingFireTicks = Math.max(remainingFireTicks, Mth.floor(seconds * 20f)); }
    public void clearFire() { remainingFireTicks = 0; }

    // ---- flags ----
    public boolean isShiftKeyDown() { return shiftKeyDown; }
    /**
     * Also switches the pose here; in Minecraft this only sets the sneaking flag, and a player's
     * pose is worked out separately each tick.
     */
    public void setShiftKeyDown(boolean down) { shiftKeyDown = down; pose = down ? Pose.CROUCHING : Pose.STANDING; }
    public boolean isCrouching() { return pose == Pose.CROUCHING; }
    public boolean isSprinting() { return sprinting; }
    public void setSprinting(boolean sprinting) { this.sprinting = sprinting; }
    public boolean isSwimming() { return sprinting && isInWater() && !isPassenger(); }
    public boolean isSpectator() { return false; }
    public void setInvulnerable(boolean invulnerable) { this.invulnerable = invulnerable; }
    /**
     * Ignores its argument here; in Minecraft it turns the glowing tag on or off.
     */
    public void setGlowingTag(boolean glowing) {}
    public boolean isAttackable() { return true; }
    public InteractionResult interact(Player player, InteractionHand hand) { return InteractionResult.PASS; }

    public boolean isInvulnerableTo(ServerLevel level, DamageSource source) {
        if (isRemoved()) return true;
        // Fixed type checks stand in for Minecraft's damage type tags; unlike Minecraft, a
        // creative player's attack does not bypass invulnerability and in_fire is not blocked for
        // fire-immune entities.
        if (invulnerable && !source.is(DamageTypes.GENERIC_KILL) && !source.is(DamageTypes.FELL_OUT_OF_WORLD)) return true;
        return fireImmune() && (source.is(DamageTypes.ON_FIRE) || source.is(DamageTypes.LAVA));
    }

    /** Called on the entity that caused a death (DamageSource.getEntity()), as in Minecraft. */
    public boolean killedEntity(ServerLevel level, LivingEntity killed, DamageSource source) { return true; }

    // ---- sound ----
    public SoundSource getSoundSource() { return SoundSource.NEUTRAL; }
    public void playSound(SoundEvent sound, float volume, float pitch) {
        // No silent check here; Minecraft plays nothing for a silent entity.
        level.playSound(null, getX(), getY(), getZ(), sound, getSoundSource(), volume, pitch);
    }

    // ---- distance ----
    public double distanceToSqr(Entity other) { return distanceToSqr(other.position()); }
    public double distanceToSqr(Vec3 v) { return distanceToSqr(v.x, v.y, v.z); }
    public double distanceToSqr(double x, double y, double z) {
        double dx = getX() - x, dy = getY() - y, dz = getZ() - z;
        return dx * dx + dy * dy + dz * dz;
    }

    // ---- tick ----
    public void tick() { baseTick(); }

    public void baseTick() {
        xOld = xo = getX(); zOld = zo = getZ();
        yRotO = yRot;
        tickCount++;
        if (vehicle != null && vehicle.isRemoved()) stopRiding();
        if (level instanceof ServerLevel sl) {
            if (isInLava() && !fireImmune()) {
                igniteForSeconds(15f);
                hurtServer(sl, damageSources().lava(), 4f);
            }
            if (level.getBlockState(blockPosition()).is(BlockTags.FIRE) && !fireImmune()) igniteForSeconds(8f);
            if (isInWater()) clearFire();
            if (remainingFireTicks > 0) {
                if (fireImmune()) remainingFireTicks = Math.max(0, remainingFireTicks - 4);
                else if (remainingFireTicks-- % 20 == 0 && !isInLava()) hurtServer(sl, damageSources().onFire(), 1f);
            }
            if (getY() < level.getMinY() - 64) onBelowWorld();
        }
    }

    protected void onBelowWorld() { discard(); }

    // ---- passengers ----
    public boolean startRiding(Entity vehicle) { return startRiding(vehicle, false, true); }

    public boolean startRiding(Entity vehicle, boolean force, boolean sendEventAndTriggers) {
        // Only these two cases are refused; Minecraft also refuses rides that loop back through
        // this entity's passengers, and vehicles that cannot take it.
        if (vehicle == this.vehicle || vehicle == this) return false;
        if (isPassenger()) stopRiding();
        setPose(Pose.STANDING);
        this.vehicle = vehicle;
        vehicle.addPassenger(this);
        vehicle.positionRider(this);
        return true;
    }

    public void stopRiding() {
        if (vehicle == null) return;
        Entity old = vehicle;
        vehicle = null;
        old.removePassenger(this);
    }

    public void ejectPassengers() {
        for (Entity p : new ArrayList<>(passengers)) p.stopRiding();
    }

    protected void addPassenger(Entity passenger) { passengers.add(passenger); }
    protected void removePassenger(Entity passenger) { passengers.remove(passenger); }
    public List<Entity> getPassengers() { return List.copyOf(passengers); }
    public Entity getFirstPassenger() { return passengers.isEmpty() ? null : passengers.get(0); }
    public boolean hasPassenger(Entity e) { return passengers.contains(e); }
    public boolean isVehicle() { return !passengers.isEmpty(); }
    public boolean isPassenger() { return vehicle != null; }
    public Entity getVehicle() { return vehicle; }
    public LivingEntity getControllingPassenger() { return null; }

    public final void positionRider(Entity passenger) { positionRider(passenger, Entity::setPos); }

    protected void positionRider(Entity passenger, MoveFunction callback) {
        if (!hasPassenger(passenger)) return;
        Vec3 at = getPassengerRidingPosition(passenger);
        // Minecraft first rotates this offset by the vehicle's yaw and subtracts the passenger's
        // own vehicle attachment point.
        callback.accept(passenger, at.x, at.y, at.z);
    }

    public Vec3 getPassengerRidingPosition(Entity passenger) {
        return position().add(getPassengerAttachmentPoint(passenger, dimensions, 1.0f));
    }

    protected Vec3 getPassengerAttachmentPoint(Entity passenger, EntityDimensions dims, float scale) {
        return new Vec3(0.0, dims.height(), 0.0);
    }

    // ---- removal ----
    public boolean isAlive() { return !isRemoved(); }
    public boolean isRemoved() { return removalReason != null; }
    public void remove(RemovalReason reason) { setRemoved(reason); }
    public void discard() { remove(RemovalReason.DISCARDED); }
    public void kill(ServerLevel level) { remove(RemovalReason.KILLED); }
    protected void setRemoved(RemovalReason reason) {
        if (removalReason == null) removalReason = reason;
        // Nothing tells the level here; in Minecraft removal also calls the level callback that
        // takes the entity out of the level's entity lists.
        ejectPassengers();
        stopRiding();
    }

    // ---- saving ----
    /** Writes "id" (the type's registry id) and the rest; false when removed. */
    public boolean save(ValueOutput output) {
        if (isRemoved()) return false;
        output.putString("id", EntityType.getKey(type).toString());
        saveWithoutId(output);
        return true;
    }

    public void saveWithoutId(ValueOutput output) {
        // These keys differ from Minecraft's, which writes "Pos", "Motion" and "Rotation" lists,
        // the UUID as an int array and the custom name as a text component.
        output.putDouble("X", getX()); output.putDouble("Y", getY()); output.putDouble("Z", getZ());
        output.putDouble("MotionX", deltaMovement.x); output.putDouble("MotionY", deltaMovement.y); output.putDouble("MotionZ", deltaMovement.z);
        output.putFloat("YRot", yRot); output.putFloat("XRot", xRot);
        output.putInt("Fire", remainingFireTicks);
        output.putBoolean("OnGround", onGround);
        output.putBoolean("Invulnerable", invulnerable);
        output.putString("UUID", uuid.toString());
        if (customName != null) output.putString("CustomName", customName.getString());
        if (noGravity) output.putBoolean("NoGravity", true);
        addAdditionalSaveData(output);
    }

    public void load(ValueInput input) {
        snapTo(input.getDoubleOr("X", 0), input.getDoubleOr("Y", 0), input.getDoubleOr("Z", 0),
                input.getFloatOr("YRot", 0f), input.getFloatOr("XRot", 0f));
        setDeltaMovement(input.getDoubleOr("MotionX", 0), input.getDoubleOr("MotionY", 0), input.getDoubleOr("MotionZ", 0));
        remainingFireTicks = input.getIntOr("Fire", 0);
        onGround = input.getBooleanOr("OnGround", false);
        invulnerable = input.getBooleanOr("Invulnerable", false);
        String id = input.getStringOr("UUID", "");
        if (!id.isEmpty()) uuid = UUID.fromString(id);
        String name = input.getStringOr("CustomName", "");
        customName = name.isEmpty() ? null : Component.literal(name);
        noGravity = input.getBooleanOr("NoGravity", false);
        readAdditionalSaveData(input);
    }

    @Override public String toString() {
        return getClass().getSimpleName() + "['" + getName().getString() + "'/" + id + ", " + String.format("%.2f, %.2f, %.2f", getX(), getY(), getZ()) + "]";
    }

    @FunctionalInterface
    public interface MoveFunction {
        void accept(Entity entity, double x, double y, double z);
    }

    public enum RemovalReason {
        KILLED, DISCARDED
    }
}
