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
 * İstemci tarafı ayar ekranı — 2 sütun halinde vanilya widget'ları (aç/kapa düğmesi,
 * kaydırıcı); ekran kapanınca ayarlar kaydedilir.
 */
public final class MochiConfigScreen extends Screen {

    private final Screen parent;
    private final MochiConfig cfg = MochiConfig.get();

    public MochiConfigScreen(Screen parent) {
        super(Component.translatable("mochipets.config.title"));
        this.parent = parent;
    }

    private static final int COL_W = 150;
    private static final int ROW_H = 24;
    private static final int TOP = 36;

    @Override
    protected void init() {
        int x0 = this.width / 2 - COL_W - 5;
        int x1 = this.width / 2 + 5;
        int[] xs = {x0, x1};

        // Açma-kapama düğmeleri
        addToggle(pos(xs, 0), "updateCheck", cfg.updateCheck, v -> cfg.updateCheck = v);
        addToggle(pos(xs, 1), "naturalSpawn", cfg.naturalSpawn, v -> cfg.naturalSpawn = v);
        addToggle(pos(xs, 2), "ownerDefense", cfg.ownerDefense, v -> cfg.ownerDefense = v);
        addToggle(pos(xs, 3), "itemStealing", cfg.itemStealing, v -> cfg.itemStealing = v);
        addToggle(pos(xs, 4), "cheekPouch", cfg.cheekPouch, v -> cfg.cheekPouch = v);
        addToggle(pos(xs, 5), "oreAlert", cfg.oreAlert, v -> cfg.oreAlert = v);
        addToggle(pos(xs, 6), "realShoulderMount", cfg.realShoulderMount, v -> cfg.realShoulderMount = v);
        // Kaydırıcılar
        addSlider(pos(xs, 7), "renderScale", 0.5, 1.5, cfg.renderScale, false, v -> cfg.renderScale = (float) v);
        addSlider(pos(xs, 8), "yeetPower", 0.3, 1.5, cfg.yeetPower, false, v -> cfg.yeetPower = v);
        addSlider(pos(xs, 9), "tameChance", 1.0, 8.0, cfg.tameChanceOneIn, true, v -> cfg.tameChanceOneIn = (int) v);
        addSlider(pos(xs, 10), "attackDamage", 0.0, 12.0, cfg.attackDamage, false, v -> cfg.attackDamage = v);
        addSlider(pos(xs, 11), "cheekSlots", 1.0, 9.0, cfg.cheekPouchSlots, true, v -> cfg.cheekPouchSlots = (int) v);

        addRenderableWidget(Button.builder(Component.translatable("gui.done"), b -> onClose())
                .bounds(this.width / 2 - 100, this.height - 30, 200, 20).build());
    }

    private int[] pos(int[] xs, int i) {
        return new int[]{xs[i % 2], TOP + (i / 2) * ROW_H};
    }

    private void addToggle(int[] p, String key, boolean initial, Consumer<Boolean> setter) {
        addRenderableWidget(CycleButton.onOffBuilder(initial)
                .create(p[0], p[1], COL_W, 20,
                        Component.translatable("mochipets.config." + key),
                        (btn, val) -> setter.accept((Boolean) val)));
    }

    private void addSlider(int[] p, String key, double min, double max, double cur,
            boolean intMode, java.util.function.DoubleConsumer setter) {
        addRenderableWidget(new ConfigSlider(p[0], p[1], COL_W, 20,
                Component.translatable("mochipets.config." + key).getString(), min, max, cur, intMode, setter));
    }

    @Override
    public void extractRenderState(GuiGraphicsExtractor g, int mouseX, int mouseY, float partialTick) {
        super.extractRenderState(g, mouseX, mouseY, partialTick);
        int tw = this.font.width(this.title);
        g.text(this.font, this.title, this.width / 2 - tw / 2, 14, 0xFFFFFFFF, true);
    }

    @Override
    public void onClose() {
        MochiConfig.save();
        if (this.minecraft != null) {
            this.minecraft.setScreenAndShow(this.parent);
        }
    }

    /** Normalize [0,1] dahili değer ↔ gerçek aralık; isteğe bağlı tamsayı yuvarlaması. */
    private static final class ConfigSlider extends AbstractSliderButton {
        private final String label;
        private final double min;
        private final double max;
        private final boolean intMode;
        private final java.util.function.DoubleConsumer setter;

        ConfigSlider(int x, int y, int w, int h, String label, double min, double max,
                double cur, boolean intMode, java.util.function.DoubleConsumer setter) {
            super(x, y, w, h, Component.empty(), (cur - min) / (max - min));
            this.label = label;
            this.min = min;
            this.max = max;
            this.intMode = intMode;
            this.setter = setter;
            updateMessage();
        }

        private double real() {
            double v = min + this.value * (max - min);
            return intMode ? Math.round(v) : v;
        }

        @Override
        protected void updateMessage() {
            double v = real();
            String shown = intMode ? String.valueOf((long) v) : String.format(java.util.Locale.ROOT, "%.2f", v);
            this.setMessage(Component.literal(label + ": " + shown));
        }

        @Override
        protected void applyValue() {
            setter.accept(real());
        }
    }
}
