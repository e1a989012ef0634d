package pro.raltania.mochipets.entity;

/**
 * The level ladder for storage, kill XP and ore chatter. Pure arithmetic, so the client
 * screens and the server agree on every number.
 *
 * <pre>
 *   backpack   Lv 5: one row of 9, then a row more every 5 levels (54 at Lv 30)
 *   pouch      Lv 1: 3 slots, Lv 6: every configured slot
 *   ore chat   Lv 1: vague, Lv 12: names the ore, Lv 20: coordinates
 * </pre>
 */
public final class MochiUnlocks {
    /** Level the backpack can be fitted at; its first row opens with it. */
    private static final int BACKPACK_LEVEL = 5;
    private static final int ROW = 9;
    private static final int LEVELS_PER_ROW = 5;
    /** Pouch slots open from the start, and the level that opens the rest. */
    private static final int POUCH_START = 3;
    private static final int POUCH_FULL_LEVEL = 6;
    /** Ladder steps "ore_name" and "ore_guide". */
    private static final int ORE_NAME_LEVEL = 12;
    private static final int ORE_GUIDE_LEVEL = 20;
    /** Kill XP: a base plus a share of the foe's max health, capped; fatigue 14 pays nothing. */
    private static final float KILL_XP_BASE = 2.0f;
    private static final float KILL_XP_PER_HP = 0.2f;
    private static final float KILL_XP_CAP = 40.0f;
    private static final int MAX_FATIGUE = 14;

    private MochiUnlocks() {}

    /** Usable backpack slots at this level, 0..{@link MochiEntity#BACKPACK_TOTAL}. */
    public static int backpackSlots(int level) {
        if (level < BACKPACK_LEVEL) return 0;
        int rows = 1 + (level - BACKPACK_LEVEL) / LEVELS_PER_ROW;
        return Math.min(MochiEntity.BACKPACK_TOTAL, rows * ROW);
    }

    /** Usable cheek-pouch slots, 0..configCapacity. */
    public static int pouchSlots(int level, int configCapacity) {
        if (configCapacity <= 0) return 0;
        return level >= POUCH_FULL_LEVEL ? configCapacity : Math.min(POUCH_START, configCapacity);
    }

    /** Level of the next backpack row, or 0 when the bag is fully open. */
    public static int nextBackpackLevel(int level) {
        if (backpackSlots(level) >= MochiEntity.BACKPACK_TOTAL) return 0;
        if (level < BACKPACK_LEVEL) return BACKPACK_LEVEL;
        return level + LEVELS_PER_ROW - (level - BACKPACK_LEVEL) % LEVELS_PER_ROW;
    }

    /** Level that opens more pouch slots, or 0 when none are left to open. */
    public static int nextPouchLevel(int level, int configCapacity) {
        return pouchSlots(level, configCapacity) < configCapacity ? POUCH_FULL_LEVEL : 0;
    }

    /** XP for a kill: grows with the foe's max health and shrinks with each kill in a row. */
    public static int killXp(float maxHealth, int fatigue) {
        float base = Math.min(KILL_XP_CAP, KILL_XP_BASE + Math.max(0.0f, maxHealth) * KILL_XP_PER_HP);
        int f = Math.max(0, Math.min(MAX_FATIGUE, fatigue));
        return Math.round(base * (MAX_FATIGUE - f) / MAX_FATIGUE);
    }

    /** How much an ore alert tells: 0 vague, 1 the ore's name, 2 its coordinates. */
    public static int oreTier(int level) {
        return level >= ORE_GUIDE_LEVEL ? 2 : level >= ORE_NAME_LEVEL ? 1 : 0;
    }
}
