package pro.raltania.mochipets.entity;

/**
 * Priority ordering for the dragon / flight / water / archer forms.
 *
 * <p>At most one form counts as active. It is chosen by fixed precedence
 * ({@link #DRAGON} &gt; {@link #FLIGHT} &gt; {@link #WATER} &gt; {@link #ARCHER}).
 */
public final class MochiForms {
    public static final int DRAGON = 0;
    public static final int FLIGHT = 1;
    public static final int WATER = 2;
    public static final int ARCHER = 3;
    /** Rank when no form is active. */
    public static final int NORMAL = 4;

    private MochiForms() {}

    /** The rank of the currently-equipped form (dragon &gt; flight &gt; water &gt; archer), or {@link #NORMAL}. */
    public static int active(boolean dragon, boolean flight, boolean water, boolean archer) {
        if (dragon) return DRAGON;
        if (flight) return FLIGHT;
        if (water) return WATER;
        if (archer) return ARCHER;
        return NORMAL;
    }

    /**
     * True when a mochi already holding a <em>higher-precedence</em> form must refuse
     * the form {@code candidate}. An equal form is not blocked.
     */
    public static boolean blockedBy(int candidate, boolean dragon, boolean flight, boolean water, boolean archer) {
        return active(dragon, flight, water, archer) < candidate;
    }

    /** Convenience form reading the flags straight off a live mochi. */
    public static boolean blocked(MochiEntity mochi, int candidate) {
        return blockedBy(candidate,
                mochi.isDragonForm(), mochi.isRavenForm(), mochi.isDolphinForm(), mochi.isArcherForm());
    }

    /**
     * True when a higher-precedence form than {@code form} is currently active.
     */
    public static boolean shouldClear(int form, boolean dragon, boolean flight, boolean water, boolean archer) {
        return active(dragon, flight, water, archer) < form;
    }
}
