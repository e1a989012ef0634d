// Stand-in for Minecraft's net.minecraft.world.entity.projectile.arrow.AbstractArrow: an arrow that falls, hurts what it hits, sticks in blocks.
package net.minecraft.world.entity.projectile.arrow;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.projectile.Projectile;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public abstract class AbstractArrow extends Projectile {
    private double baseDamage = 2.0;
    private boolean critArrow, inGround;
    private int life;

    protected AbstractArrow(EntityType<? extends AbstractArrow> type, Level level) {
        super(type, level);
    }

    protected AbstractArrow(EntityType<? extends AbstractArrow> type, LivingEntity owner, Level level, ItemStack pickupItemStack, ItemStack weapon) {
        super(type, level);
        setOwner(owner);
        // The pickup stack and weapon are ignored in this stub, whereas Minecraft keeps both, the
        // pickup stack being what a player can collect again.
        setPos(owner.getX(), owner.getEyeY() - 0.1, owner.getZ());
    }

    public void setBaseDamageFromMob(float power) {
        baseDamage = power * 2.0F + 0.22 + 0.57425 * (random.nextDouble() - random.nextDouble());
    }
    public void setCritArrow(boolean crit) { critArrow = crit; }

    /** Flies, slowed by air and pulled down by gravity; stuck in a block it lies for a minute and is gone. */
    @Override
    public void tick() {
        if (inGround) {
            super.baseTick();
            if (++life >= 1200) discard();
            return;
        }
        super.tick();
        setDeltaMovement(getDeltaMovement().scale(0.99).add(0.0, -0.05, 0.0));
    }

    @Override
    protected void onHitEntity(ServerLevel level, LivingEntity target) {
        int damage = (int) Math.ceil(Mth.clamp(getDeltaMovement().length() * baseDamage, 0.0, Integer.MAX_VALUE));
        if (critArrow) damage += random.nextInt(damage / 2 + 2);
        if (hurt(level, target, damageSources().arrow(this, getOwner()), damage)) discard();
        else setDeltaMovement(getDeltaMovement().scale(-0.1));
    }

    @Override
    protected void onHitBlock(ServerLevel level) {
        inGround = true;
        setDeltaMovement(0.0, 0.0, 0.0);
    }
}
