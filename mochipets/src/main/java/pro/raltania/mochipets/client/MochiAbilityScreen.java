/*
 * Builds a grid of mode toggle tiles plus one archer-stance tile for a single mochi, draws each
 * tile's state from the entity and config, and lists passive unlocks against the mochi's level.
 * init lays out the tiles and the back button, extractRenderState redraws the tiles every frame
 * from the mochi's current state, and mouseClicked hit-tests the same tile list and sends a menu
 * action packet to the server. The screen changes no state locally: a toggle only shows once the
 * entity's synced state changes. Closing returns to the parent screen.
 */
package pro.raltania.mochipets.client;

import java.util.ArrayList;
import java.util.List;

import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.ChatFormatting;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.client.resources.sounds.SimpleSoundInstance;
import net.minecraft.network.chat.Component;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

import pro.raltania.mochipets.entity.MochiArcher;
import pro.raltania.mochipets.entity.MochiEntity;
import pro.raltania.mochipets.entity.MochiModes;
import pro.raltania.mochipets.network.MochiNetworking;

/**
 * Yetenek menüsü: mod anahtarları 6 sütunlu bir ızgarada, altında pasif yetenek listesi.
 * Sol tık bir modu açıp kapatır; son kare okçu duruşunu değiştirir.
 */
public class MochiAbilityScreen extends Screen {

    /**
     * Tile size and gap in pixels, so one grid step is 30 px; the tile layout and the passive-list
     * offset both use this step.
     */
    private static final int TILE = 26;
    private static final int TILE_GAP = 4;
    private static final int COLS = 6;
    private static final int W = 340;
    private static final int TOP = 20;
    private static final int PAD = 12;
    private static final int MODES = MochiModes.COUNT;

    private final Screen parent;
    private final MochiEntity mochi;

    /** Izgara hücresi: 0..12 = MochiModes indeksi, 13 = okçu duruşu (stance). */
    private record Tile(int x, int y, int mode, boolean stance) {
        /**
         * Half-open bounds, so a point on the right or bottom edge belongs to the next tile or the
         * gap, not this one.
         */
        boolean hit(double mx, double my) { return mx >= x && mx < x + TILE && my >= y && my < y + TILE; }
    }
    private final List<Tile> tiles = new ArrayList<>();

    public MochiAbilityScreen(Screen parent, MochiEntity mochi) {
        super(Component.translatable("mochipets.ability.title", mochi.getName()));
        this.parent = parent;
        this.mochi = mochi;
    }

    @Override
    protected void init() {
        // init runs again on resize, so the old tiles are dropped before the grid is rebuilt at
        // the new width.
        tiles.clear();
        // Centres the 340 px panel and insets it; for a 480 px wide window the first column starts
        // at x = 70 + 12 = 82.
        int left = (width - W) / 2 + PAD;
        int y = TOP + 34;                       // başlık ve ipucu satırlarının altı
        int total = MODES + 1;                  // mod anahtarları + okçu duruşu
        for (int i = 0; i < total; i++) {
            // Tiles fill row by row; for example index 7 gives column 1, row 1, placed 30 px right
            // and 30 px below the first tile.
            int col = i % COLS, row = i / COLS;
            tiles.add(new Tile(left + col * (TILE + TILE_GAP), y + row * (TILE + TILE_GAP),
                i < MODES ? i : -1, i >= MODES));
        }
        int by = height - 28;
        addRenderableWidget(Button.builder(Component.translatable("gui.back"),
                b -> minecraft.setScreenAndShow(parent)).bounds(width / 2 - 60, by, 120, 20).build());
    }

    @Override
    public boolean mouseClicked(MouseButtonEvent event, boolean doubleClick) {
        double mx = event.x(), my = event.y();
        // Only the left button is handled; other buttons go straight to the superclass.
        if (event.button() == 0) {
            for (Tile t : tiles) {
                if (!t.hit(mx, my)) continue;
                // The stance action is sent only when the mochi has a bow and the config allows
                // archery, which matches the ON and OFF cases of stanceState.
                if (t.stance()) {
                    if (mochi.hasBow() && MochiModes.configAllows(MochiModes.ARCHERY)) { send(MochiEntity.ACTION_ARCHER_STANCE); click(); }       // okçu duruşunu değiştir
                } else if (MochiModes.togglable(mochi, t.mode())) {
                    // The mode index is carried as an offset added to ACTION_TOGGLE_MODE, so the
                    // server can decode which mode to flip from one int.
                    send(MochiEntity.ACTION_TOGGLE_MODE + t.mode());              // 50 + mod: modu aç/kapat
                    click();
                }
                // A hit tile consumes the click even when nothing was sent, so locked or disabled
                // tiles don't pass the click to widgets below.
                return true;
            }
        }
        return super.mouseClicked(event, doubleClick);
    }

    private void click() {
        minecraft.getSoundManager()
            .play(SimpleSoundInstance.forUI(SoundEvents.UI_BUTTON_CLICK.value(), 1.0F));
    }

