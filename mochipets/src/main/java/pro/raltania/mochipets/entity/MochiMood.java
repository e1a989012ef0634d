package pro.raltania.mochipets.entity;

import pro.raltania.mochipets.MochiConfig;

/**
 * Mochi's bond meter (0..100).
 *
 * <p>Bond only ever changes through {@link #add(MochiEntity, int)}, so every
 * feature that cares about affection reads a single source of truth. Above the
 * 50 baseline, damage dealt, healing received and gift frequency scale up (see
 * the multipliers below). Crossing a tier tells the owner and plays a reaction:
 * a hearts burst and celebrate chirp when bond climbs, a sad chirp when it sinks.
 *
 * <p>Every event gain goes through {@link #applyGain} with a per-entity carry
 * accumulator: the higher the bond, the slower positive gains land. Negatives
 * ignore both the scaling and the carry. All gain/loss amounts respect the
 * {@code bondSystem} config kill-switch.
 */
public final class MochiMood {
    private MochiMood() {}

    public static final int MAX = 100;
    public static final int START = 50;
    /** Idle decay never takes bond below this floor. */
    public static final int DECAY_FLOOR = 20;

    /** Tier index 0..4: distant, uneasy, content, happy, soul-bonded. */
    public static final int TIER_DISTANT = 0, TIER_UNEASY = 1, TIER_CONTENT = 2,
            TIER_HAPPY = 3, TIER_SOUL = 4;
    public static final String[] TIER_KEYS = {"distant", "uneasy", "content", "happy", "soul"};

    // ── Event source values (deltas) ──
    public static final int PET = 1;
    public static final int HAND_FEED = 2;
    public static final int FEED_OWNER = 1;
    public static final int PLAY = 1;
    public static final int SLEEP_BESIDE = 1;
    public static final int GIFT = 1;
    public static final int LEVEL_UP = 3;
    /** Passive bond from spending time together. */
    public static final int COMPANION = 1;
    /** Negative sources ignore the carry system. */
    public static final int HUNGRY = -3;
    public static final int HURT_BY_OWNER = -8;
    public static final int NEAR_DEATH = -4;
    /** Idle decay: 1 point per neglect period, never below {@link #DECAY_FLOOR}. */
    public static final int NEGLECT = -1;

    /** Ticks spent together per companion credit. */
    static final int COMPANION_PERIOD = 1800;
    /** 9600 ticks (8 minutes) neglected = 1 point off (never below the floor). */
    static final int NEGLECT_PERIOD = 9600;
    /** Ticks credited to the companion/neglect counters per drift call. */
    static final int DRIFT_STEP = 20;

    // ── Anti-farm scaling (positive gains only, source-agnostic) ──

    /** Carry-accumulated gain rate (percent) at the given bond: full below 50, tapering to a tenth from 95 up. */
    public static int gainScale(int bond) {
        // Example: at bond 60 one point of gain adds 55 hundredths, and at 96 it adds only 10.
        if (bond < 50) return 100;
        if (bond < 70) return 55;
        if (bond < 85) return 30;
        if (bond < 95) return 18;
        return 10;
    }

    /**
     * Result of folding a gain plus its leftover carry fraction into the meter.
     *
     * @param bond  resulting bond (clamped 0..MAX)
     * @param carry sub-point remainder to persist on the entity (hundredths of a point)
     */
    public record Gain(int bond, int carry) {}

    /**
     * Pure, testable gain/penalty math. Zero sources are no-ops (no chirp spam);
     * negatives bypass scaling and drop (and zero) the carry; positives accumulate
     * through it. The carry is dropped whenever the result is pinned at
     * {@link #MAX}, so a player can never bank up free points to dump later.
     */
    public static Gain applyGain(int bond, int carry, int delta) {
        // A zero delta keeps the carry as it is.
        if (delta == 0) return new Gain(bond, carry);
        // Any loss discards the banked fraction along with the points.
        if (delta < 0) return new Gain(clamp(bond + delta), 0);
        // The pool is in hundredths of a point. At bond 60 with carry 0, +1 gives pool 55: no
        // point yet, carry 55. The next +1 gives 110: one point, carry 10.
        int pool = carry + delta * gainScale(bond);
        int add = pool / 100;
        int rem = pool % 100;
        int next = clamp(bond + add);
        if (next >= MAX) rem = 0; // earned to the cap: no banking
        return new Gain(next, rem);
    }

