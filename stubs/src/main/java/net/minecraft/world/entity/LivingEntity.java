// Stand-in for Minecraft's net.minecraft.world.entity.LivingEntity: health, attributes, effects, equipment, hurt/die, walking physics.
package net.minecraft.world.entity;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.LinkedHashMap;
import java.util.Map;
import net.minecraft.core.Holder;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.util.Mth;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageTypes;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeMap;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.attributes.DefaultAttributes;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.component.SwingAnimation;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;
import net.minecraft.world.phys.Vec3;

public abstract class LivingEntity extends Entity {
    private final AttributeMap attributes;
    private final Map<Holder<MobEffect>, MobEffectInstance> activeEffects = new LinkedHashMap<>();
    private final Map<EquipmentSlot, ItemStack> equipment = new EnumMap<>(EquipmentSlot.class);
    /**
     * Health is a plain field here. Minecraft keeps it in synced entity data, clamped the same way
     * by setHealth.
     */
    private float health;
    private float speed;
    public float yBodyRot, yBodyRotO, yHeadRot;
    public float xxa, yya, zza;
    public final WalkAnimationState walkAnimation = new WalkAnimationState();
    protected boolean jumping;
    private int noJumpDelay;
    public int hurtTime, deathTime, invulnerableTime;
    private float lastHurt;
    protected boolean dead;
    private LivingEntity lastHurtByMob, lastHurtMob;
    private int lastHurtByMobTimestamp, lastHurtMobTimestamp;

    protected LivingEntity(EntityType<? extends LivingEntity> type, Level level) {
        super(type, level);
        attributes = new AttributeMap(DefaultAttributes.getSupplier(type));
        health = getMaxHealth();
    }

    public static AttributeSupplier.Builder createLivingAttributes() {
        return AttributeSupplier.builder().add(Attributes.MAX_HEALTH).add(Attributes.KNOCKBACK_RESISTANCE)
                .add(Attributes.MOVEMENT_SPEED).add(Attributes.STEP_HEIGHT).add(Attributes.JUMP_STRENGTH).add(Attributes.ATTACK_KNOCKBACK);
    }

    @Override protected void defineSynchedData(SynchedEntityData.Builder builder) {}

    // ---- attributes and health ----
    public AttributeInstance getAttribute(Holder<Attribute> attribute) { return attributes.getInstance(attribute); }
    public double getAttributeValue(Holder<Attribute> attribute) { return attributes.getValue(attribute); }
    public float getHealth() { return health; }
    public void setHealth(float health) { this.health = Mth.clamp(health, 0f, getMaxHealth()); }
    public final float getMaxHealth() { return (float) getAttributeValue(Attributes.MAX_HEALTH); }
    public void heal(float amount) { if (getHealth() > 0f) setHealth(getHealth() + amount); }
    public boolean isDeadOrDying() { return getHealth() <= 0f; }
    @Override public boolean isAlive() { return !isRemoved() && getHealth() > 0f; }
    @Override public float maxUpStep() { return (float) getAttributeValue(Attributes.STEP_HEIGHT); }
    @Override protected double getDefaultGravity() { return 0.08; }
    public float getSpeed() { return speed; }
    public void setSpeed(float speed) { this.speed = speed; }
    public boolean isBaby() { return false; }
    /**
     * Minecraft multiplies the age scale by the SCALE attribute, but this stub ignores that
     * attribute.
     */
    public float getScale() { return isBaby() ? 0.5f : 1.0f; }
    @Override public EntityDimensions getDimensions(Pose pose) { return getDefaultDimensions(pose).scale(getScale()); }
    protected EntityDimensions getDefaultDimensions(Pose pose) { return getType().getDimensions(); }
    /**
     * These three always return false here, whatever the entity's state, unlike Minecraft, where
     * they depend on the type and its current state.
     */
    public boolean canBreatheUnderwater() { return false; }
    public boolean isSleeping() { return false; }
    public boolean isFallFlying() { return false; }
    public void setInvulnerableTime(int ticks) { invulnerableTime = ticks; }
    @Override public boolean isPushable() { return isAlive() && !isSpectator(); }
    public float getYHeadRot() { return yHeadRot; }
    public void setYHeadRot(float rot) { yHeadRot = rot; }

