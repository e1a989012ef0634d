/*
 * Shows a two-page book about one pet entity, with one chapter per page index, on top of a parent
 * screen. `init` places the book and its bottom button row and stores the book's top-left corner
 * in `bookX`/`bookY`. Rendering, tab hit-tests and the cover's contents list all measure from that
 * corner, so `init` must run before anything is drawn or clicked. Tab clicks, contents clicks and
 * the arrow buttons all go through `goTo`, the only place `page` changes. `extractRenderState`
 * draws the cover, tabs, header and footer, then picks a per-chapter drawer by `page`.
 */
package pro.raltania.mochipets.client;

import java.util.List;
import java.util.Locale;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.gui.screens.inventory.InventoryScreen;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.client.resources.sounds.SimpleSoundInstance;
import net.minecraft.network.chat.Component;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.util.FormattedCharSequence;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

import pro.raltania.mochipets.entity.MochiArcher;
import pro.raltania.mochipets.entity.MochiDragon;
import pro.raltania.mochipets.entity.MochiEntity;
import pro.raltania.mochipets.entity.MochiMood;
import pro.raltania.mochipets.entity.MochiProgression;
import pro.raltania.mochipets.entity.MochiUnlocks;

/**
 * Book-style guide: a 6-chapter flipping book (cover / status / unlock ladder / journal / help /
 * keys). Uses {@link MochiBookLayout} geometry.
 */
public class MochiInfoScreen extends Screen {

    /**
     * Upper bound for the page index; also the loop count for the tabs and for the cover's
     * contents rows.
     */
    private static final int PAGES = MochiBookLayout.PAGES;
    private static final int W = MochiBookLayout.W;

    /**
     * Colours are ARGB. The 0xF2 alpha makes the paper fills slightly see-through.
     */
    private static final int PAPER = 0xF21B1426;
    private static final int PAPER_HI = 0xF2231A33;

    private static final int EDGE_HI = 0xFF6A5A8C;
    private static final int EDGE_LO = 0xFF000000;
    private static final int SPINE = 0xFF4A3E66;
    private static final int TITLE = 0xFF6FC3FF;
    private static final int TEXT = 0xFFEDEDED;
    private static final int DIM = 0xFFB9A8E0;

    /**
     * Screen that the Back button and `onClose` return to.
     */
    private final Screen parent;
    private final MochiEntity mochi;
    /**
     * Current chapter index, starting on the cover. `goTo` keeps it within 0 to PAGES-1.
     */
    private int page = 0;

    private Button prevBtn;
    private Button nextBtn;
    /**
     * Top-left corner of the book, set in `init`. All drawing and hit-testing offsets
     * `MochiBookLayout` geometry from here.
     */
    private int bookX;
    private int bookY;

    public MochiInfoScreen(Screen parent, MochiEntity mochi) {
        super(Component.translatable("mochipets.info.title", mochi.getName()));
        this.parent = parent;
        this.mochi = mochi;
    }

    @Override
    protected void init() {
        // Centres the book horizontally. Vertically it is centred and then lifted 12 px, but kept
        // at least 8 px from the top. For example, a height of 300 with a book height of 200 gives
        // (300-200)/2-12 = 38.
        this.bookX = (this.width - W) / 2;
        this.bookY = Math.max(8, (this.height - MochiBookLayout.H) / 2 - 12);

        // The button row sits 6 px below the book's bottom edge. The arrows are 24 px wide at the
        // book's left and right edges.
        int by = bookY + MochiBookLayout.H + 6;
        int left = bookX;
        int right = bookX + W;
        prevBtn = this.addRenderableWidget(Button
                .builder(Component.literal("\u25C0"), b -> turn(-1)).bounds(left, by, 24, 20).build());
        nextBtn = this.addRenderableWidget(Button
                .builder(Component.literal("\u25B6"), b -> turn(1)).bounds(right - 24, by, 24, 20).build());
        // Settings spans left+28 to left+210 and Back spans left+214 to left+396. These widths are
        // fixed and are not derived from W.
        int midW = 182;
        // The config screen gets this screen as its parent, so leaving it comes back to the book.
        this.addRenderableWidget(Button.builder(Component.translatable("mochipets.info.settings"),
                b -> this.minecraft.setScreenAndShow(new MochiConfigScreen(this)))
                .bounds(left + 28, by, midW, 20).build());
        this.addRenderableWidget(Button.builder(Component.translatable("gui.back"),
                b -> this.minecraft.setScreenAndShow(parent)).bounds(left + 32 + midW, by, midW, 20).build());
        // Applies the current page to the newly built arrow buttons. `page` is a field, so it
        // keeps its value when the widgets are rebuilt.
        refresh();
    }

