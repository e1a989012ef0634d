package pro.raltania.mochipets.entity;

import net.minecraft.core.Holder;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.tags.ItemTags;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.TamableAnimal;
import net.minecraft.world.entity.monster.Blaze;
import net.minecraft.world.entity.monster.Ghast;
import net.minecraft.world.entity.monster.Phantom;
import net.minecraft.world.entity.monster.RangedAttackMob;
import net.minecraft.world.entity.monster.Vex;
import net.minecraft.world.entity.projectile.Projectile;
import net.minecraft.world.entity.projectile.ProjectileUtil;
import net.minecraft.world.entity.projectile.arrow.AbstractArrow;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.EnchantmentHelper;
import net.minecraft.world.item.enchantment.Enchantments;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

import pro.raltania.mochipets.MochiConfig;
import pro.raltania.mochipets.registry.ModSounds;

/**
 * Archer — the ranged specialist.
 *
 * <p>Once her level reaches the configured archery gate, a Mochi with a Bow in its weapon slot and
 * arrows in its quiver or backpack can shoot. She always prefers the bow against targets she can't
 * reach or that fly, and against reachable foes only from a standoff distance; a foe that stays
 * close hands the fight back to melee.
 */
public final class MochiArcher {
    private MochiArcher() {}

    /** Baseline archer level; levels past it add power, speed the draw and tighten aim. */
    public static final int ARCHER_LEVEL = 18;

    /** Level from which some shots become a spread salvo of {@link #SALVO_ARROWS} arrows. */
    public static final int SALVO_LEVEL = 24;
    /** Salvo cadence, passed to {@code nextShotIsSalvo}. */
    static final int SALVO_EVERY = 4;
    static final int SALVO_ARROWS = 3;

    /** The configured archery gate, clamped to 1..30. */
    public static int archerLevel() {
        // Out-of-range config values are pinned: 0 or below becomes 1, and 50 becomes 30.
        return Math.max(1, Math.min(30, MochiConfig.get().archeryLevel));
    }

    /** Default shooting range. */
    public static final double MAX_RANGE = 20.0;

    /** Highest shooting range, reached at level 30. */
    static final double MAX_RANGE_TOP = 28.0;

    /**
     * Shooting range for her level: {@link #MAX_RANGE} up to the gate, then growing towards
     * {@link #MAX_RANGE_TOP} as her level climbs to 30.
     */
    public static double maxRange(int level) {
        return maxRange(level, archerLevel());
    }

    public static double maxRange(int level, int gate) {
        if (level <= gate) return MAX_RANGE;
        // Math.max(1, …) keeps a gate of 30 from dividing by zero, and t caps at 1 past level 30.
        // Example: gate 18, level 24 gives t = 6 / 12 = 0.5 and range 24.0.
        double t = Math.min(1.0, (level - gate) / (double) Math.max(1, 30 - gate));
        return MAX_RANGE + (MAX_RANGE_TOP - MAX_RANGE) * t;
    }

    /** Closest a reachable, non-ranged foe may be for her to still pick the bow. */
    public static final double MIN_RANGE = 9.0;

    /** Closest a reachable ranged foe may be for her to still pick the bow. */
    static final double SNIPE_RANGE = 7.0;

    /** How far above her a target has to be before it counts as airborne. */
    static final double AIRBORNE_HEIGHT = 2.5;

    /** Draw time bounds, in ticks. */
    static final int DRAW_MIN = 18, DRAW_MAX = 40;

    // === The melee take-over ===
    //
    // A reachable foe that stays close for long enough hands the fight back to melee. Ranged foes
    // get a tighter distance than the rest.

    /** Distance inside which a close foe hands her back to melee. */
    static final double MELEE_TAKEOVER_RANGE = 8.0;

    /** Take-over distance for ranged foes. */
    static final double MELEE_TAKEOVER_RANGE_RANGED = 4.5;

    /** Ticks a foe has to stay close before the take-over. */
    static final int MELEE_TAKEOVER_TICKS = 10;

