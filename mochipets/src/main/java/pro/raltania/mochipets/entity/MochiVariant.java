package pro.raltania.mochipets.entity;

import java.util.Locale;

/** A Mochi's coat variant; its id is the enum ordinal. */
public enum MochiVariant {
    CLASSIC, SNOW, SHADOW, CHARCOAL, ASH, BROWN, CARAMEL,
    MIDNIGHT, ROSE, PANDA_RED, LAVENDER, PEACH, SKY, LEMON,
    BUBBLEGUM, MOCHA, SAGE, CORAL, PLUM, HONEY, AQUA,
    BERRY, CLOUD, ONYX;

    private static final MochiVariant[] BY_ID = values();

    public int id() {
        return ordinal();
    }

    public static MochiVariant byId(int id) {
        return id >= 0 && id < BY_ID.length ? BY_ID[id] : CLASSIC;
    }

    public static int count() {
        return BY_ID.length;
    }

    public String textureName() {
        return name().toLowerCase(Locale.ROOT);
    }
}
