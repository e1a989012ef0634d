/*
 * Pixel constants place every element of a fixed 250 by 352 menu card, top to bottom: pouch slots,
 * spell slots, two equipment rows, two button columns, a 9 by 3 inventory with hotbar, action
 * buttons and an armor section. Many positions are derived from earlier constants, so moving a
 * divider shifts the labels and slots tied to it.
 */
package pro.raltania.mochipets.inventory;

public final class MochiMenuLayout {

    public static final int CARD_W = 250;
    public static final int CARD_H = 352;

    public static final int INFO_W = 176;
    public static final int GAP = 6;
    public static final int PAD = 8;

    public static final int SLOT = 18;
    public static final int SLOT_BOX = 16;
    public static final int BTN_H = 18;
    public static final int TXT_H = 9;
    public static final int LBL_POUCH_Y = 18;
    public static final int POUCH_X = 80;
    public static final int POUCH_Y = 28;
    public static final int POUCH_SLOTS = 5;

    public static final int DIV1_Y = 50;
    public static final int LBL_SPELL_Y = 54;
    public static final int SPELL_X = 98;
    public static final int SPELL_Y = 64;
    public static final int SPELL_SLOTS = 3;

    public static final int DIV2_Y = 86;
    public static final int LBL_BAND_Y = DIV2_Y + 4;
    public static final int BAND_Y = DIV2_Y + 14;

    /**
     * One 18-pixel slot plus 2 pixels, giving equipment columns at x 12, 32, 52 and 72.
     */
    public static final int EQUIP_STEP = SLOT + 2;
    public static final int EQUIP_X0 = PAD + 4;
    public static final int EQUIP_Y1 = BAND_Y;
    /**
     * Sits 22 pixels below EQUIP_Y1 (100), one slot plus a 4-pixel gap.
     */
    public static final int EQUIP_Y2 = 122;

    public static final int BOW_X = EQUIP_X0;
    public static final int BOW_Y = EQUIP_Y1;
    public static final int QUIVER_X = EQUIP_X0 + EQUIP_STEP;
    public static final int QUIVER_Y = EQUIP_Y1;
    public static final int SWORD_X = EQUIP_X0 + 2 * EQUIP_STEP;
    public static final int SWORD_Y = EQUIP_Y1;
    public static final int TOOL_X = EQUIP_X0 + 3 * EQUIP_STEP;
    public static final int TOOL_Y = EQUIP_Y1;
    public static final int AXE_X = EQUIP_X0;
    public static final int AXE_Y = EQUIP_Y2;
    public static final int LIGHT_X = EQUIP_X0 + EQUIP_STEP;
    public static final int LIGHT_Y = EQUIP_Y2;
    public static final int TOTEM_X = EQUIP_X0 + 2 * EQUIP_STEP;
    public static final int TOTEM_Y = EQUIP_Y2;

    public static final int BTN_X1 = 96;
    /**
     * At 172 the second column starts 6 pixels after the first ends (96 + 70), and ends at 242,
     * PAD from the card edge.
     */
    public static final int BTN_X2 = BTN_X1 + 76;
    public static final int BTN_W = 70;
    public static final int BTN_STEP = BTN_H + 2;
    public static final int BTN_ROWS = 3;

    public static final int DIV3_Y = 164;
    public static final int LBL_INV_Y = DIV3_Y + 4;
    public static final int INV_X = 44;
    /**
     * 168 + 9 + 1 = 178, one text line below the inventory label.
     */
    public static final int INV_Y = LBL_INV_Y + TXT_H + 1;
    public static final int INV_COLS = 9;

    public static final int INV_ROWS = 3;
    /**
     * 4 + 18 * 3 = 58: the hotbar sits 4 pixels below the three inventory rows.
     */
    public static final int HOTBAR_DY = 4 + SLOT * INV_ROWS;

    public static final int ACT_Y1 = 258;
    public static final int ACT_Y2 = 278;
    public static final int ACT_XL = PAD;
    /**
     * 250 - 8 - 113 = 129, so the right action button ends PAD from the right edge, mirroring
     * ACT_XL.
     */
    public static final int ACT_XR = CARD_W - PAD - 113;
    public static final int ACT_W = 113;

    public static final int DIV4_Y = 302;
    public static final int ARMOR_L1_Y = DIV4_Y + 4;
    public static final int ARMOR_L2_Y = ARMOR_L1_Y + 12;
    public static final int ARMOR_BTN_Y = ARMOR_L2_Y + 12;

    public static final int ARROW_W = 20;
    public static final int ARMOR_BTN_W = 186;

    private MochiMenuLayout() {
    }

    /**
     * Column 0 gives 12 and column 3 gives 72, matching TOOL_X; col is not range-checked.
     */
    public static int equipX(int col) {
        return EQUIP_X0 + col * EQUIP_STEP;
    }

    public static int bottomSlack() {
        return 4;
    }
}