    // ---- effects ----
    public boolean addEffect(MobEffectInstance inst) { return addEffect(inst, null); }
    /**
     * Minecraft merges a new instance into an existing one of the same effect. This stub instead
     * replaces the old one when the amplifier is not lower and refuses it otherwise, ignoring
     * duration and the source entity.
     */
    public boolean addEffect(MobEffectInstance inst, Entity source) {
        MobEffectInstance old = activeEffects.get(inst.getEffect());
        if (old != null && old.getAmplifier() > inst.getAmplifier()) return false;
        activeEffects.put(inst.getEffect(), inst);
        inst.getEffect().value().addAttributeModifiers(attributes, inst.getAmplifier());
        return true;
    }
    public boolean hasEffect(Holder<MobEffect> effect) { return activeEffects.containsKey(effect); }
    public MobEffectInstance getEffect(Holder<MobEffect> effect) { return activeEffects.get(effect); }
    public boolean removeEffect(Holder<MobEffect> effect) {
        MobEffectInstance i = activeEffects.remove(effect);
        if (i != null) effect.value().removeAttributeModifiers(attributes);
        return i != null;
    }
    public boolean removeAllEffects() {
        boolean any = !activeEffects.isEmpty();
        for (Holder<MobEffect> e : new ArrayList<>(activeEffects.keySet())) removeEffect(e);
        return any;
    }
    protected void tickEffects() {
        if (!(level() instanceof ServerLevel sl)) return;
        for (MobEffectInstance i : new ArrayList<>(activeEffects.values())) {
            MobEffect e = i.getEffect().value();
            boolean keep = !e.shouldApplyEffectTickThisTick(i.getDuration(), i.getAmplifier()) || e.applyEffectTick(sl, this, i.getAmplifier());
            if (!i.tickDown() || !keep) removeEffect(i.getEffect());
        }
    }

    // ---- equipment ----
    public ItemStack getItemBySlot(EquipmentSlot slot) { return equipment.getOrDefault(slot, ItemStack.EMPTY); }
    public void setItemSlot(EquipmentSlot slot, ItemStack stack) { equipment.put(slot, stack); }
    public ItemStack getMainHandItem() { return getItemBySlot(EquipmentSlot.MAINHAND); }
    public ItemStack getOffhandItem() { return getItemBySlot(EquipmentSlot.OFFHAND); }
    public ItemStack getItemInHand(InteractionHand hand) {
        return getItemBySlot(hand == InteractionHand.MAIN_HAND ? EquipmentSlot.MAINHAND : EquipmentSlot.OFFHAND);
    }
    public void setItemInHand(InteractionHand hand, ItemStack stack) {
        setItemSlot(hand == InteractionHand.MAIN_HAND ? EquipmentSlot.MAINHAND : EquipmentSlot.OFFHAND, stack);
    }
    /**
     * Swinging does nothing in this stub. Minecraft starts the swing animation and tells watching
     * clients.
     */
    public void swing(InteractionHand hand) {}
    public void swing(InteractionHand hand, SwingAnimation animation, boolean updateSelf) { swing(hand); }
    public void swingForAttack(InteractionHand hand) { swing(hand); }

    // ---- combat memory ----
    public LivingEntity getLastHurtByMob() { return lastHurtByMob; }
    public int getLastHurtByMobTimestamp() { return lastHurtByMobTimestamp; }
    public void setLastHurtByMob(LivingEntity mob) { lastHurtByMob = mob; lastHurtByMobTimestamp = tickCount; }
    public LivingEntity getLastHurtMob() { return lastHurtMob; }
    public int getLastHurtMobTimestamp() { return lastHurtMobTimestamp; }
    public void setLastHurtMob(Entity e) { if (e instanceof LivingEntity le) { lastHurtMob = le; lastHurtMobTimestamp = tickCount; } }
    public boolean canAttack(LivingEntity target) { return target.isAttackable() && !(target instanceof Player p && p.getAbilities().invulnerable); }

    // ---- hurt and death ----
    @Override public boolean hurtServer(ServerLevel level, DamageSource source, float amount) {
        if (isInvulnerableTo(level, source) || isDeadOrDying()) return false;
        // Only these two damage types count as fire here, while Minecraft checks the whole fire
        // damage-type tag.
        if ((source.is(DamageTypes.ON_FIRE) || source.is(DamageTypes.LAVA)) && hasEffect(MobEffects.FIRE_RESISTANCE)) return false;
        boolean fresh = true;
        // Only generic kills skip the cooldown here, while Minecraft lets every type in its
        // cooldown-bypassing tag through.
        if (invulnerableTime > 10 && !source.is(DamageTypes.GENERIC_KILL)) {
            if (amount <= lastHurt) return false;
            actuallyHurt(level, source, amount - lastHurt);
            lastHurt = amount;
            fresh = false;
        } else {
            lastHurt = amount;
            invulnerableTime = 20;
            actuallyHurt(level, source, amount);
            hurtTime = 10;
        }
        Entity attacker = source.getEntity();
        if (attacker instanceof LivingEntity le && le != this) {
            setLastHurtByMob(le);
            if (fresh && source.getDirectEntity() != null) {
                double dx = attacker.getX() - getX(), dz = attacker.getZ() - getZ();
                knockback(0.4, dx, dz, source, 0f);
            }
        }
        if (isDeadOrDying()) {
            SoundEvent s = getDeathSound();
            if (s != null) playSound(s, getSoundVolume(), getVoicePitch());
            die(source);
        } else if (fresh) {
            SoundEvent s = getHurtSound(source);
            if (s != null) playSound(s, getSoundVolume(), getVoicePitch());
        }
        return true;
    }

