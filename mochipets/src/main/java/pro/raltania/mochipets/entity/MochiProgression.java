/*
 * Maps total mochi XP to a level capped at MAX_LEVEL along a quadratic curve, and to a progress
 * fraction from 0 to 1 within the current level.
 */
package pro.raltania.mochipets.entity;

public final class MochiProgression {
    public static final int MAX_LEVEL = 30;

    private MochiProgression() {}

    public static int totalXpFor(int lvl) {
        // Level 1 needs 0 XP, level 2 needs 102 and level 3 needs 288.
        return (lvl - 1) * (lvl - 1) * 42 + (lvl - 1) * 60;
    }

    public static int levelForXp(int totalXp) {
        int lvl = 1;
        while (lvl < MAX_LEVEL && totalXp >= totalXpFor(lvl + 1)) lvl++;
        return lvl;
    }

    public static int xpIntoLevel(int totalXp, int lvl) {
        return Math.max(0, totalXp - totalXpFor(lvl));
    }

    public static int xpSpanForLevel(int lvl) {
        // At the cap the span is 1, which avoids division by zero.
        return lvl >= MAX_LEVEL ? 1 : totalXpFor(lvl + 1) - totalXpFor(lvl);
    }

    public static float xpProgress(int totalXp, int lvl) {
        if (lvl >= MAX_LEVEL) return 1.0f;
        return Math.max(0.0f, Math.min(1.0f, (float) xpIntoLevel(totalXp, lvl) / xpSpanForLevel(lvl)));
    }
}