    public static int clamp(int bond) {
        return Math.max(0, Math.min(MAX, bond));
    }

    public static int tierOf(int bond) {
        // tierOf(20) is UNEASY, and neglect never takes bond below 20, so neglect alone cannot
        // reach DISTANT.
        if (bond < 20) return TIER_DISTANT;
        if (bond < 45) return TIER_UNEASY;
        if (bond < 70) return TIER_CONTENT;
        if (bond < 90) return TIER_HAPPY;
        return TIER_SOUL;
    }

    public static String tierKey(int bond) {
        return TIER_KEYS[tierOf(bond)];
    }

    // ── Mood effects ──
    // At or below START the multiplier is exactly 1.0 — new Mochi fight, heal and gift
    // at baseline, keeping the creature predictable for fresh owners.
    // Above it, each axis tops out at +15% / +50% / -45% at MAX (linear ramp).

    private static float bondFraction(int bond) {
        // Bond 75 gives fraction 0.5: damage x1.075, healing x1.25, gift interval x0.775.
        return bond <= START ? 0f : (bond - START) / (float) (MAX - START);
    }

    /** Outgoing damage multiplier from bond (1.0 up to START, +15% at MAX). */
    public static float damageMultiplier(int bond) {
        return 1f + 0.15f * bondFraction(bond);
    }

    /** Healing multiplier from bond (1.0 up to START, +50% at MAX). */
    public static float healMultiplier(int bond) {
        return 1f + 0.5f * bondFraction(bond);
    }

    /** Gift-interval multiplier from bond (1.0 up to START, -45% at MAX). */
    public static float giftIntervalMultiplier(int bond) {
        return 1f - 0.45f * bondFraction(bond);
    }

    /** False when the config kill-switch turns the whole meter off. */
    static boolean enabled() {
        return MochiConfig.get().bondSystem;
    }

    /** Kill-switch-aware effect helpers — call sites never read the config themselves. */
    public static float damageMultiplier(MochiEntity m) {
        return enabled() ? damageMultiplier(m.bond()) : 1f;
    }

    public static float healMultiplier(MochiEntity m) {
        return enabled() ? healMultiplier(m.bond()) : 1f;
    }

    public static float giftIntervalMultiplier(MochiEntity m) {
        return enabled() ? giftIntervalMultiplier(m.bond()) : 1f;
    }

    /**
     * The one write path for the bond meter: folds the delta through the gain
     * scaling + carry accumulator ({@link #applyGain}). On any change it
     * re-applies level stats; on a tier crossing it owner-chats a transition
     * line and plays the mood reaction — hearts and a celebrate chirp for
     * climbing, a sad chirp for sinking.
     */
    static void add(MochiEntity m, int delta) {
        // These early returns leave the carry untouched as well as the bond.
        if (delta == 0 || m.level().isClientSide() || !m.isTame() || !enabled()) return;
        int before = m.bond();
        MochiMood.Gain g = MochiMood.applyGain(before, m.bondCarry, delta);
        // The carry is stored before the no-change check. This is how sub-point gains pile up
        // across calls.
        m.bondCarry = g.carry();
        int after = g.bond();
        // Gains too small to move a whole point stop here, so stats and reactions stay quiet.
        if (after == before) return;
        m.setBond(after);
        m.applyLevelStats();
        int t0 = tierOf(before), t1 = tierOf(after);
        if (t1 != t0) {
            m.tellOwner(net.minecraft.network.chat.Component.translatable(
                    "mochipets.msg.bond_" + (t1 > t0 ? "up" : "down"),
                    net.minecraft.network.chat.Component.translatable("mochipets.bond." + TIER_KEYS[t1])));
            if (t1 < t0) {
                m.playSound(pro.raltania.mochipets.registry.ModSounds.MOCHI_SAD, 0.7f, 1f);
            }
            if (t1 > t0) {
                m.playSound(pro.raltania.mochipets.registry.ModSounds.MOCHI_CELEBRATE, 0.7f, 1.3f);
                if (m.level() instanceof net.minecraft.server.level.ServerLevel sl) {
                    sl.sendParticles(net.minecraft.core.particles.ParticleTypes.HEART,
                            m.getX(), m.getY() + m.getBbHeight() + 0.3, m.getZ(),
                            6, 0.25, 0.15, 0.25, 0.01);
                }
                // Fires on every climb into the soul tier, including a second climb after dropping
                // out of it.
                if (t1 == TIER_SOUL) m.fireCriterion("soulbound");
            }
        }
    }