    private void turn(int delta) {
        goTo(page + delta);
    }

    private void goTo(int target) {
        // Clamps before comparing. For example, `turn(-1)` on page 0 clamps to 0, equals the
        // current page and returns with no sound or refresh. Any target past the end lands on
        // PAGES-1.
        int p = Math.max(0, Math.min(PAGES - 1, target));
        if (p == page) {
            return;
        }
        page = p;
        // `minecraft` is checked because the sound manager is reached through it.
        if (this.minecraft != null) {
            this.minecraft.getSoundManager().play(SimpleSoundInstance.forUI(SoundEvents.BOOK_PAGE_TURN, 1.0F));
        }
        refresh();
    }

    /**
     * The null checks let `refresh` run even when the buttons have not been created by `init`.
     */
    private void refresh() {
        if (prevBtn != null) {
            // Each arrow is disabled at its end of the range, so it cannot be used past the first
            // or last page.
            prevBtn.active = page > 0;
        }
        if (nextBtn != null) {
            nextBtn.active = page < PAGES - 1;
        }
    }

    /**
     * Built lazily on first use, with one icon per chapter in page order.
     */
    private ItemStack[] tabIcons;

    private ItemStack tabIcon(int i) {
        if (tabIcons == null) {
            tabIcons = new ItemStack[] {
                    new ItemStack(Items.WRITTEN_BOOK), new ItemStack(Items.NAME_TAG),
                    new ItemStack(Items.EXPERIENCE_BOTTLE), new ItemStack(Items.WRITABLE_BOOK),
                    new ItemStack(Items.COMPASS), new ItemStack(Items.LEVER) };
        }
        // The index is clamped to the array. Any index past the last icon reuses the last one, and
        // negatives use the first.
        return tabIcons[Math.max(0, Math.min(tabIcons.length - 1, i))];
    }

    private int tabX() {
        // Tabs start 1 px inside the book's right edge, so they overlap its dark border.
        return bookX + W - 1;
    }

    private boolean overTab(int i, double mx, double my) {
        int ty = bookY + MochiBookLayout.tabY(i);
        // Half-open rectangle test: a point on the right or bottom edge is outside.
        return mx >= tabX() && mx < tabX() + MochiBookLayout.TAB_W && my >= ty && my < ty + MochiBookLayout.TAB_H;
    }

    @Override
    public boolean mouseClicked(MouseButtonEvent event, boolean doubleClick) {
        // Only the left button is handled here. Tabs are checked first. On the cover, the contents
        // rows are hit-tested next.
        if (event.button() == 0) {
            for (int i = 0; i < PAGES; i++) {
                if (overTab(i, event.x(), event.y())) {
                    goTo(i);
                    return true;
                }
            }
            if (page == 0) {
                int rx = bookX + MochiBookLayout.rightPageX();
                // These rows must match the geometry in `drawCover`: they start 14 px below
                // `contentY`, are spaced 20 px apart and are 18 px tall. For example, chapter 3
                // covers ry+40 up to ry+58.
                int ry = bookY + MochiBookLayout.contentY() + 14;
                for (int i = 1; i < PAGES; i++) {
                    int y = ry + (i - 1) * 20;
                    if (event.x() >= rx && event.x() < rx + MochiBookLayout.pageWidth()
                            && event.y() >= y && event.y() < y + 18) {
                        goTo(i);
                        return true;
                    }
                }
            }
        }
        // Clicks that miss the tabs and rows fall through to the normal widget handling.
        return super.mouseClicked(event, doubleClick);
    }

