/*
 * Lets an untamed mochi with empty cheeks, while item stealing is on in the config, pick the
 * nearest loose item within 8 blocks that is carryable and has no pickup delay, run to it and take
 * the whole stack into stolenItem. canUse rolls a one-in-20 chance before searching, then stores
 * the pick in loot, which start, tick and canContinueToUse share and stop clears. The chase ends
 * once the stack is grabbed, the item stops being takeable or 200 ticks pass.
 */
package pro.raltania.mochipets.entity;

import java.util.EnumSet;
import java.util.List;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.entity.item.ItemEntity;

import pro.raltania.mochipets.MochiConfig;
import pro.raltania.mochipets.registry.ModSounds;

/**
 * Thief behaviour, the other half of {@link MochiFleeWithLootGoal}: a wild, empty-cheeked
 * mochi now and then spots a loose item nearby, runs over and carries the whole stack off.
 * Off with {@code itemStealing}.
 */
class MochiStealGoal extends Goal {
    /** One look around in this many canUse calls. */
    private static final int CHANCE_ONE_IN = 20;
    private static final double RANGE = 8.0;
    /**
     * Squared so it compares with distanceToSqr without a square root; the grab happens within 1.5
     * blocks.
     */
    private static final double GRAB_DIST_SQ = 1.5 * 1.5;
    /**
     * Ticks of chasing before canContinueToUse gives up, 10 seconds at 20 ticks per second.
     */
    private static final int GIVE_UP_TICKS = 200;
    private static final double SPEED = 1.2;

    private final MochiEntity mochi;
    private ItemEntity loot;
    private int ticks;

    MochiStealGoal(MochiEntity mochi) {
        this.mochi = mochi;
        setFlags(EnumSet.of(Flag.MOVE, Flag.LOOK));
    }

    private boolean thief() {
        return MochiConfig.get().itemStealing && !mochi.isTame() && mochi.stolenItem.isEmpty();
    }

    private static boolean takeable(ItemEntity ie) {
        return ie.isAlive() && !ie.hasPickUpDelay() && MochiPorter.isCarryable(ie.getItem());
    }

    @Override
    public boolean canUse() {
        // The cheap checks and the random roll come first, so the box search runs on about one
        // call in twenty.
        if (!thief() || mochi.getRandom().nextInt(CHANCE_ONE_IN) != 0) return false;
        List<ItemEntity> near = mochi.level().getEntitiesOfClass(ItemEntity.class,
                mochi.getBoundingBox().inflate(RANGE), MochiStealGoal::takeable);
        // Reset before the search so an item from an earlier run is never reused.
        loot = null;
        double best = Double.MAX_VALUE;
        for (ItemEntity ie : near) {
            double d = mochi.distanceToSqr(ie);
            if (d < best) { best = d; loot = ie; }
        }
        return loot != null;
    }

    @Override
    public boolean canContinueToUse() {
        // Checked every tick, so taming her, filling her cheeks, or the item vanishing or gaining
        // a pickup delay ends the chase.
        return thief() && loot != null && takeable(loot) && ticks < GIVE_UP_TICKS;
    }

    @Override
    public void start() {
        ticks = 0;
        mochi.getNavigation().moveTo(loot, SPEED);
    }

    @Override
    public void stop() {
        loot = null;
        mochi.getNavigation().stop();
    }

    @Override
    public void tick() {
        ticks++;
        mochi.getLookControl().setLookAt(loot, 30.0F, 30.0F);
        if (mochi.distanceToSqr(loot) > GRAB_DIST_SQ) {
            // Out of reach, the path is renewed every 10 ticks so she follows an item that is
            // still moving.
            if (ticks % 10 == 0) mochi.getNavigation().moveTo(loot, SPEED);
            return;
        }
        // Grab it: the stack goes into her cheeks; she drops it when tamed or killed.
        mochi.stolenItem = loot.getItem().copy();
        // The stack is copied before the item entity is removed; afterwards takeable and thief
        // both fail, so canContinueToUse ends the goal.
        loot.discard();
        mochi.triggerAnim("main", "bounce");
        mochi.playSound(ModSounds.MOCHI_EAT, 0.7F, 1.4F);
        // Particles are sent only from a server level and are skipped on a client level.
        if (mochi.level() instanceof ServerLevel sl) {
            sl.sendParticles(ParticleTypes.POOF, mochi.getX(), mochi.getY() + 0.3, mochi.getZ(),
                    5, 0.2, 0.1, 0.2, 0.01);
        }
    }
}
