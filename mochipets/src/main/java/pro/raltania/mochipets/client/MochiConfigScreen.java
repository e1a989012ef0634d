/*
 * Builds a two-column settings screen whose toggles and sliders write straight into the shared
 * config object as they change; on close it saves that object and returns to the parent screen.
 * init lays out each entry through pos, which turns a running index into a column and a row.
 * addToggle wraps the vanilla on/off cycle button, and addSlider wraps a nested slider class that
 * maps the bar onto a real range.
 */
package pro.raltania.mochipets.client;

import java.util.Locale;
import java.util.function.Consumer;
import java.util.function.DoubleConsumer;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.AbstractSliderButton;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.CycleButton;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

import pro.raltania.mochipets.MochiConfig;

/**
 * In-game config UI.
 * Toggles and sliders that write straight into MochiConfig; the file
 * is saved when the screen closes.
 */
public final class MochiConfigScreen extends Screen {

    private final Screen parent;
    /**
     * Every widget writes into this object directly, and onClose saves this same object.
     */
    private final MochiConfig cfg = MochiConfig.get();

    private static final int COL_W = 150;
    private static final int TOP = 30;
    // Rows are sized to the available height at init, laid out in two columns.
    private int rowH = 24;

    /** Rows in the list. Keep in sync when adding entries. */
    private static final int ENTRY_COUNT = 39;

    public MochiConfigScreen(Screen parent) {
        super(Component.translatable("mochipets.config.title"));
        this.parent = parent;
    }

    @Override
    protected void init() {
        // Both columns are COL_W wide and sit 5 pixels either side of the centre; a width of 400
        // puts them at x 45 and x 205.
        int x0 = this.width / 2 - COL_W - 5;
        int x1 = this.width / 2 + 5;
        int[] xs = {x0, x1};

        // 39 entries, two columns: rows top-to-bottom.
        int row = 0;
        // Twenty rows hold the 39 entries, two per row.
        int rows = 20;
        // Row height fits twenty rows between TOP and a 40-pixel footer, clamped to 14..24. A
        // height of 480 gives (480-70)/20 = 20, and a height of 240 gives 8, which is raised to
        // 14.
        rowH = Math.max(14, Math.min(24, (this.height - TOP - 40) / Math.max(1, rows)));

        // The call order here is the layout order: index 0 goes left, 1 goes right and 2 goes left
        // on the next row. Inserting an entry therefore moves every later one to the other column.
        addToggle(pos(xs, row++), "updateCheck", cfg.updateCheck, v -> cfg.updateCheck = v);
        addToggle(pos(xs, row++), "naturalSpawn", cfg.naturalSpawn, v -> cfg.naturalSpawn = v);
        addToggle(pos(xs, row++), "ownerDefense", cfg.ownerDefense, v -> cfg.ownerDefense = v);
        addToggle(pos(xs, row++), "itemStealing", cfg.itemStealing, v -> cfg.itemStealing = v);
        addToggle(pos(xs, row++), "cheekPouch", cfg.cheekPouch, v -> cfg.cheekPouch = v);
        addToggle(pos(xs, row++), "oreAlert", cfg.oreAlert, v -> cfg.oreAlert = v);
        addToggle(pos(xs, row++), "realShoulderMount", cfg.realShoulderMount, v -> cfg.realShoulderMount = v);
        addSlider(pos(xs, row++), "renderScale", 0.5, 1.5, cfg.renderScale, false, v -> cfg.renderScale = (float) v);
        addSlider(pos(xs, row++), "yeetPower", 0.3, 1.5, cfg.yeetPower, false, v -> cfg.yeetPower = v);
        // Integer sliders round their value before the setter runs, so the int cast loses nothing.
        addSlider(pos(xs, row++), "tameChance", 1.0, 8.0, cfg.tameChanceOneIn, true, v -> cfg.tameChanceOneIn = (int) v);
        addSlider(pos(xs, row++), "attackDamage", 0.0, 12.0, cfg.attackDamage, false, v -> cfg.attackDamage = v);
        addSlider(pos(xs, row++), "cheekSlots", 1.0, 5.0, cfg.cheekPouchSlots, true, v -> cfg.cheekPouchSlots = (int) v);
        addToggle(pos(xs, row++), "crossDimensionFollow", cfg.crossDimensionFollow, v -> cfg.crossDimensionFollow = v);
        addToggle(pos(xs, row++), "voidRescue", cfg.voidRescue, v -> cfg.voidRescue = v);
        addToggle(pos(xs, row++), "lostWarning", cfg.lostWarning, v -> cfg.lostWarning = v);
        addToggle(pos(xs, row++), "soulIndestructible", cfg.soulIndestructible, v -> cfg.soulIndestructible = v);
        addToggle(pos(xs, row++), "retreatWhenHurt", cfg.retreatWhenHurt, v -> cfg.retreatWhenHurt = v);
        addToggle(pos(xs, row++), "avoidDeadlyMobs", cfg.avoidDeadlyMobs, v -> cfg.avoidDeadlyMobs = v);
        addToggle(pos(xs, row++), "smartFollow", cfg.smartFollow, v -> cfg.smartFollow = v);
        addToggle(pos(xs, row++), "netherSpawn", cfg.netherSpawn, v -> cfg.netherSpawn = v);
        addToggle(pos(xs, row++), "biomeVariants", cfg.biomeVariants, v -> cfg.biomeVariants = v);
        addSlider(pos(xs, row++), "retreatHealth", 0.0, 60.0, cfg.retreatHealthPercent, true,
                v -> cfg.retreatHealthPercent = (int) v);
        addToggle(pos(xs, row++), "petGifts", cfg.petGifts, v -> cfg.petGifts = v);
        addToggle(pos(xs, row++), "oreChat", cfg.oreChat, v -> cfg.oreChat = v);
        addToggle(pos(xs, row++), "backpackPickup", cfg.backpackPickup, v -> cfg.backpackPickup = v);
        addSlider(pos(xs, row++), "giftInterval", 1.0, 30.0, cfg.giftIntervalMinutes, true,
                v -> cfg.giftIntervalMinutes = (int) v);
        addToggle(pos(xs, row++), "fireproof", cfg.fireproof, v -> cfg.fireproof = v);
        addToggle(pos(xs, row++), "hazardAvoidance", cfg.hazardAvoidance, v -> cfg.hazardAvoidance = v);
        addToggle(pos(xs, row++), "petPlay", cfg.petPlay, v -> cfg.petPlay = v);
        addToggle(pos(xs, row++), "bondSystem", cfg.bondSystem, v -> cfg.bondSystem = v);
        addToggle(pos(xs, row++), "depotDelivery", cfg.depotDelivery, v -> cfg.depotDelivery = v);
        addToggle(pos(xs, row++), "archery", cfg.archery, v -> cfg.archery = v);
        addSlider(pos(xs, row++), "archeryLevel", 1.0, 30.0, cfg.archeryLevel, true, v -> cfg.archeryLevel = (int) v);
        addToggle(pos(xs, row++), "waterRescue", cfg.waterRescue, v -> cfg.waterRescue = v);
        addToggle(pos(xs, row++), "mining", cfg.mining, v -> cfg.mining = v);
        addToggle(pos(xs, row++), "attackNeutralMobs", cfg.attackNeutralMobs, v -> cfg.attackNeutralMobs = v);
        addToggle(pos(xs, row++), "companionWatch", cfg.companionWatch, v -> cfg.companionWatch = v);
        addToggle(pos(xs, row++), "dragonForm", cfg.dragonForm, v -> cfg.dragonForm = v);
        addSlider(pos(xs, row++), "dragonLevel", 1.0, 30.0, cfg.dragonLevel, true, v -> cfg.dragonLevel = (int) v);

        // The Done button sits 30 pixels above the bottom edge and goes through onClose, so it
        // saves the same way as any other way of closing the screen.
        this.addRenderableWidget(Button.builder(Component.translatable("gui.done"), b -> this.onClose())
                .bounds(this.width / 2 - 100, this.height - 30, 200, 20).build());
    }