    @Override
    public void extractRenderState(GuiGraphicsExtractor g, int mouseX, int mouseY, float partialTick) {
        // `super` runs first, so everything drawn below lands on top of its output.
        super.extractRenderState(g, mouseX, mouseY, partialTick);

        final int x = bookX;
        final int y = bookY;
        final int w = W;
        final int h = MochiBookLayout.H;

        // Cover base with a light top/left edge and a dark bottom/right edge.
        g.fill(x, y, x + w, y + h, PAPER);
        g.fill(x, y, x + w, y + 1, EDGE_HI);
        g.fill(x, y, x + 1, y + h, EDGE_HI);
        // The dark right and bottom edges are drawn last, so they overwrite the light edges where
        // they meet in those corners.
        g.fill(x + w - 1, y, x + w, y + h, EDGE_LO);
        g.fill(x, y + h - 1, x + w, y + h, EDGE_LO);

        // Two page panels inset on the cover, gutter between them.
        int lx = x + MochiBookLayout.leftPageX();
        int rx = x + MochiBookLayout.rightPageX();
        int pw = MochiBookLayout.pageWidth();
        // Each page panel reaches 4 px past the text area on both sides and stops 4 px short of
        // the cover's top and bottom.
        g.fill(lx - 4, y + 4, lx + pw + 4, y + h - 4, PAPER_HI);
        g.fill(rx - 4, y + 4, rx + pw + 4, y + h - 4, PAPER_HI);
        // Double spine line.
        int mid = x + W / 2;
        // Two 1 px lines at mid-2 and mid+1 leave a 2 px gap in the centre.
        g.fill(mid - 2, y + 6, mid - 1, y + h - 6, SPINE);
        g.fill(mid + 1, y + 6, mid + 2, y + h - 6, SPINE);

        drawTabs(g, mouseX, mouseY);

        // Top of each page: chapter name + pet name + rule.
        Component chapter = Component.translatable("mochipets.info.page" + page);
        g.text(this.font, chapter, lx, y + 9, TITLE, true);
        Component who = mochi.getName();
        // Right-aligns the pet's name 14 px from the book's right edge.
        g.text(this.font, who, x + W - 14 - this.font.width(who), y + 9, DIM, true);
        // The rule runs from the left page to that same right margin, across both pages.
        g.fill(lx, y + 21, x + W - 14, y + 22, SPINE);

        int cy = y + MochiBookLayout.contentY();
        switch (page) {
            case 0 -> drawCover(g, lx, rx, cy, pw, mouseX, mouseY);
            case 1 -> drawStatus(g, lx, rx, cy, pw);
            case 2 -> drawLadder(g, lx, rx, cy, pw);
            case 3 -> drawJournal(g, lx, rx, cy, pw);
            case 4 -> drawHelp(g, lx, rx, cy, pw);
            // `default` catches the last chapter and any index past 4.
            default -> drawKeys(g, lx, rx, cy, pw);
        }

        // Each chapter counts as a two-page spread. Chapter 2, for example, shows 5 on the left
        // and 6 on the right.
        int fy = y + h - MochiBookLayout.FOOT_H + 1;
        String ln = String.valueOf(page * 2 + 1);
        String rn = String.valueOf(page * 2 + 2);
        g.text(this.font, ln, lx, fy, SPINE, false);
        // The right number is right-aligned to the edge of the right page's text area.
        g.text(this.font, rn, rx + pw - this.font.width(rn), fy, SPINE, false);
    }

    /** Flip-tabs down the book's right edge, each a themed icon. */
    private void drawTabs(GuiGraphicsExtractor g, int mouseX, int mouseY) {
        for (int i = 0; i < PAGES; i++) {
            int tx = tabX();
            int ty = bookY + MochiBookLayout.tabY(i);
            boolean active = i == page;
            boolean hover = overTab(i, mouseX, mouseY);
            // Inactive tabs are 3 px narrower, so the current chapter's tab sticks out further.
            int wpx = MochiBookLayout.TAB_W - (active ? 0 : 3);
            g.fill(tx, ty, tx + wpx, ty + MochiBookLayout.TAB_H, active ? PAPER_HI : 0xE8140F1E);
            // Each tab gets a light top edge only when active, plus dark right and bottom edges.
            g.fill(tx, ty, tx + wpx, ty + 1, active ? EDGE_HI : SPINE);
            g.fill(tx + wpx - 1, ty, tx + wpx, ty + MochiBookLayout.TAB_H, EDGE_LO);
            g.fill(tx, ty + MochiBookLayout.TAB_H - 1, tx + wpx, ty + MochiBookLayout.TAB_H, EDGE_LO);
            g.item(tabIcon(i), tx + 4, ty + 4);
            if (hover) {
                // The tooltip uses the same key as the chapter header.
                g.setTooltipForNextFrame(Component.translatable("mochipets.info.page" + i), mouseX, mouseY);
            }
        }
    }

