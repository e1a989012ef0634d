package pro.raltania.mochipets.entity;

import java.util.EnumSet;
import java.util.List;

import net.minecraft.world.entity.ai.goal.Goal;

import pro.raltania.mochipets.MochiConfig;

/**
 * Idle mochi-to-mochi play: an idle Mochi picks a nearby idle partner, walks
 * over and frolics — hops, bounces, happy puffs. Purely cosmetic apart from
 * the bond gain when the frolic ends.
 *
 * <p>Rare by design (personality- and luck-gated) and dropped as soon as
 * either Mochi stops being idle.
 */
class MochiPlayGoal extends Goal {
    private final MochiEntity mochi;
    private MochiEntity partner;
    private int playTicks;
    private int hopCd;

    private static final int COOLDOWN = 600;   // 30s between sessions
    private static final int DURATION = 120;   // up to 6s of frolicking
    private static final double RANGE = 8.0;

    MochiPlayGoal(MochiEntity mochi) {
        this.mochi = mochi;
        this.setFlags(EnumSet.of(Goal.Flag.MOVE, Goal.Flag.LOOK, Goal.Flag.JUMP));
    }

    /** A tamed adult Mochi with nothing else to do: no target, not sitting,
     *  perched, ridden, retreating or in danger. */
    private static boolean idle(MochiEntity m) {
        return m.isAlive() && m.isTame() && !m.isBaby() && !m.isDragonForm()
                && m.getTarget() == null && !m.isOrderedToSit() && !m.isPerched()
                && !m.isVehicle() && !m.isRetreating()
                && !MochiHazards.inDanger(m);
    }

    /** How often a look-around actually flips into a game, per personality:
     *  playful Mochi play often; lazy ones are content to watch. */
    private int chanceOneIn() {
        return switch (mochi.personality()) {
            case MochiPersonality.PLAYFUL -> 120;
            case MochiPersonality.LAZY -> 900;
            default -> 320;
        };
    }

    @Override
    public boolean canUse() {
        if (!MochiConfig.get().petPlay) return false;
        // playCd only counts down while the goal selector polls canUse, not on every game tick.
        if (mochi.playCd > 0) { mochi.playCd--; return false; }
        if (!idle(mochi)) return false;
        // The random roll comes before the entity search, so the search only runs on a hit.
        if (mochi.getRandom().nextInt(chanceOneIn()) != 0) return false;

        List<MochiEntity> near = mochi.level().getEntitiesOfClass(MochiEntity.class,
                mochi.getBoundingBox().inflate(RANGE), o -> o != mochi && idle(o) && o.playCd <= 0);
        if (near.isEmpty()) return false;
        partner = near.get(mochi.getRandom().nextInt(near.size()));
        // 720 ticks cover this session plus a full cooldown. The partner can neither start its own
        // game nor be picked again during that time.
        partner.playCd = COOLDOWN + DURATION; // partner sits out — no chain games
        playTicks = DURATION;
        return true;
    }

    @Override public boolean canContinueToUse() {
        return partner != null && playTicks > 0 && idle(mochi)
                && idle(partner) && mochi.distanceToSqr(partner) < RANGE * RANGE * 2;
    }

    @Override public void start() {
        hopCd = 0;
    }

    @Override public void stop() {
        // Cooldown and bond are granted however the session ended, including an interruption. Only
        // the initiating Mochi gains bond.
        mochi.playCd = COOLDOWN;
        MochiMood.add(mochi, MochiMood.PLAY); // a frolic is a relationship event
        partner = null;
        mochi.getNavigation().stop();
    }

    @Override public void tick() {
        if (partner == null) return;
        playTicks--;
        mochi.getLookControl().setLookAt(partner, 30.0F, 30.0F);

        double distSq = mochi.distanceToSqr(partner);
        if (distSq > 2.0 * 2.0) {
            // A new path is ordered only once the previous one finishes, so it is not recomputed
            // every tick.
            if (mochi.getNavigation().isDone()) mochi.getNavigation().moveTo(partner, 1.15);
            return;
        }
        mochi.getNavigation().stop();

        // start sets hopCd to 0, so the first hop lands on the first tick within 2 blocks.
        if (--hopCd > 0) return;
        // The game: spring up with a small nudge toward the partner — purely
        // cosmetic velocity, never damage.
        net.minecraft.world.phys.Vec3 away = mochi.position().subtract(partner.position());
        // away points from the partner and is negated below, so the nudge is toward the partner.
        // When the two stand almost on top of each other, a fixed direction replaces normalising a
        // near-zero vector.
        net.minecraft.world.phys.Vec3 dir = away.lengthSqr() > 0.01
                ? away.normalize() : new net.minecraft.world.phys.Vec3(0.2, 0, 0);
        mochi.setDeltaMovement(mochi.getDeltaMovement().add(-dir.x * 0.06, 0.34, -dir.z * 0.06));
        mochi.syncVelocity = true;
        mochi.triggerAnim("main", "bounce");
        mochi.playSound(pro.raltania.mochipets.registry.ModSounds.MOCHI_IDLE, 0.45f,
                1.5F + mochi.getRandom().nextFloat() * 0.3f);
        // 16 to 25 ticks pass between hops.
        hopCd = 16 + mochi.getRandom().nextInt(10);
        if (mochi.level() instanceof net.minecraft.server.level.ServerLevel sl
                && mochi.getRandom().nextInt(3) == 0) {
            double mx = (mochi.getX() + partner.getX()) * 0.5;
            double my = mochi.getY() + mochi.getBbHeight() * 0.9;
            double mz = (mochi.getZ() + partner.getZ()) * 0.5;
            sl.sendParticles(net.minecraft.core.particles.ParticleTypes.HAPPY_VILLAGER,
                    mx, my, mz, 2, 0.25, 0.15, 0.25, 0.01);
        }
    }
}