    /** The mastery gauge tops out here. */
    public static final int MASTERY_MAX = 100;

    /** Shots fired at which mastery reaches half of {@link #MASTERY_MAX}. */
    static final int MASTERY_HALF = 400;

    static final int MASTERY_KILL_BONUS = 20;

    public static boolean decide(boolean airborne, boolean unreachable, boolean rangedFoe, double dist,
            boolean clearLine) {
        return decide(airborne, unreachable, rangedFoe, dist, clearLine, MAX_RANGE);
    }

    /**
     * Bow or melee? Needs a clear line and the target within range. Airborne or unreachable targets
     * always get the bow; others only from {@link #SNIPE_RANGE} (ranged foes) or {@link #MIN_RANGE}.
     */
    public static boolean decide(boolean airborne, boolean unreachable, boolean rangedFoe, double dist,
            boolean clearLine, double maxRange) {
        // Line and range come first, so even airborne or unreachable targets need both.
        if (!clearLine) return false;
        if (dist > maxRange) return false;
        if (airborne || unreachable) return true;
        // Example at 8 blocks: a ranged foe gets the bow (8 ≥ 7), while a melee foe does not (8 <
        // 9).
        return rangedFoe ? dist >= SNIPE_RANGE : dist >= MIN_RANGE;
    }

    /** Take-over distance for this kind of foe. */
    public static double releaseRange(boolean rangedFoe) {
        return rangedFoe ? MELEE_TAKEOVER_RANGE_RANGED : MELEE_TAKEOVER_RANGE;
    }

    /**
     * Hand a reachable ground foe back to melee once it has stayed within {@link #releaseRange} for
     * {@link #MELEE_TAKEOVER_TICKS}. Never while she holds the archer stance.
     */
    public static boolean releaseToMelee(boolean stance, boolean airborne, boolean unreachable, boolean rangedFoe,
            double dist, int closeTicks) {
        if (stance) return false;
        if (airborne || unreachable) return false;
        // The caller counts closeTicks. The take-over needs both the distance and at least 10
        // ticks close.
        return dist <= releaseRange(rangedFoe) && closeTicks >= MELEE_TAKEOVER_TICKS;
    }

    public static boolean releaseToMelee(MochiEntity m, LivingEntity target, int closeTicks) {
        // A null or dead target never hands over.
        if (target == null || !target.isAlive()) return false;
        return releaseToMelee(m.archerStance(), isAirborne(m, target), m.isUnreachable(target), isRangedFoe(target),
                Math.sqrt(m.distanceToSqr(target)), closeTicks);
    }

    public static int drawTicks(int level, int bond) { return drawTicks(level, bond, 0); }

    /** Level, bond, and mastery each shorten the draw, down to {@link #DRAW_MIN}. */
    public static int drawTicks(int level, int bond, int mastery) {
        int lvlGain = Math.max(0, level - ARCHER_LEVEL);
        int bondGain = Math.max(0, bond - 50) / 10;
        int masteryGain = Math.max(0, Math.min(MASTERY_MAX, mastery)) / 20;
        // Bond gains step per full 10 points above 50, so 59 gives nothing, and mastery takes off
        // at most 5. Example: level 24, bond 80, mastery 60 gives 6 + 3·2 + 3 = 15 off, so a draw
        // of 25.
        return Math.max(DRAW_MIN, DRAW_MAX - lvlGain - bondGain * 2 - masteryGain);
    }

    /** Arrow spread. Level and bond tighten it; distance past {@link #MIN_RANGE} widens it. */
    public static float inaccuracy(int level, int bond, double dist) { return inaccuracy(level, bond, 0, dist); }