    // -- Page 0: cover -- pet portrait, subtitle, XP and a contents list flipping to every chapter.

    private void drawCover(GuiGraphicsExtractor g, int lx, int rx, int cy, int pw, int mouseX, int mouseY) {
        int boxTop = cy + 4;
        // Leaves 46 px under the portrait box. The name goes at boxBot+4, the subtitle 11 px
        // lower, and the 5 px XP bar at boxBot+27.
        int boxBot = cy + MochiBookLayout.contentHeight() - 46;
        g.fill(lx, boxTop, lx + pw, boxBot, 0xFF120D1C);
        g.fill(lx, boxTop, lx + pw, boxTop + 1, SPINE);
        g.fill(lx, boxBot - 1, lx + pw, boxBot, SPINE);
        // Draws the entity inside the box, inset 4 px, at scale 46, turning to follow the mouse.
        InventoryScreen.extractEntityInInventoryFollowsMouse(g, lx + 4, boxTop + 4, lx + pw - 4, boxBot - 4, 46,
                0.0625F, mouseX, mouseY, mochi);

        int ty = boxBot + 4;
        Component name = mochi.getName();
        // Centres the text: half of the width left over beside the text is added to the page's
        // left edge.
        g.text(this.font, name, lx + (pw - this.font.width(name)) / 2, ty, TEXT, true);
        ty += 11;
        Component sub = Component.translatable("mochipets.info.cover_sub",
                mochi.mochiLevel(), MochiProgression.MAX_LEVEL,
                Component.translatable("mochipets.personality." + mochi.personalityKey()));
        g.text(this.font, sub, lx + (pw - this.font.width(sub)) / 2, ty, DIM, true);
        ty += 12;
        bar(g, lx + 8, ty, pw - 16, 5, mochi.xpProgress(), 0xFF6DDB1E);

        // Right page: contents list.
        int ry = cy + 14;
        g.text(this.font, Component.translatable("mochipets.info.contents"), rx, cy, TITLE, true);
        // Starts at 1 so the cover does not list itself.
        for (int i = 1; i < PAGES; i++) {
            boolean hover = mouseX >= rx && mouseX < rx + pw && mouseY >= ry && mouseY < ry + 18;
            if (hover) {
                g.fill(rx, ry - 1, rx + pw, ry + 17, 0x33FFFFFF);
            }
            g.item(tabIcon(i), rx + 1, ry);
            g.text(this.font, Component.translatable("mochipets.info.page" + i),
                    rx + 22, ry + 5, hover ? 0xFFFFFFFF : TEXT, true);
            ry += 20;
        }
    }

    // -- Page 1: status -- level/XP, HP+ATK, bond, personality and armor on the left;
    // storage, next unlocks, archery, dragon form, state and job on the right.

