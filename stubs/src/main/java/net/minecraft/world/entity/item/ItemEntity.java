// Stand-in for Minecraft's net.minecraft.world.entity.item.ItemEntity: a dropped stack that falls, ages and is picked up.
package net.minecraft.world.entity.item;

import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EntityTypes;
import net.minecraft.world.entity.MoverType;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;
import net.minecraft.world.phys.Vec3;

public class ItemEntity extends Entity {
    private static final int LIFETIME = 6000, INFINITE_PICKUP_DELAY = 32767, UNLIMITED_AGE = -32768;
    private ItemStack item = ItemStack.EMPTY;
    private int age, pickupDelay;
    private float health = 5f;

    public ItemEntity(EntityType<? extends ItemEntity> type, Level level) {
        super(type, level);
    }

    public ItemEntity(Level level, double x, double y, double z, ItemStack stack) {
        this(EntityTypes.ITEM, level);
        setPos(x, y, z);
        setDeltaMovement(random.nextDouble() * 0.2 - 0.1, 0.2, random.nextDouble() * 0.2 - 0.1);
        setYRot(random.nextFloat() * 360f);
        setItem(stack);
    }

    public ItemStack getItem() { return item; }
    public void setItem(ItemStack stack) { item = stack; }
    public int getAge() { return age; }
    public boolean hasPickUpDelay() { return pickupDelay > 0; }
    public void setPickUpDelay(int ticks) { pickupDelay = ticks; }
    public void setDefaultPickUpDelay() { pickupDelay = 10; }
    public void setNoPickUpDelay() { pickupDelay = 0; }
    public void setUnlimitedLifetime() { age = UNLIMITED_AGE; }
    public void setPermanentlyInvulnerable(boolean on) { setInvulnerable(on); }

    @Override protected double getDefaultGravity() { return 0.04; }

    @Override public void tick() {
        if (item.isEmpty()) { discard(); return; }
        super.tick();
        if (pickupDelay > 0 && pickupDelay != INFINITE_PICKUP_DELAY) pickupDelay--;
        if (isInWater()) setDeltaMovement(getDeltaMovement().multiply(0.99, 0.99, 0.99).add(0.0, 0.0005, 0.0));
        else applyGravity();
        move(MoverType.SELF, getDeltaMovement());
        // Minecraft takes ground friction from the block below, so items slide on ice; this stub
        // always uses 0.6, ordinary block friction.
        double f = onGround() ? 0.6 * 0.98 : 0.98;
        Vec3 v = getDeltaMovement();
        setDeltaMovement(v.x * f, v.y * 0.98, v.z * f);
        if (age != UNLIMITED_AGE && ++age >= LIFETIME) discard();
    }

    /** A player standing on the item takes what fits in its inventory. */
    public void playerTouch(Player player) {
        // Minecraft also keeps the item for its target player when one is set; this stub lets any
        // player take it.
        if (level().isClientSide() || pickupDelay != 0 || item.isEmpty()) return;
        player.getInventory().add(item);
        if (item.isEmpty()) discard();
    }

    @Override public boolean hurtServer(ServerLevel level, DamageSource source, float amount) {
        if (isInvulnerableTo(level, source)) return false;
        health -= amount;
        if (health <= 0f) discard();
        return true;
    }

    @Override protected void defineSynchedData(SynchedEntityData.Builder builder) {}

    @Override protected void addAdditionalSaveData(ValueOutput output) {
        // Minecraft also saves health, thrower and owner; here a damaged item reloads at full
        // health.
        output.putInt("Age", age);
        output.putInt("PickupDelay", pickupDelay);
        if (!item.isEmpty()) output.store("Item", ItemStack.CODEC, item);
    }

    @Override protected void readAdditionalSaveData(ValueInput input) {
        age = input.getIntOr("Age", 0);
        pickupDelay = input.getIntOr("PickupDelay", 0);
        item = input.read("Item", ItemStack.CODEC).orElse(ItemStack.EMPTY);
    }
}