    private int[] pos(int[] xs, int idx) {
        // Even indices go to the left column and odd ones to the right; the row is idx/2, so index
        // 5 lands on the right at TOP + 2*rowH.
        return new int[]{xs[idx % 2], TOP + (idx / 2) * rowH};
    }

    private void addToggle(int[] p, String key, boolean initial, Consumer<Boolean> setter) {
        // Widget height is rowH minus 2 to leave a gap, capped at 20; the label key is
        // mochipets.config. followed by the entry key.
        this.addRenderableWidget(CycleButton.onOffBuilder(initial)
                .create(p[0], p[1], COL_W, Math.min(20, rowH - 2), Component.translatable("mochipets.config." + key),
                        (b, v) -> setter.accept(v)));
    }

    private void addSlider(int[] p, String key, double min, double max, double cur, boolean intMode,
                           DoubleConsumer setter) {
        this.addRenderableWidget(new ConfigSlider(p[0], p[1], COL_W, Math.min(20, rowH - 2),
                Component.translatable("mochipets.config." + key).getString(), min, max, cur, intMode, setter));
    }

    @Override
    public void extractRenderState(GuiGraphicsExtractor g, int mouseX, int mouseY, float partialTick) {
        super.extractRenderState(g, mouseX, mouseY, partialTick);
        int tw = this.font.width(this.title);
        // The title is centred using its pixel width and drawn at y 14, above the first row at
        // TOP.
        g.text(this.font, this.title, this.width / 2 - tw / 2, 14, 0xFFFFFFFF, true);
    }

    @Override
    public void onClose() {
        // Saving happens before the screen switches, so every change made through the widgets
        // reaches the file once per close.
        MochiConfig.save(cfg);
        if (this.minecraft != null) {
            this.minecraft.setScreenAndShow(parent);
        }
    }

    /** A simple labeled slider mapping the 0..1 bar to [min..max]. */
    private static final class ConfigSlider extends AbstractSliderButton {
        private final String label;
        private final double min;
        private final double max;
        private final boolean intMode;
        private final DoubleConsumer setter;

        ConfigSlider(int x, int y, int w, int h, String label, double min, double max, double cur,
                     boolean intMode, DoubleConsumer setter) {
            // Vanilla sliders keep a 0..1 value, so cur is normalised into that range; 4 on a 1..8
            // slider starts at 3/7, about 0.43.
            super(x, y, w, h, Component.empty(), (cur - min) / (max - min));
            this.label = label;
            this.min = min;
            this.max = max;
            this.intMode = intMode;
            this.setter = setter;
            // Sets the label right away, because the super constructor was given an empty message.
            this.updateMessage();
        }

        private double real() {
            double v = min + this.value * (max - min);
            // Rounding keeps integer sliders on whole steps even though the bar moves smoothly;
            // 0.43 on 1..8 gives 4.01 and so 4.
            return intMode ? Math.round(v) : v;
        }

        @Override
        protected void updateMessage() {
            double v = real();
            // Integer mode shows no decimals, and other sliders show two, formatted with the root
            // locale so the separator is always a dot.
            String shown = intMode ? String.valueOf((long) v) : String.format(Locale.ROOT, "%.2f", v);
            this.setMessage(Component.literal(label + ": " + shown));
        }

        @Override
        protected void applyValue() {
            // Runs as the bar moves and pushes the mapped value into the config field through the
            // setter.
            setter.accept(real());
        }
    }
}