    /** As above, with mastery shrinking both the base spread and the distance penalty. */
    public static float inaccuracy(int level, int bond, int mastery, double dist) {
        // Mastery is turned into a 0..1 fraction; values outside 0..100 are clamped.
        float mf = Math.max(0f, Math.min(1f, mastery / (float) MASTERY_MAX));
        float base = 9f - Math.max(0, level - ARCHER_LEVEL) * 0.2f - Math.max(0, bond - 50) * 0.05f;
        float far = (float) Math.max(0, dist - MIN_RANGE) * 0.12f;
        // At full mastery, 20% of the base spread and 30% of the distance penalty remain. Example:
        // level 28, bond 90, mastery 50, distance 19 gives base 5 → 3 and far 1.2 → 0.78, so
        // spread 3.78. It never goes below 0.25.
        return Math.max(0.25f, (base * (1f - 0.80f * mf)) + (far * (1f - 0.70f * mf)));
    }

    /** Mastery from shots fired, approaching {@link #MASTERY_MAX}. */
    public static int mastery(int shotsFired) {
        if (shotsFired <= 0) return 0;
        // 400 shots give 50 and 1200 give 75. Rounding reaches 100 only from 79,600 shots, and the
        // first shot still rounds to 0.
        return (int) Math.round(MASTERY_MAX * (shotsFired / (double) (shotsFired + MASTERY_HALF)));
    }

    /** Drawn fraction of a full shot, with a small floor. */
    public static float power(int drawnTicks, int drawNeeded) {
        // If no draw time is needed, the shot has full power.
        if (drawNeeded <= 0) return 1f;
        float f = Math.min(1f, drawnTicks / (float) drawNeeded);
        // Example: 9 of 20 ticks gives 0.45. Anything under 3 of 20 gets the 0.15 floor.
        return Math.max(0.15f, f);
    }

    /** Whether archery is switched on in the config. */
    public static boolean enabled() { return MochiConfig.get().archery; }

    /** True iff {@code stack} is a bow; crossbows don't count. */
    public static boolean isBow(ItemStack stack) { return stack.is(Items.BOW); }

    /** Anything in the arrows tag counts as ammo. */
    public static boolean isArrow(ItemStack stack) {
        return stack.is(ItemTags.ARROWS);
    }

    /** The stack in her weapon slot. */
    public static ItemStack bowStack(MochiEntity m) {
        return m.getMochiInventory().getItem(MochiEntity.BOW_SLOT);
    }

    /** True iff her level has reached the configured archery gate. */
    public static boolean unlocked(MochiEntity m) {
        return m.mochiLevel() >= archerLevel();
    }

    /** True iff archery is on, unlocked, and a bow is in her weapon slot. */
    public static boolean armed(MochiEntity m) {
        return enabled() && unlocked(m) && isBow(bowStack(m));
    }

    /** Arrows in the quiver slot plus every unlocked backpack slot. */
    public static int arrowCount(MochiEntity m) {
        SimpleContainer inv = m.getMochiInventory();
        int n = 0;
        ItemStack quiver = inv.getItem(MochiEntity.QUIVER_SLOT);
        if (isArrow(quiver)) n += quiver.getCount();
        // Searches the same slots as takeArrow, so a nonzero count means takeArrow will find an
        // arrow.
        if (m.hasBackpack()) {
            for (int li = 0; li < m.unlockedBackpackSlots(); li++) {
                ItemStack s = inv.getItem(MochiEntity.backpackSlot(li));
                if (isArrow(s)) n += s.getCount();
            }
        }
        return n;
    }

    /**
     * True iff she can take a shot right now: her form allows it, she is armed, the archer mode is
     * active, and she has at least one arrow.
     */
    public static boolean ready(MochiEntity m) {
        if (MochiForms.blocked(m, MochiForms.ARCHER)) return false;
        return armed(m) && MochiModes.active(m, MochiModes.ARCHERY) && arrowCount(m) > 0;
    }

