// Stand-in for Minecraft's net.minecraft.world.entity.monster.Creeper: stalks players, swells when close and explodes.
package net.minecraft.world.entity.monster;

import java.util.EnumSet;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.FloatGoal;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.entity.ai.goal.MeleeAttackGoal;
import net.minecraft.world.entity.ai.goal.WaterAvoidingRandomStrollGoal;
import net.minecraft.world.entity.ai.goal.target.HurtByTargetGoal;
import net.minecraft.world.entity.ai.goal.target.NearestAttackableTargetGoal;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

public class Creeper extends Monster {
    private static final int MAX_SWELL = 30;
    private static final float EXPLOSION_RADIUS = 3.0F;
    private int swell;

    public Creeper(EntityType<? extends Creeper> type, Level level) { super(type, level); }

    public static AttributeSupplier.Builder createAttributes() { return Monster.createMonsterAttributes().add(Attributes.MOVEMENT_SPEED, 0.25); }

    @Override
    protected void registerGoals() {
        goalSelector.addGoal(1, new FloatGoal(this));
        goalSelector.addGoal(2, new SwellGoal());
        goalSelector.addGoal(4, new MeleeAttackGoal(this, 1.0, false));
        goalSelector.addGoal(5, new WaterAvoidingRandomStrollGoal(this, 0.8));
        targetSelector.addGoal(1, new NearestAttackableTargetGoal<>(this, Player.class, true));
        targetSelector.addGoal(2, new HurtByTargetGoal(this));
    }

    /** Hurts every living entity within twice the radius, less with distance (Minecraft's explosion damage), then is gone. */
    private void explode(ServerLevel level) {
        // Minecraft's blast also breaks blocks when mob griefing is on, knocks entities back and
        // scales damage by how exposed each is; this one only deals distance-scaled damage.
        double reach = EXPLOSION_RADIUS * 2.0;
        for (LivingEntity e : level.getEntitiesOfClass(LivingEntity.class, getBoundingBox().inflate(reach))) {
            double impact = 1.0 - Math.sqrt(e.distanceToSqr(this)) / reach;
            if (e != this && impact > 0) e.hurtServer(level, damageSources().explosion(this, this), (float) ((impact * impact + impact) / 2.0 * 7.0 * reach + 1.0));
        }
        discard();
    }

    /** Holds still and swells while its target is within 3 blocks; eases off otherwise. */
    private class SwellGoal extends Goal {
        SwellGoal() { setFlags(EnumSet.of(Flag.MOVE)); }

        @Override public boolean canUse() { return swell > 0 || getTarget() != null && distanceToSqr(getTarget()) < 9.0; }
        @Override public void start() { getNavigation().stop(); }

        @Override
        public void tick() {
            LivingEntity t = getTarget();
            // Minecraft also eases off when the target is out of sight; this stub keeps swelling
            // through walls.
            boolean close = t != null && t.isAlive() && distanceToSqr(t) < 49.0;
            swell = Math.max(0, swell + (close ? 1 : -1));
            if (swell >= MAX_SWELL) explode(getServerLevel(Creeper.this));
        }
    }
}