    private void drawStatus(GuiGraphicsExtractor g, int lx, int rx, int cy, int pw) {
        int lvl = mochi.mochiLevel();
        int y = cy;
        line(g, lx, y, Component.translatable("mochipets.info.level", lvl, MochiProgression.MAX_LEVEL,
                mochi.xpIntoLevel(), mochi.xpSpanForLevel()), 0xFF8CE85A);
        y += 11;
        // Every label line advances 11 px and every bar 11 px, keeping a fixed rhythm down the
        // left column.
        bar(g, lx, y, pw, 5, mochi.xpProgress(), 0xFF6DDB1E);
        y += 11;
        line(g, lx, y, Component.translatable("mochipets.info.health",
                (int) Math.ceil(mochi.getHealth()), (int) mochi.getMaxHealth(),
                String.format(java.util.Locale.ROOT, "%.1f", mochi.getAttributeValue(Attributes.ATTACK_DAMAGE))), TEXT);
        y += 11;
        line(g, lx, y, Component.translatable("mochipets.info.bond", mochi.bond(), MochiMood.MAX,
                Component.translatable("mochipets.bond." + mochi.bondKey())), 0xFFFF9ECF);
        y += 11;
        // The bar's fraction is the bond divided by 100. `bar()` clamps the fill, so out-of-range
        // fractions draw empty or full.
        bar(g, lx, y, pw, 5, mochi.bond() / 100f, 0xFFFF5FA8);
        y += 11;
        // `wrapped` returns a line count. Multiplying by 10 gives pixels and 2 adds a gap, so a
        // two-line entry advances 22 px.
        y += wrapped(g, Component.translatable("mochipets.info.personality",
                Component.translatable("mochipets.personality." + mochi.personalityKey()),
                Component.translatable("mochipets.role." + mochi.personalityKey()),
                Component.translatable("mochipets.trait." + mochi.personalityKey())), lx, y, pw, 0xFFD2CCDA) * 10 + 2;
        line(g, lx, y, Component.translatable("mochipets.info.armor",
                Component.translatable("mochipets.armortier." + mochi.armorTier()),
                Component.translatable("mochipets.size." + mochi.sizeStep())), TEXT);

        int ry = cy;
        // Without a backpack, both backpack counts are shown as 0.
        ry += wrapped(g, Component.translatable("mochipets.info.storage",
                mochi.pouchFilled(), mochi.pouchCapacity(),
                mochi.hasBackpack() ? mochi.backpackUsedSynced() : 0,
                mochi.hasBackpack() ? mochi.unlockedBackpackSlots() : 0, MochiEntity.BACKPACK_TOTAL), rx, ry,
                pw, TEXT) * 10 + 2;
        int nextPack = MochiUnlocks.nextBackpackLevel(lvl);
        int nextPouch = MochiUnlocks.nextPouchLevel(lvl, MochiEntity.configuredPouchCapacity());
        // A positive value is the level of the next unlock. With both present the combined message
        // is used. Otherwise `Math.max` picks the one that is positive.
        if (nextPack > 0 || nextPouch > 0) {
            ry += wrapped(g, nextPack > 0 && nextPouch > 0
                    ? Component.translatable("mochipets.info.next", nextPack, nextPouch)
                    : Component.translatable(nextPack > 0 ? "mochipets.menu.info.next_pack" : "mochipets.menu.info.next_pouch",
                            Math.max(nextPack, nextPouch)), rx, ry, pw, DIM) * 10 + 2;
        }
        // Shown when a bow is held or some mastery has been earned. The label and bar take 21 px
        // together.
        if (mochi.hasBow() || mochi.archeryMastery() > 0) {
            line(g, rx, ry, Component.translatable("mochipets.info.archery",
                    mochi.arrowsSynced(), mochi.archeryMastery()), 0xFF9CD8FF);
            ry += 11;
            bar(g, rx, ry, pw, 4, mochi.archeryMastery() / 100f, 0xFF9CD8FF);
            ry += 10;
        }
        // The dragon section follows the same pattern and only appears while in dragon form.
        if (mochi.isDragonForm()) {
            line(g, rx, ry, Component.translatable("mochipets.info.dragon",
                    mochi.dragonFlightPct(), mochi.dragonSprintPct()), 0xFFD8A0FF);
            ry += 11;
            bar(g, rx, ry, pw, 4, mochi.dragonFlightPct() / 100f, 0xFFB56BFF);
            ry += 10;
        }
        line(g, rx, ry, Component.translatable("mochipets.info.state",
                Component.translatable("mochipets.state." + stateKey())), 0xFFD2CCDA);
        ry += 11;
        line(g, rx, ry, Component.translatable("mochipets.menu.info.job",
                Component.translatable("mochipets.job." + mochi.jobKey())), 0xFF8CE85A);
    }

    // -- Page 2: unlock ladder -- every milestone, lit when reached. Two columns.