    /** Take one arrow out of the quiver slot, or else the backpack. */
    private static ItemStack takeArrow(MochiEntity m, ItemStack bow) {
        SimpleContainer inv = m.getMochiInventory();
        int slot = -1;
        ItemStack quiver = inv.getItem(MochiEntity.QUIVER_SLOT);
        // The quiver goes first; the backpack is only searched when the quiver holds no arrows.
        if (isArrow(quiver)) slot = MochiEntity.QUIVER_SLOT;
        else if (m.hasBackpack()) {
            for (int li = 0; li < m.unlockedBackpackSlots(); li++) {
                int c = MochiEntity.backpackSlot(li);
                if (isArrow(inv.getItem(c))) { slot = c; break; }
            }
        }
        if (slot < 0) return ItemStack.EMPTY;
        ItemStack src = inv.getItem(slot);
        ItemStack one = src.copyWithCount(1);
        // With Infinity, a plain arrow comes back as a copy and the stack is not shrunk, so the
        // count never drops. Tipped and spectral arrows are still used up.
        if (one.is(Items.ARROW) && infinity(m, bow)) return one; // regular arrows only — Infinity covers those alone
        src.shrink(1);
        // An emptied slot is reset to EMPTY rather than left as a zero-count stack.
        if (src.isEmpty()) inv.setItem(slot, ItemStack.EMPTY);
        m.getMochiInventory().setChanged();
        return one;
    }

    /** @return true when the held bow carries Infinity. */
    private static boolean infinity(MochiEntity m, ItemStack bow) {
        // Client-side this reports no Infinity; shootOne only gets here on a ServerLevel.
        if (!(m.level() instanceof ServerLevel sl)) return false;
        // getOrThrow throws if Infinity is absent from the enchantment registry.
        Holder<Enchantment> h = sl.registryAccess()
                .lookupOrThrow(Registries.ENCHANTMENT)
                .getOrThrow(Enchantments.INFINITY);
        return EnchantmentHelper.getItemEnchantmentLevel(h, bow) > 0;
    }

    /** How high above her and how far away on the flat a target may be for her to bite it. */
    public static final double BITE_HEIGHT = 2.6, BITE_REACH = 3.2;

    /** Bite geometry from a height difference and a squared flat distance. */
    public static boolean withinBiteBox(double dy, double flatSq) {
        // Height is bounded only from above, so a target any distance below passes. Reach is
        // compared squared: 3.2² = 10.24.
        return dy <= BITE_HEIGHT && flatSq <= BITE_REACH * BITE_REACH;
    }

    /** Close enough to bite right now, measured from her current position. */
    public static boolean canBite(MochiEntity m, LivingEntity target) {
        double dx = target.getX() - m.getX(), dz = target.getZ() - m.getZ();
        return withinBiteBox(target.getY() - m.getY(), dx * dx + dz * dz);
    }

    /**
     * Flat targets are always worth walking to. Airborne targets only when she can shoot or can
     * already bite them.
     */
    public static boolean worthEngaging(MochiEntity m, LivingEntity target) {
        // Ground targets pass without any ammo check.
        if (!isAirborne(m, target)) return true;
        return ready(m) || canBite(m, target);
    }

    /**
     * Flyers always count as airborne; anything else when off the ground and at least
     * {@link #AIRBORNE_HEIGHT} above her.
     */
    public static boolean isAirborne(MochiEntity m, LivingEntity target) {
        // These flyers count as airborne at any height, even on the ground.
        if (target instanceof Phantom
                || target instanceof Ghast
                || target instanceof Blaze
                || target instanceof Vex) return true;
        // Measured feet to feet from her position.
        return !target.onGround() && (target.getY() - m.getY()) >= AIRBORNE_HEIGHT;
    }

    /** True iff the target attacks from range. */
    public static boolean isRangedFoe(LivingEntity target) {
        // Ghast is listed on its own; here it counts as ranged for decide and the take-over
        // distance.
        return target instanceof RangedAttackMob
                || target instanceof Ghast;
    }