    protected void actuallyHurt(ServerLevel level, DamageSource source, float amount) {
        if (isInvulnerableTo(level, source)) return;
        // Damage comes straight off health here. Minecraft first reduces it by armor, the
        // resistance effect, enchantments and absorption.
        setHealth(getHealth() - amount);
    }

    /** Credits the kill to the source's entity (Entity.killedEntity), then starts dying. */
    public void die(DamageSource source) {
        // No loot or experience is dropped in this stub, while Minecraft's die drops the entity's
        // death loot.
        if (isRemoved() || dead) return;
        dead = true;
        Entity killer = source.getEntity();
        if (level() instanceof ServerLevel sl) {
            if (killer != null) killer.killedEntity(sl, this, source);
            sl.broadcastEntityEvent(this, (byte) 3);
        }
        setPose(Pose.DYING);
    }

    protected void tickDeath() {
        if (++deathTime >= 20 && !isRemoved()) remove(RemovalReason.KILLED);
    }

    @Override public void kill(ServerLevel level) { hurtServer(level, damageSources().genericKill(), Float.MAX_VALUE); }
    @Override protected void onBelowWorld() {
        if (level() instanceof ServerLevel sl) hurtServer(sl, damageSources().fellOutOfWorld(), 4f);
    }

    public void knockback(double strength, double x, double z, DamageSource source, float unused) {
        strength *= 1.0 - getAttributeValue(Attributes.KNOCKBACK_RESISTANCE);
        if (strength <= 0.0) return;
        Vec3 v = getDeltaMovement(), d = new Vec3(x, 0.0, z).normalize().scale(strength);
        setDeltaMovement(v.x / 2.0 - d.x, onGround() ? Math.min(0.4, v.y / 2.0 + strength) : v.y, v.z / 2.0 - d.z);
    }

    // ---- sounds ----
    protected SoundEvent getHurtSound(DamageSource source) { return null; }
    protected SoundEvent getDeathSound() { return null; }
    protected float getSoundVolume() { return 1.0f; }
    public float getVoicePitch() {
        return isBaby() ? (random.nextFloat() - random.nextFloat()) * 0.2f + 1.5f : (random.nextFloat() - random.nextFloat()) * 0.2f + 1.0f;
    }

    // ---- tick ----
    @Override public void baseTick() {
        yBodyRotO = yBodyRot;
        super.baseTick();
        if (hurtTime > 0) hurtTime--;
        if (invulnerableTime > 0) invulnerableTime--;
        // Who hurt it, and whom it hurt, is forgotten once dead; the attacker also after 100 ticks.
        if (lastHurtMob != null && !lastHurtMob.isAlive()) lastHurtMob = null;
        if (lastHurtByMob != null && (!lastHurtByMob.isAlive() || tickCount - lastHurtByMobTimestamp > 100)) setLastHurtByMob(null);
        if (isDeadOrDying()) tickDeath();
        tickEffects();
    }

    @Override public void tick() {
        super.tick();
        if (!isRemoved()) aiStep();
        double dx = getX() - xo, dz = getZ() - zo;
        walkAnimation.update(Math.min((float) Math.sqrt(dx * dx + dz * dz) * 4f, 1f), 0.4f, getScale());
        for (Entity p : getPassengers()) positionRider(p);
    }

    public void aiStep() {
        if (noJumpDelay > 0) noJumpDelay--;
        if (isDeadOrDying()) {
            jumping = false;
            xxa = zza = 0f;
        } else if (!level().isClientSide()) {
            serverAiStep();
        }
        if (jumping) {
            if (isInWater() || isInLava()) setDeltaMovement(getDeltaMovement().add(0.0, 0.04, 0.0));
            else if (onGround() && noJumpDelay == 0) {
                jumpFromGround();
                noJumpDelay = 10;
            }
        } else {
            noJumpDelay = 0;
        }
        xxa *= 0.98f;
        zza *= 0.98f;
        if (!isPassenger()) {
            LivingEntity rider = getControllingPassenger();
            if (rider instanceof Player p && isAlive()) travelRidden(p, new Vec3(xxa, yya, zza));
            else travel(new Vec3(xxa, yya, zza));
        }
        pushEntities();
        tickHeadTurn();
    }