    private void send(int action) {
        ClientPlayNetworking.send(new MochiNetworking.MenuActionPayload(mochi.getId(), action));
    }

    @Override
    public void extractRenderState(GuiGraphicsExtractor g, int mouseX, int mouseY, float partialTick) {
        super.extractRenderState(g, mouseX, mouseY, partialTick);
        int x = (width - W) / 2;
        int bottom = height - 36;
        card(g, x, TOP, W, bottom - TOP);

        int tx = x + PAD;
        int ty = TOP + 8;
        g.text(font, this.title, tx, ty, 0xFFFFFFFF, true); ty += 12;
        g.text(font, Component.translatable("mochipets.ability.hint"), tx, ty, 0xFF9A8ACF, true);

        Tile hovered = null;
        for (Tile t : tiles) {
            drawTile(g, t);
            if (t.hit(mouseX, mouseY)) hovered = t;
        }
        // Pasif yetenek listesi: kilitliyken soluk ve kilit seviyesiyle.
        int rows = (tiles.size() + COLS - 1) / COLS;
        ty = TOP + 34 + rows * (TILE + TILE_GAP) + 6;
        g.fill(tx, ty, x + W - PAD, ty + 1, 0xFF4A3E66);
        g.text(font, Component.translatable("mochipets.ability.passive"), tx, ty + 5, 0xFF6FC3FF, true);
        ty += 17;
        int lvl = mochi.mochiLevel();
        // Splits the list into two columns; with 10 keys half is 5, so indices 0 to 4 go in the
        // left column and 5 to 9 in the right.
        int half = (PASSIVE_KEYS.length + 1) / 2;   // iki sütun
        for (int i = 0; i < PASSIVE_KEYS.length; i++) {
            int col = i / half, row = i % half;
            // The right column starts halfway across the inner width: (340 - 24) / 2 = 158 px from
            // tx.
            int px = tx + col * (W - PAD * 2) / 2, py = ty + row * 11;
            // PASSIVE_KEYS and passiveGate share indices, so adding a key needs a matching case or
            // it falls to the default gate.
            int gate = passiveGate(i);
            boolean on = lvl >= gate;
            Component line = Component.literal(on ? "✔ " : "Lv." + gate + " ")
                .append(Component.translatable("mochipets.unlock." + PASSIVE_KEYS[i]));
            g.text(font, line, px, py, on ? 0xFF7CFF6A : 0xFF6E6878, true);
        }

        // The tooltip is set after the loop, so when tiles overlap the last tile hit wins.
        if (hovered != null) {
            g.setComponentTooltipForNextFrame(font, tooltipFor(hovered), mouseX, mouseY);
        }
    }

    private void drawTile(GuiGraphicsExtractor g, Tile t) {
        MochiModes.State st = t.stance() ? stanceState() : MochiModes.stateOf(mochi, t.mode());
        int border, back;
        switch (st) {
            case ON       -> { border = 0xFF6DDB1E; back = 0xFF20361A; }
            case OFF      -> { border = 0xFF5A5466; back = 0xFF241F2E; }
            case LOCKED   -> { border = 0xFF6A2430; back = 0xFF1E1218; }
            // The default branch covers DISABLED and any state not listed above.
            default       -> { border = 0xFFB06A20; back = 0xFF2A1E10; }
        }
        g.fill(t.x, t.y, t.x + TILE, t.y + TILE, border);
        g.fill(t.x + 1, t.y + 1, t.x + TILE - 1, t.y + TILE - 1, back);
        if (st == MochiModes.State.ON) {        // üst ve alt vurgu çizgileri
            g.fill(t.x + 1, t.y + 1, t.x + TILE - 1, t.y + 2, 0x556DDB1E);
            g.fill(t.x + 1, t.y + TILE - 2, t.x + TILE - 1, t.y + TILE - 1, 0x556DDB1E);
        }
        // Item ikonu.
        g.item(icon(t), t.x + 5, t.y + 5);
        // Overlays are drawn after the item icon so they sit on top of it; the OFF fill is
        // translucent and dims the icon beneath.
        if (st == MochiModes.State.LOCKED) {
            // Küçük kilit simgesi
            g.fill(t.x + TILE - 9, t.y + TILE - 8, t.x + TILE - 4, t.y + TILE - 3, 0xFFD86A7A);
            g.fill(t.x + TILE - 8, t.y + TILE - 10, t.x + TILE - 5, t.y + TILE - 8, 0xFFD86A7A);
        } else if (st == MochiModes.State.DISABLED) {   // sağ altta çarpı
            // Draws two diagonals of six 1 px squares each, forming an X in the bottom right
            // corner.
            for (int i = 0; i < 6; i++) {
                g.fill(t.x + TILE - 9 + i, t.y + TILE - 9 + i, t.x + TILE - 8 + i, t.y + TILE - 8 + i, 0xFFFFB055);
                g.fill(t.x + TILE - 4 - i, t.y + TILE - 9 + i, t.x + TILE - 3 - i, t.y + TILE - 8 + i, 0xFFFFB055);
            }
        } else if (st == MochiModes.State.OFF) {
            g.fill(t.x + 1, t.y + 1, t.x + TILE - 1, t.y + TILE - 1, 0x99120E1A);   // soluk örtü
        }
    }