    private void drawLadder(GuiGraphicsExtractor g, int lx, int rx, int cy, int pw) {
        int lvl = mochi.mochiLevel();
        // `levels` and `keys` are parallel arrays: entry i's unlock level goes with entry i's key.
        // Two of the levels come from the archer and dragon classes.
        int[] levels = {1, 5, 12, 14, 16, MochiArcher.archerLevel(), 20, 22, MochiDragon.dragonLevel(), 24};
        String[] keys = {"guard", "backpack", "ore_name", "rescue", "mining", "archery", "ore_guide",
                "sword", "dragon", "salvo"};
        // Rounds up, so with an odd count the left column gets the extra entry. With 10 entries
        // each column gets 5.
        int half = (keys.length + 1) / 2;
        int ly = cy;
        int ry = cy;
        for (int i = 0; i < keys.length; i++) {
            boolean left = i < half;
            int cx = left ? lx : rx;
            int y = left ? ly : ry;
            boolean on = lvl >= levels[i];
            // A reached milestone shows a check mark. An unreached one shows its required level,
            // such as "Lv.20 ".
            Component head = Component.literal(on ? "\u2714 " : "Lv." + levels[i] + " ")
                    .append(Component.translatable("mochipets.unlock." + keys[i]));
            int used = wrapped(g, head, cx, y, pw, on ? 0xFF7CFF6A : 0xFF8A8A8A) * 10;
            // The description is indented 8 px and wrapped 8 px narrower, so it stays within the
            // column. 3 px separate entries.
            used += wrapped(g, Component.translatable("mochipets.unlock." + keys[i] + ".desc"),
                    cx + 8, y + used, pw - 8, on ? 0xFFBFB8CC : 0xFF6E6878) * 10 + 3;
            // Each column keeps its own running y, so entries stack independently on each side.
            if (left) {
                ly += used;
            } else {
                ry += used;
            }
        }
    }

    // -- Page 3: journal -- the pet's recorded stats, a closing note and its identity.

    private void drawJournal(GuiGraphicsExtractor g, int lx, int rx, int cy, int pw) {
        int y = cy;
        y += wrapped(g, Component.translatable("mochipets.stat.intro", mochi.getName()), lx, y, pw, DIM) * 10 + 4;
        // The level row also shows total XP and adds an extra 1 px below it.
        y += row(g, lx, y, lx + pw, "mochipets.stat.level", mochi.mochiLevel(), mochi.xpSynced()) + 1;
        y += row(g, lx, y, lx + pw, "mochipets.stat.kills", mochi.statKills());
        y += row(g, lx, y, lx + pw, "mochipets.stat.mined", mochi.statMined());
        y += row(g, lx, y, lx + pw, "mochipets.stat.chopped", mochi.statChopped());
        y += row(g, lx, y, lx + pw, "mochipets.stat.fired", mochi.statFired());
        y += row(g, lx, y, lx + pw, "mochipets.stat.gifts", mochi.statGifts());
        y += row(g, lx, y, lx + pw, "mochipets.stat.saves", mochi.statSaves());

        // The sum only decides whether the empty or the proud message is shown, and which colour
        // it gets.
        int total = mochi.statKills() + mochi.statMined() + mochi.statChopped() + mochi.statFired() + mochi.statGifts() + mochi.statSaves();
        int ry = cy + 4;
        ry += wrapped(g, Component.translatable(total == 0 ? "mochipets.stat.empty" : "mochipets.stat.proud",
                mochi.getName()), rx, ry, pw, total == 0 ? 0xFF8A8A8A : 0xFFFF9ECF) * 10 + 6;
        wrapped(g, Component.translatable("mochipets.info.identity",
                Component.translatable("mochipets.variant." + mochi.getVariant().textureName()),
                Component.translatable("mochipets.size." + mochi.sizeStep())), rx, ry, pw, 0xFFD2CCDA);
    }

    /** Journal row: label on the left, value flush to the right margin. Returns the row height. */
    private int row(GuiGraphicsExtractor g, int tx, int ty, int right, String key, Object... args) {
        Component label = Component.translatable(key);
        // The first argument is the value. A second argument is appended as an XP amount in
        // parentheses. At least one argument is needed.
        Component value = Component.literal(args[0] + (args.length > 1 ? "  (" + args[1] + " XP)" : ""));
        g.text(this.font, label, tx, ty, TEXT, true);
        g.text(this.font, value, right - this.font.width(value), ty, 0xFF8CE85A, true);
        // The height is fixed, because the label and value are each drawn on a single line.
        return 11;
    }

    // -- Page 4: help -- eleven translated lines over two columns.

    private void drawHelp(GuiGraphicsExtractor g, int lx, int rx, int cy, int pw) {
        int ly = cy;
        int ry = cy;
        for (int i = 1; i <= 11; i++) {
            boolean left = i <= 6;
            int cx = left ? lx : rx;
            int y = left ? ly : ry;
            int used = wrapped(g, Component.translatable("mochipets.help.line" + i), cx, y, pw,
                    i % 2 == 0 ? 0xFFBFB8CC : TEXT) * 10 + 3;
            if (left) {
                ly += used;
            } else {
                ry += used;
            }
        }
    }