    /**
     * Should she loose an arrow right now? Ready, target alive, and not perched, sitting or a baby.
     * In archer stance any target in range with a clear line will do; otherwise {@link #decide}
     * chooses. Never with a friend in the line of fire.
     */
    public static boolean shouldShoot(MochiEntity m, LivingEntity target) {
        if (!ready(m) || target == null || !target.isAlive()) return false;
        // Perched, sitting and baby Mochis never start a shot.
        if (m.isPerched() || m.isOrderedToSit() || m.isBaby()) return false;
        double dist = Math.sqrt(m.distanceToSqr(target));
        boolean clear = MochiCombat.hasClearAttackLine(m, target);
        // In stance the standoff minimums are skipped; only line and range count.
        boolean want = m.archerStance() ? (clear && dist <= maxRange(m.mochiLevel()))
                : decide(isAirborne(m, target), m.isUnreachable(target), isRangedFoe(target), dist, clear, maxRange(m.mochiLevel()));
        if (!want) return false;
        // The friend scan queries nearby entities, so it runs only once the shot is already
        // wanted.
        return !friendlyInLine(m, target);
    }

    /**
     * Keep a draw going only while she is still ready, the target alive, she is not perched or
     * sitting, and the target is still within range.
     */
    public static boolean canKeepShooting(MochiEntity m, LivingEntity target) {
        if (!ready(m) || target == null || !target.isAlive()) return false;
        if (m.isPerched() || m.isOrderedToSit()) return false;
        // Compared squared, so no square root is needed.
        return m.distanceToSqr(target) <= maxRange(m.mochiLevel()) * maxRange(m.mochiLevel());
    }

    /** Half-width of the tube around the line of fire checked for friends. */
    static final double FRIENDLY_CORRIDOR = 1.2;

    /**
     * Is the owner, another of the owner's Mochis, or one of the owner's tamed pets near the line from
     * her eye to the target's middle?
     */
    static boolean friendlyInLine(MochiEntity m, LivingEntity target) {
        LivingEntity owner = m.getOwner();
        // Without an owner nothing counts as a friend, so an untamed Mochi is never held back.
        if (owner == null) return false;
        Vec3 a = m.getEyePosition();
        Vec3 b = new Vec3(
                target.getX(), target.getY() + target.getBbHeight() * 0.5, target.getZ());
        // The box around the segment, grown by the corridor, is only a coarse filter; the exact
        // distance test follows.
        AABB corridor = new AABB(a, b).inflate(FRIENDLY_CORRIDOR);
        for (LivingEntity e : m.level().getEntitiesOfClass(LivingEntity.class, corridor)) {
            if (e == m || e == target) continue;
            boolean friend = e == owner
                    || (e instanceof MochiEntity other && other.getOwner() == owner)
                    || (e instanceof TamableAnimal pet && pet.getOwner() == owner);
            if (!friend) continue;
            Vec3 p = new Vec3(
                    e.getX(), e.getY() + e.getBbHeight() * 0.5, e.getZ());
            // Each friend is tested at its mid-body point. A friend whose middle is more than 1.2
            // blocks from the line does not block, even if its hitbox reaches in.
            if (segmentDistanceSq(p, a, b) <= FRIENDLY_CORRIDOR * FRIENDLY_CORRIDOR) return true;
        }
        return false;
    }

    /** Squared distance from {@code p} to the segment {@code a-b}. */
    static double segmentDistanceSq(Vec3 p, Vec3 a,
            Vec3 b) {
        Vec3 ab = b.subtract(a);
        double len2 = ab.lengthSqr();
        // A near-zero-length segment is treated as a point, avoiding division by almost zero.
        if (len2 < 1.0E-6) return p.distanceToSqr(a);
        double t = p.subtract(a).dot(ab) / len2;
        // Clamping t snaps points beyond either end to that endpoint. Example: a=(0,0,0),
        // b=(10,0,0), p=(5,1,0) gives t=0.5 and distance² 1, inside 1.44.
        t = Math.max(0, Math.min(1, t));
        return p.distanceToSqr(a.add(ab.scale(t)));
    }

