package pro.raltania.mochipets.entity;

/**
 * Personality -> passive perks. Each pet has a personality type that decides
 * how it fights and what small edges it earns.
 */
public final class MochiPersonality {
    private MochiPersonality() {}

    public static final String[] KEYS = {"playful", "lazy", "shy", "brave", "greedy"};
    public static final byte PLAYFUL = 0, LAZY = 1, SHY = 2, BRAVE = 3, GREEDY = 4;

    /** Report key for a personality byte (floorMod keeps a corrupt byte safe). */
    public static String key(byte p) {
        return KEYS[Math.floorMod(p, KEYS.length)];
    }

    /** Base stats for a level, with the configured attack damage (at least 4.0) as the attack base. */
    public static MochiStats baseStats(int level, double configAttackDamage) {
        return new MochiStats(40.0 + (level - 1) * 2.0,
                Math.max(4.0, configAttackDamage) + (level - 1) * 0.4, 0.33, 0.3, 0.6);
    }

    /** Shape the level base into per-personality stats (BRAVE hits harder/kb, LAZY is tankier+slower, SHY resists knockback and is quicker, GREEDY is tanky). Pure. */
    public static MochiStats apply(byte p, MochiStats base) {
        return switch (p) {
            case PLAYFUL -> base.withSpd(base.spd() * 1.15); // quick
            case LAZY    -> base.withHp(base.hp() * 1.2).withSpd(base.spd() * 0.9); // tanky, dawdles
            case SHY     -> base.withKbRes(base.kbRes() + 0.25).withSpd(base.spd() * 1.08); // survives, edges away
            case BRAVE   -> base.withAtk(base.atk() * 1.3).withAtkKb(base.atkKb() + 0.3); // hits hard, forward
            case GREEDY  -> base.withHp(base.hp() * 1.1).withKbRes(base.kbRes() + 0.1); // tanky
            default      -> base;
        };
    }

    /** GREEDY: treat XP multiplier. */
    public static float treatXpMultiplier(byte p) {
        return p == GREEDY ? 1.5f : 1f;
    }

    /** GREEDY: extra ore-scan reach (blocks H / V). */
    public static int oreScanBonusH(byte p) {
        return p == GREEDY ? 3 : 0;
    }

    public static int oreScanBonusV(byte p) {
        return p == GREEDY ? 2 : 0;
    }

    /** SHY: dodge chance. */
    public static float dodgeChance(byte p) {
        return p == SHY ? 0.22f : 0f;
    }

    /** Spin chance; higher for BRAVE. */
    public static float spinChance(byte p) {
        return p == BRAVE ? 0.4f : 0.28f;
    }

    /** BRAVE: taunts its foe. */
    public static boolean taunts(byte p) {
        return p == BRAVE;
    }

    /** Lunge cooldown (ticks); PLAYFUL recovers faster. */
    public static int lungeCooldown(byte p) {
        return p == PLAYFUL ? 12 : 22;
    }
}
