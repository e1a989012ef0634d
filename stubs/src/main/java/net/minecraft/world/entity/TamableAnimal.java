// Stand-in for Minecraft's net.minecraft.world.entity.TamableAnimal: owner (by UUID), tame flag, sitting.
package net.minecraft.world.entity;

import java.util.UUID;
import net.minecraft.world.entity.animal.Animal;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;

public abstract class TamableAnimal extends Animal implements OwnableEntity {
    private EntityReference<LivingEntity> owner;
    private boolean tame, orderedToSit, inSittingPose;

    protected TamableAnimal(EntityType<? extends TamableAnimal> type, Level level) {
        super(type, level);
    }

    public boolean isTame() { return tame; }
    /**
     * Ignores applyTamingSideEffects; Minecraft's setTame calls applyTamingSideEffects when it is
     * true.
     */
    public void setTame(boolean tame, boolean applyTamingSideEffects) { this.tame = tame; }
    /**
     * Minecraft's tame also awards the player the animal-taming stat and advancement trigger,
     * which this stub skips.
     */
    public void tame(Player player) {
        setTame(true, true);
        setOwner(player);
    }

    @Override public EntityReference<LivingEntity> getOwnerReference() { return owner; }
    public void setOwner(LivingEntity e) { owner = e == null ? null : EntityReference.of(e); }
    public boolean isOwnedBy(LivingEntity e) { return owner != null && owner.matches(e); }

    public boolean isOrderedToSit() { return orderedToSit; }
    public void setOrderedToSit(boolean sit) { orderedToSit = sit; }
    public boolean isInSittingPose() { return inSittingPose; }
    public void setInSittingPose(boolean sitting) { inSittingPose = sitting; }

    public boolean wantsToAttack(LivingEntity target, LivingEntity owner) { return true; }
    @Override public boolean canAttack(LivingEntity target) { return !isOwnedBy(target) && super.canAttack(target); }

    @Override protected void addAdditionalSaveData(ValueOutput output) {
        super.addAdditionalSaveData(output);
        if (owner != null) output.putString("Owner", owner.getUUID().toString());
        output.putBoolean("Tame", tame);
        output.putBoolean("Sitting", orderedToSit);
    }

    @Override protected void readAdditionalSaveData(ValueInput input) {
        super.readAdditionalSaveData(input);
        String id = input.getStringOr("Owner", "");
        owner = id.isEmpty() ? null : EntityReference.of(UUID.fromString(id));
        tame = input.getBooleanOr("Tame", owner != null);
        orderedToSit = input.getBooleanOr("Sitting", false);
        inSittingPose = orderedToSit;
    }
}