    // -- Last page: your live controls --

    /** Live key list from the registered KeyMappings, in two columns. */
    private void drawKeys(GuiGraphicsExtractor g, int lx, int rx, int cy, int pw) {
        java.util.List<KeyMapping> all = MochiKeys.all();
        // Same rounded-up split as the ladder. Each row is a fixed 11 px.
        int half = (all.size() + 1) / 2;
        int ly = cy;
        int ry = cy;
        for (int i = 0; i < all.size(); i++) {
            KeyMapping km = all.get(i);
            boolean left = i < half;
            int cx = left ? lx : rx;
            int y = left ? ly : ry;
            boolean bound = !km.isUnbound();
            Component name = Component.translatable(km.getName());
            Component key = bound ? km.getTranslatedKeyMessage() : Component.translatable("mochipets.keys.unbound");
            int kw = this.font.width(key);
            // The name is wrapped to the space left after the key text and a 6 px gap, never less
            // than 20 px. Only the first line is drawn, so every row stays one line tall.
            for (FormattedCharSequence seq : this.font.split(name, Math.max(20, pw - kw - 6))) {
                g.text(this.font, seq, cx, y, bound ? TEXT : 0xFF8A8A8A, true);
                break; // only the first line of a long action name is drawn
            }
            g.text(this.font, key, cx + pw - kw, y, bound ? 0xFF7CFF6A : 0xFF6E6878, true);
            if (left) {
                ly += 11;
            } else {
                ry += 11;
            }
        }
        // Both tips start 4 px below whichever column ended lower, so they never overlap the key
        // rows.
        int tipY = Math.max(ly, ry) + 4;
        wrapped(g, Component.translatable("mochipets.keys.intro"), lx, tipY, pw, DIM);
        wrapped(g, Component.translatable("mochipets.keys.tip"), rx, tipY, pw, 0xFFFF9ECF);
    }

    /** Wraps a Component to width and draws all lines (each wrapped line indented). Returns line count. */
    private int wrapped(GuiGraphicsExtractor g, Component c, int x, int y, int maxW, int color) {
        int n = 0;
        for (FormattedCharSequence seq : this.font.split(c, maxW)) {
            // Continuation lines are indented 6 px and lines step 10 px apart.
            g.text(this.font, seq, x + (n == 0 ? 0 : 6), y + n * 10, color, true);
            n++;
        }
        // Returns at least 1 even if nothing was split out, so callers always advance by one line.
        return Math.max(1, n);
    }

    private void line(GuiGraphicsExtractor g, int x, int y, Component c, int color) {
        g.text(this.font, c, x, y, color, true);
    }

    /**
     * Draws a black frame, a grey track 1 px inside it, and a fill clamped to the track width. For
     * example, w=100 and frac=0.5 give round(98*0.5)=49 px, a fraction above 1 fills all 98 px,
     * and a negative one draws no fill.
     */
    private static void bar(GuiGraphicsExtractor g, int x, int y, int w, int h, float frac, int fill) {
        g.fill(x, y, x + w, y + h, 0xFF000000);
        g.fill(x + 1, y + 1, x + w - 1, y + h - 1, 0xFF373737);
        int fw = Math.max(0, Math.min(w - 2, Math.round((w - 2) * frac)));
        if (fw > 0) {
            g.fill(x + 1, y + 1, x + 1 + fw, y + h - 1, fill);
        }
    }

    private String stateKey() {
        // Checks run in priority order: perched, then sitting, guarding, wandering, and following
        // as the fallback. Wandering maps to the "home" key.
        if (mochi.isPerched()) {
            return "perch";
        }
        if (mochi.isOrderedToSit()) {
            return "sit";
        }
        if (mochi.isGuarding()) {
            return "guard";
        }
        if (mochi.isWandering()) {
            return "home";
        }
        return "follow";
    }

    @Override
    public void onClose() {
        // Closing the screen, for example with Escape, returns to the parent screen instead of
        // leaving the GUI.
        this.minecraft.setScreenAndShow(parent);
    }
}
