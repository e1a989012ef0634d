// Stand-in for Minecraft's net.minecraft.world.entity.LightningBolt: a short-lived bolt (the mod spawns visual-only ones).
package net.minecraft.world.entity;

import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;

public class LightningBolt extends Entity {
    private int life = 2;

    public LightningBolt(EntityType<? extends LightningBolt> type, Level level) {
        super(type, level);
    }

    /**
     * Both setters ignore their argument. Minecraft stores them, and a visual-only bolt sets no
     * fire and hurts nothing.
     */
    public void setVisualOnly(boolean visualOnly) {}
    public void setCause(ServerPlayer cause) {}

    @Override public void tick() {
        super.tick();
        if (--life < 0) discard();
    }

    @Override protected void defineSynchedData(SynchedEntityData.Builder builder) {}
    @Override protected void readAdditionalSaveData(ValueInput input) {}
    @Override protected void addAdditionalSaveData(ValueOutput output) {}
    @Override public boolean hurtServer(ServerLevel level, DamageSource source, float amount) { return false; }
}
