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

    /**
     * The coat two alleles show: the lower id dominates, so the plain coats listed first are
     * common and the late, fancy ones need two recessive alleles. An out-of-range allele is
     * ignored; with none valid the coat is CLASSIC.
     */
    public static MochiVariant dominantOf(int a, int b) {
        boolean va = a >= 0 && a < BY_ID.length, vb = b >= 0 && b < BY_ID.length;
        if (va && vb) return BY_ID[Math.min(a, b)];
        return va ? BY_ID[a] : vb ? BY_ID[b] : CLASSIC;
    }

    public String textureName() {
        return name().toLowerCase(Locale.ROOT);
    }
}