    /**
     * Shoot at {@code target}: one arrow, or from {@link #SALVO_LEVEL} on, now and then a salvo of
     * {@link #SALVO_ARROWS}.
     */
    public static void shoot(MochiEntity m, LivingEntity target, float power) {
        // Short-circuit means nextShotIsSalvo is only called from level 24, so its cadence doesn't
        // advance below that.
        boolean salvo = m.mochiLevel() >= SALVO_LEVEL && m.nextShotIsSalvo(SALVO_EVERY);
        int shots = salvo ? SALVO_ARROWS : 1;
        // Stops at the first arrow that can't be fired. The return also skips the salvo sound and
        // particles, so those only play when all three flew.
        for (int i = 0; i < shots; i++) {
            // salvo arrows after the first spread wider
            if (!shootOne(m, target, power, salvo && i > 0 ? 4f : 0f)) return;
        }
        if (salvo) {
            m.playSound(ModSounds.MOCHI_CELEBRATE, 0.6F, 0.8F);
            if (m.level() instanceof ServerLevel sl) {
                sl.sendParticles(ParticleTypes.ENCHANT, m.getX(), m.getEyeY(), m.getZ(),
                        12, 0.3, 0.2, 0.3, 0.4);
            }
        }
    }

    /** One arrow from her own ammo; false when there was no bow or no arrow to shoot. */
    private static boolean shootOne(MochiEntity m, LivingEntity target, float power, float extraSpread) {
        if (!(m.level() instanceof ServerLevel sl)) return false;
        ItemStack bow = bowStack(m);
        if (!isBow(bow)) return false;
        ItemStack ammo = takeArrow(m, bow);
        if (ammo.isEmpty()) return false;
        // Levels past ARCHER_LEVEL add a little power.
        float mobPower = power + Math.max(0, m.mochiLevel() - ARCHER_LEVEL) * 0.03f;
        // Example: level 28 at full draw passes 1 + 10 × 0.03 = 1.3 to getMobArrow.
        AbstractArrow arrow = ProjectileUtil.getMobArrow(m, ammo, mobPower, bow);
        // Crit uses the raw draw fraction, so the level bonus never makes a partial draw crit.
        if (power >= 1f) arrow.setCritArrow(true); // full draw only
        double dx = target.getX() - m.getX(), dz = target.getZ() - m.getZ();
        double horiz = Math.sqrt(dx * dx + dz * dz);
        // Aims at one third of the target's height, measured from where the arrow spawned. The
        // lift of horiz × 0.2 means 4 blocks higher at 20 blocks away, at velocity 1.6.
        double dy = (target.getY(0.3333) - arrow.getY());
        // Aim higher the farther she shoots, to make up for the arrow's drop.
        Projectile.spawnProjectileUsingShoot(
                arrow, sl, bow, dx, dy + horiz * 0.2, dz,
                1.6F, inaccuracy(m.mochiLevel(), m.bond(), m.archeryMastery(), horiz) + extraSpread);
        // Pitch falls between 1/1.6 and 1/1.2, about 0.625 to 0.833.
        m.playSound(SoundEvents.ARROW_SHOOT, 1F, 1F / (m.getRandom().nextFloat() * 0.4F + 1.2F));
        sl.sendParticles(ParticleTypes.CRIT, m.getX(), m.getEyeY(), m.getZ(),
                3, 0.1, 0.1, 0.1, 0.02);
        // Every shot earns XP and counts toward her mastery.
        m.addXp(1);
        // Counted per arrow, so a full salvo gives 3 XP and 3 recorded shots.
        m.recordArrowShot(1);
        m.fireCriterion("archer");
        // Tell the owner when the last arrow is gone.
        if (arrowCount(m) == 0) {
            // Checked after every arrow, so in a salvo it fires on the arrow that empties her.
            // With Infinity on plain arrows the count never reaches 0 here.
            m.tellOwner(Component.translatable("mochipets.msg.out_of_arrows", m.getName()));
        }
        return true;
    }

    /** Bow render state: 0 without a bow, 1 armed but out of arrows, 2 armed with arrows. */
    static int renderState(MochiEntity m) {
        // Only 0, 1 or 2 are returned.
        if (!armed(m)) return 0;
        return arrowCount(m) > 0 ? 2 : 1;
    }

    /** Ranged-attack hook; only a Mochi shoots. */
    static void performRangedAttack(Mob mob, LivingEntity target, float power) {
        // Any other mob does nothing.
        if (mob instanceof MochiEntity m) shoot(m, target, power);
    }
}