    /** Okçu duruşu karesinin durumu: config kapalı, yay yok, açık veya kapalı. */
    private MochiModes.State stanceState() {
        // The config check comes first, so a disabled archery mode shows as DISABLED even when the
        // mochi holds a bow.
        if (!MochiModes.configAllows(MochiModes.ARCHERY)) return MochiModes.State.DISABLED;
        if (!mochi.hasBow()) return MochiModes.State.LOCKED;
        return mochi.archerStance() ? MochiModes.State.ON : MochiModes.State.OFF;
    }

    private List<Component> tooltipFor(Tile t) {
        List<Component> out = new ArrayList<>(4);
        String key = t.stance() ? "stance" : MochiModes.KEYS[t.mode()];
        MochiModes.State st = t.stance() ? stanceState() : MochiModes.stateOf(mochi, t.mode());
        out.add(Component.translatable("mochipets.mode." + key).withStyle(ChatFormatting.WHITE));
        out.add(Component.translatable("mochipets.mode." + key + ".desc").withStyle(ChatFormatting.GRAY));
        switch (st) {
            case ON  -> out.add(Component.translatable("mochipets.mode.state.on")
                .withStyle(ChatFormatting.GREEN));
            case OFF -> out.add(Component.translatable("mochipets.mode.state.off")
                .withStyle(ChatFormatting.GRAY));
            case LOCKED -> {
                // Okçu duruşunda seviye yetiyorsa eksik olan yaydır.
                int gate = t.stance() ? MochiArcher.archerLevel() : MochiModes.gate(t.mode());
                // A stance tile is LOCKED either for low level or for a missing bow; when the
                // level already meets the gate, only the bow can be missing. Otherwise the
                // remaining levels are clamped at 0, for example gate 12 at level 9 shows 3.
                out.add(t.stance() && mochi.mochiLevel() >= gate
                    ? Component.translatable("mochipets.mode.state.nobow").withStyle(ChatFormatting.RED)
                    : Component.translatable("mochipets.mode.state.locked", gate,
                        Math.max(0, gate - mochi.mochiLevel())).withStyle(ChatFormatting.RED));
            }
            default -> out.add(Component.translatable("mochipets.mode.state.disabled")
                .withStyle(ChatFormatting.GOLD));
        }
        return out;
    }

    private ItemStack icon(Tile t) {
        // Mode indices map to fixed icons here; an index without a case shows a barrier.
        if (t.stance()) return new ItemStack(Items.SPECTRAL_ARROW);
        return new ItemStack(switch (t.mode()) {
            case 0 -> Items.IRON_PICKAXE;
            case 1 -> Items.BOW;
            case 2 -> Items.HOPPER;
            case 3 -> Items.CHEST;
            case 4 -> Items.WATER_BUCKET;
            case 5 -> Items.DIAMOND;
            case 6 -> Items.SPYGLASS;
            case 7 -> Items.IRON_SWORD;
            case 8 -> Items.TORCH;
            case 9 -> Items.IRON_AXE;
            case 10 -> Items.DOLPHIN_SPAWN_EGG;
            case 11 -> Items.FEATHER;
            case 12 -> Items.DRAGON_HEAD;
            default -> Items.BARRIER;
        });
    }

    // === PASİFLER: seviyenin altında kilitlidir ===

    private static final String[] PASSIVE_KEYS = {
        "guard", "slow", "spin", "weaken", "storm", "ignite", "sword", "salvo", "wither", "totem"
    };

    /**
     * Level required for each passive, by PASSIVE_KEYS index; index 9 and anything past it need
     * level 26.
     */
    private static int passiveGate(int i) {
        return switch (i) {
            case 0 -> 1;
            case 1 -> 4;
            case 2 -> 8;
            case 3 -> 12;
            case 4 -> 15;
            case 5 -> 20;
            case 6 -> 22;
            case 7 -> 24;
            case 8 -> 25;
            default -> 26;
        };
    }

    /** Panel zemini ve 1px kenarlar. */
    private static void card(GuiGraphicsExtractor g, int x, int y, int w, int h) {
        // The top and left edges are light and the right and bottom edges black, giving a raised
        // look.
        g.fill(x, y, x + w, y + h, 0xF21B1426);
        g.fill(x, y, x + w, y + 1, 0xFF6A5A8C);
        g.fill(x, y, x + 1, y + h, 0xFF6A5A8C);
        g.fill(x + w - 1, y, x + w, y + h, 0xFF000000);
        g.fill(x, y + h - 1, x + w, y + h, 0xFF000000);
    }

    @Override
    public void onClose() {
        // Escape returns to the parent screen instead of closing to the game.
        minecraft.setScreenAndShow(parent);
    }

    @Override
    public boolean isPauseScreen() { return false; }
}
