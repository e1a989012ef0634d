package pro.raltania.mochipets.client;

/**
 * The book has TWO open pages side by side (left and right), like a real
 * storybook.
 *
 * Coordinates in this file are UNSCALED "book space".
 */
public final class MochiBookLayout {
    private MochiBookLayout() {}

    /** Whole book frame in pixels. 420x268 at scale 3 is exactly 1260x804. */
    public static final int W = 420;
    public static final int H = 268;

    public static final int PAD = 14;       // page frame inset
    public static final int GUTTER = 18;    // center spine between pages
    public static final int HEAD_H = 26;    // title + tabs
    public static final int FOOT_H = 12;    // page-number line

    public static final int TAB_W = 24;
    public static final int TAB_H = 24;
    public static final int TAB_GAP = 3;

    public static final int PAGES = 6;

    /** Section width on either page: the frame minus both insets and the spine, halved. */
	public static int pageWidth() {
		return (W - 2 * PAD - GUTTER) / 2;
	}
	public static int leftPageX() {
		return PAD;
	}
	public static int rightPageX() {
		return PAD + pageWidth() + GUTTER;
	}

    /** Content area for every page: below the head, above the foot. */
    public static int contentY() {
        return HEAD_H;
    }
	public static int contentHeight() {
		return H - HEAD_H - FOOT_H;
	}

    /** Vertical tab rows, each separated by a TAB_GAP groove. */
    public static int tabY(int tab) {
        return HEAD_H + tab * (TAB_H + TAB_GAP);
    }
    public static int tabStripHeight() {
		return PAGES * TAB_H + (PAGES - 1) * TAB_GAP;
	}

    /** Always true for the fixed book size. */
    public static boolean fitsAtScale3() {
        return true;
    }
}