    protected void serverAiStep() {}
    protected void tickHeadTurn() {}

    protected float getJumpPower() { return (float) getAttributeValue(Attributes.JUMP_STRENGTH); }
    protected void jumpFromGround() {
        Vec3 v = getDeltaMovement();
        setDeltaMovement(v.x, Math.max(getJumpPower(), v.y), v.z);
        if (isSprinting()) {
            float r = getYRot() * Mth.DEG_TO_RAD;
            addDeltaMovement(new Vec3(-Mth.sin(r) * 0.2, 0.0, Mth.cos(r) * 0.2));
        }
    }
    public void setJumping(boolean jumping) { this.jumping = jumping; }
    public boolean isJumping() { return jumping; }

    /** Walking, swimming and falling: input turned by yaw, ground friction, gravity. */
    public void travel(Vec3 input) {
        if (isInWater() || isInLava()) {
            moveRelative(0.02f, input);
            move(MoverType.SELF, getDeltaMovement());
            Vec3 v = getDeltaMovement().scale(isInWater() ? 0.8 : 0.5);
            setDeltaMovement(v.x, v.y - getGravity() / 4.0, v.z);
            return;
        }
        // Ground friction assumes a fixed block slipperiness of 0.6 and uses the raw speed.
        // Minecraft reads the slipperiness of the block underfoot and scales the walking speed by
        // it.
        float friction = onGround() ? 0.6f * 0.91f : 0.91f;
        moveRelative(onGround() ? getSpeed() : 0.02f, input);
        move(MoverType.SELF, getDeltaMovement());
        Vec3 v = getDeltaMovement();
        double g = getGravity();
        if (hasEffect(MobEffects.SLOW_FALLING) && v.y <= 0.0) g = Math.min(g, 0.01);
        setDeltaMovement(v.x * friction, (v.y - g) * 0.98, v.z * friction);
    }

    /** Flying movement: no gravity, air friction. */
    public void travelFlying(Vec3 input, float speed) {
        moveRelative(speed, input);
        move(MoverType.SELF, getDeltaMovement());
        setDeltaMovement(getDeltaMovement().scale(0.91));
    }

    public void moveRelative(float amount, Vec3 input) {
        double len = input.lengthSqr();
        if (len < 1.0E-7) return;
        Vec3 v = (len > 1.0 ? input.normalize() : input).scale(amount);
        float s = Mth.sin(getYRot() * Mth.DEG_TO_RAD), c = Mth.cos(getYRot() * Mth.DEG_TO_RAD);
        setDeltaMovement(getDeltaMovement().add(v.x * c - v.z * s, v.y, v.z * c + v.x * s));
    }

    private void travelRidden(Player rider, Vec3 input) {
        Vec3 in = getRiddenInput(rider, input);
        tickRidden(rider, in);
        setSpeed(getRiddenSpeed(rider));
        travel(in);
    }
    protected void tickRidden(Player rider, Vec3 input) {}
    protected Vec3 getRiddenInput(Player rider, Vec3 input) { return input; }
    protected float getRiddenSpeed(Player rider) { return getSpeed(); }

    protected void pushEntities() {
        for (Entity e : level().getEntities(this, getBoundingBox(), Entity::isPushable)) doPush(e);
    }
    protected void doPush(Entity entity) { entity.push(this); }

    // ---- saving ----
    @Override protected void addAdditionalSaveData(ValueOutput output) {
        output.putFloat("Health", health);
        output.putInt("DeathTime", deathTime);
        ValueOutput eq = output.child("equipment");
        equipment.forEach((slot, stack) -> { if (!stack.isEmpty()) eq.store(slot.getName(), ItemStack.CODEC, stack); });
    }

    @Override protected void readAdditionalSaveData(ValueInput input) {
        health = input.getFloatOr("Health", getMaxHealth());
        deathTime = input.getIntOr("DeathTime", 0);
        ValueInput eq = input.childOrEmpty("equipment");
        for (EquipmentSlot slot : EquipmentSlot.values()) eq.read(slot.getName(), ItemStack.CODEC).ifPresent(s -> setItemSlot(slot, s));
    }
}