    /**
     * Head scratch: purr, bounce, toss one hearts puff. The per-entity cooldown
     * makes click-spamming pointless. Returns false while on cooldown or untamed.
     */
    static boolean pet(MochiEntity m) {
        if (m.petCd > 0 || !m.isTame()) return false;
        // The cooldown starts before add, so it is spent even when add changes nothing, for
        // example with the bond system off.
        m.petCd = 600;
        add(m, PET);
        m.triggerAnim("main", "bounce");
        m.playSound(pro.raltania.mochipets.registry.ModSounds.MOCHI_PURR, 0.7f, 1f);
        m.setBegging(false);
        if (m.level() instanceof net.minecraft.server.level.ServerLevel sl) {
            sl.sendParticles(net.minecraft.core.particles.ParticleTypes.HEART,
                    m.getX(), m.getY() + m.getBbHeight() * 0.9, m.getZ(),
                    5, 0.22, 0.15, 0.22, 0.01);
        }
        return true;
    }

    /**
     * Bond drift, server side only. Time spent near the owner while healthy
     * builds bond slowly; long separation erodes it, never below
     * {@link #DECAY_FLOOR}. Soul-tier Mochi occasionally puff a heart.
     */
    static void driftTick(MochiEntity m) {
        if (!enabled() || !m.isTame()) return;
        if (!(m.level() instanceof net.minecraft.server.level.ServerLevel sl)) return;
        net.minecraft.world.entity.LivingEntity owner = m.getOwner();
        // 256 is 16 blocks squared.
        boolean together = owner != null && owner.isAlive()
                && m.distanceToSqr(owner) <= 256;
        // Together but at half health or less, neither counter moves and both keep their values.
        if (together && m.getHealth() > m.getMaxHealth() * 0.5f) {
            m.neglectTicks = 0;
            m.companionTicks += DRIFT_STEP;
            // At 20 per call, one companion point takes 90 calls and one neglect point takes 480.
            if (m.companionTicks >= COMPANION_PERIOD) {
                m.companionTicks = 0;
                add(m, COMPANION);
            }
        } else if (!together) {
            m.companionTicks = 0;
            m.neglectTicks += DRIFT_STEP;
            if (m.neglectTicks >= NEGLECT_PERIOD) {
                m.neglectTicks = 0;
                // Only above the floor, so bond 21 decays to 20 and then stops.
                if (m.bond() > DECAY_FLOOR) add(m, NEGLECT);
            }
        }
        // Soul-tier hearts appear on about one drift call in eight.
        if (m.bond() >= 90 && !m.isPerched()
                && m.getRandom().nextInt(8) == 0) {
            sl.sendParticles(net.minecraft.core.particles.ParticleTypes.HEART,
                    m.getX(), m.getY() + m.getBbHeight() * 0.8, m.getZ(),
                    1, 0.2, 0.2, 0.2, 0.0);
        }
    }
}
