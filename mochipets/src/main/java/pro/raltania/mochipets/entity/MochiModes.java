package pro.raltania.mochipets.entity;

import pro.raltania.mochipets.MochiConfig;

/**
 * The habit bitmask. Bit N <=> {@link #KEYS}[N].
 */
public final class MochiModes {

    /**
     * Each value is a bit index and must match its position in KEYS. COUNT must equal KEYS.length.
     */
    public static final int MINE = 0, ARCHERY = 1, PICKUP = 2, DEPOT = 3, RESCUE = 4,
            ALERTS = 5, WATCH = 6, DEFEND = 7, LIGHT = 8, CHOP = 9, SWIM = 10, FLY = 11, DRAGON = 12;
    public static final int COUNT = 13;

    public static final String[] KEYS = {
            "mine", "archery", "pickup", "depot", "rescue", "alerts", "watch", "defend",
            "light", "chop", "swim", "fly", "dragon"
    };

    /** Every habit on; the default leaves only the dragon off. */
    public static final int ALL_ON = (1 << COUNT) - 1;
    /**
     * ALL_ON is 8191, the 13 low bits. Clearing bit 12 makes DEFAULT_ON 4095.
     */
    public static final int DEFAULT_ON = ALL_ON & ~(1 << DRAGON);

    private MochiModes() {}

    public static boolean isOn(int mask, int mode) {
        // Out-of-range modes read as off. Java masks shift counts to 5 bits, so without the check
        // 1 << 33 would alias bit 1.
        return mode >= 0 && mode < COUNT && (mask & (1 << mode)) != 0;
    }

    public static int toggle(int mask, int mode) {
        // XOR flips a single bit. An out-of-range mode returns the mask untouched, and the final
        // AND drops unknown bits.
        return mode >= 0 && mode < COUNT ? (mask ^ (1 << mode)) & ALL_ON : mask;
    }

    /** Strip bits beyond the known modes. */
    public static int sanitize(int mask) {
        return mask & ALL_ON;
    }

    /** Level requirement for a mode; 0 means none. */
    public static int gate(int mode) {
        // ALERTS, WATCH, DEFEND and FLY fall through to 0, which means no level gate.
        return switch (mode) {
            case MINE -> MochiMiner.MINER_LEVEL;
            case ARCHERY -> MochiArcher.archerLevel();
            case PICKUP -> 5;
            case DEPOT -> 5;
            case RESCUE -> MochiRescue.RESCUE_LEVEL;
            case LIGHT -> MochiGear.LIGHT_LEVEL;
            case CHOP -> MochiLumber.LUMBER_LEVEL;
            case SWIM -> MochiDolphin.SWIM_LEVEL;
            case DRAGON -> MochiDragon.dragonLevel();
            default -> 0;
        };
    }

    /** Config gates per mode. */
    public static boolean configAllows(int mode) {
        MochiConfig c = MochiConfig.get();
        // Mine and chop share the one mining switch.
        return switch (mode) {
            case MINE, CHOP -> c.mining;
            case ARCHERY -> c.archery;
            case PICKUP -> c.backpackPickup;
            case DEPOT -> c.depotDelivery;
            case RESCUE -> c.waterRescue;
            case ALERTS -> c.oreAlert;
            case WATCH -> c.companionWatch;
            case DEFEND -> c.ownerDefense;
            case DRAGON -> c.dragonForm;
            // LIGHT, SWIM and FLY have no config switch of their own.
            default -> true;
        };
    }

    public enum State { ON, OFF, LOCKED, DISABLED }

    /** Config overrides level overrides habit. */
    public static State stateOf(MochiEntity mochi, int mode) {
        // Config is checked first, so a disabled mode reports DISABLED even below its level.
        if (!configAllows(mode)) return State.DISABLED;
        int g = gate(mode);
        if (g > 0 && mochi.mochiLevel() < g) return State.LOCKED;
        return mochi.modeOn(mode) ? State.ON : State.OFF;
    }

    /** Locked and disabled modes can't be toggled. */
    public static boolean togglable(MochiEntity mochi, int mode) {
        State s = stateOf(mochi, mode);
        return s == State.ON || s == State.OFF;
    }

    /** Whether the behaviour is allowed, unlocked and switched on. */
    public static boolean active(MochiEntity mochi, int mode) {
        return stateOf(mochi, mode) == State.ON;
    }
}
