// Stand-in for Minecraft's net.minecraft.world.entity.Mob: goal selectors, navigation and controls, target, interaction.
package net.minecraft.world.entity;

import java.util.HashMap;
import java.util.Map;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.util.Mth;
import net.minecraft.world.DifficultyInstance;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.control.BodyRotationControl;
import net.minecraft.world.entity.ai.control.JumpControl;
import net.minecraft.world.entity.ai.control.LookControl;
import net.minecraft.world.entity.ai.control.MoveControl;
import net.minecraft.world.entity.ai.goal.GoalSelector;
import net.minecraft.world.entity.ai.navigation.GroundPathNavigation;
import net.minecraft.world.entity.ai.navigation.PathNavigation;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.ServerLevelAccessor;
import net.minecraft.world.level.pathfinder.PathType;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;

public abstract class Mob extends LivingEntity {
    protected final GoalSelector goalSelector = new GoalSelector();
    protected final GoalSelector targetSelector = new GoalSelector();
    protected LookControl lookControl;
    protected MoveControl moveControl;
    protected JumpControl jumpControl;
    private final BodyRotationControl bodyRotationControl;
    protected PathNavigation navigation;
    private final Map<PathType, Float> pathfindingMalus = new HashMap<>();
    private LivingEntity target;
    private boolean persistenceRequired;
    public int ambientSoundTime;

    protected Mob(EntityType<? extends Mob> type, Level level) {
        super(type, level);
        lookControl = new LookControl(this);
        moveControl = new MoveControl(this);
        jumpControl = new JumpControl(this);
        bodyRotationControl = createBodyControl();
        navigation = createNavigation(level);
        if (level instanceof ServerLevel) registerGoals();
    }

    public static AttributeSupplier.Builder createMobAttributes() {
        return LivingEntity.createLivingAttributes().add(Attributes.FOLLOW_RANGE, 16.0);
    }

    protected void registerGoals() {}
    protected PathNavigation createNavigation(Level level) { return new GroundPathNavigation(this, level); }
    protected BodyRotationControl createBodyControl() { return new BodyRotationControl(this); }

    public PathNavigation getNavigation() { return navigation; }
    public MoveControl getMoveControl() { return moveControl; }
    public LookControl getLookControl() { return lookControl; }
    public JumpControl getJumpControl() { return jumpControl; }
    public float getPathfindingMalus(PathType type) {
        Float f = pathfindingMalus.get(type);
        return f != null ? f : type.getMalus();
    }
    public void setPathfindingMalus(PathType type, float malus) { pathfindingMalus.put(type, malus); }

    public LivingEntity getTarget() { return target; }
    public void setTarget(LivingEntity target) { this.target = target; }
    /**
     * Does nothing in this stub; in Minecraft it sets the mob's synced aggressive flag.
     */
    public void setAggressive(boolean aggressive) {}
    public boolean isPersistenceRequired() { return persistenceRequired; }
    public void setPersistenceRequired() { persistenceRequired = true; }
    public boolean canBeLeashed() { return true; }
    public int getMaxHeadXRot() { return 40; }

    /**
     * Returns data unchanged here; Minecraft's version also gives the mob a random follow-range
     * bonus and may make it left-handed.
     */
    public SpawnGroupData finalizeSpawn(ServerLevelAccessor level, DifficultyInstance difficulty, EntitySpawnReason reason, SpawnGroupData data) {
        return data;
    }

    // ---- fighting ----
    public boolean isWithinMeleeAttackRange(LivingEntity target) {
        return getBoundingBox().inflate(0.8284, 0.0, 0.8284).intersects(target.getBoundingBox());
    }

    public boolean doHurtTarget(ServerLevel level, Entity target) {
        // Damage comes from the ATTACK_DAMAGE attribute alone here; Minecraft also applies the
        // weapon's enchantment damage bonus and post-attack enchantment effects.
        float damage = (float) getAttributeValue(Attributes.ATTACK_DAMAGE);
        DamageSource source = damageSources().mobAttack(this);
        boolean hit = target.hurtServer(level, source, damage);
        if (hit) {
            float kb = (float) getAttributeValue(Attributes.ATTACK_KNOCKBACK);
            if (kb > 0f && target instanceof LivingEntity le) {
                float r = getYRot() * Mth.DEG_TO_RAD;
                le.knockback(kb * 0.5f, Mth.sin(r), -Mth.cos(r), source, 0f);
                setDeltaMovement(getDeltaMovement().multiply(0.6, 1.0, 0.6));
            }
            setLastHurtMob(target);
        }
        return hit;
    }

    // ---- interaction ----
    @Override public InteractionResult interact(Player player, InteractionHand hand) {
        if (!isAlive()) return InteractionResult.PASS;
        return mobInteract(player, hand);
    }
    protected InteractionResult mobInteract(Player player, InteractionHand hand) { return InteractionResult.PASS; }

    // ---- ticking ----
    @Override public void baseTick() {
        super.baseTick();
        if (isAlive() && random.nextInt(1000) < ambientSoundTime++) {
            ambientSoundTime = -getAmbientSoundInterval();
            SoundEvent s = getAmbientSound();
            if (s != null) playSound(s, getSoundVolume(), getVoicePitch());
        }
    }

    /**
     * Both selectors run in full every tick here; Minecraft re-evaluates goals only on alternate
     * ticks, ticking just the running ones in between, and also ticks sensing and
     * customServerAiStep.
     */
    @Override protected void serverAiStep() {
        targetSelector.tick();
        goalSelector.tick();
        navigation.tick();
        moveControl.tick();
        lookControl.tick();
        jumpControl.tick();
    }

    @Override protected void tickHeadTurn() { bodyRotationControl.clientTick(); }

    protected SoundEvent getAmbientSound() { return null; }
    public int getAmbientSoundInterval() { return 80; }

    @Override protected void addAdditionalSaveData(ValueOutput output) {
        super.addAdditionalSaveData(output);
        output.putBoolean("PersistenceRequired", persistenceRequired);
    }

    @Override protected void readAdditionalSaveData(ValueInput input) {
        super.readAdditionalSaveData(input);
        persistenceRequired = input.getBooleanOr("PersistenceRequired", false);
    }
}
