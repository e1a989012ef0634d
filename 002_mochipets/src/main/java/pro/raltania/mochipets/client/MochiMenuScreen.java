package pro.raltania.mochipets.client;

import java.util.Locale;

import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.core.Holder;
import net.minecraft.core.component.DataComponents;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.ItemEnchantments;

import pro.raltania.mochipets.entity.MochiEntity;
import pro.raltania.mochipets.inventory.MochiMenu;
import pro.raltania.mochipets.network.MochiNetworking;

/**
 * Mochi yönetim ekranı — solda yuvalar, eylem ve zırh düğmeleri; sağda Mochi'nin
 * bilgi paneli. Arka plan istemci tarafında karartmalı bir kart olarak çizilir
 * (özel dokuya gerek yok) ve yuvalar hafif bir çerçeveyle işaretlenir.
 */
public class MochiMenuScreen extends AbstractContainerScreen<MochiMenu> {

    private static final int[] ABILITY_LV = {1, 4, 8, 12, 15, 20, 25};
    private static final String[] ABILITY_KEY = {"guard", "slow", "spin", "weaken", "lightning", "ignite", "wither"};

    private Button applyBtn;
    private int targetTier;

    public MochiMenuScreen(MochiMenu menu, Inventory inv, Component title) {
        super(menu, inv, title, 176, 240);
    }

    @Override
    protected void init() {
        super.init();
        MochiEntity m = menu.mochi;
        if (m == null) {
            return;
        }
        // Düğmeler ana panelde kalır; zırh satırı tam genişlik.
        int bxL = leftPos + 8, bxR = leftPos + 92, bw = 76;
        int by1 = topPos + 180, by2 = topPos + 200, by3 = topPos + 220;
        addAction(bxL, by1, bw, "mochipets.menu.btn.sit", 3, m.getId());
        addAction(bxR, by1, bw, "mochipets.menu.btn.home", 4, m.getId());
        addAction(bxL, by2, bw, "mochipets.menu.btn.dismount", 1, m.getId());
        addAction(bxR, by2, bw, "mochipets.menu.btn.throw", 2, m.getId());

        // Zırh düğmeleri: oklarla kademe seç, ortadaki düğmeyle uygula (eylem kodu 100 + kademe).
        targetTier = Math.min(5, m.armorTier() + 1);
        addRenderableWidget(Button.builder(Component.literal("◀"), b -> targetTier = Math.max(0, targetTier - 1))
                .bounds(bxL, by3, 20, 18).build());
        applyBtn = addRenderableWidget(Button.builder(applyLabel(m), b ->
                ClientPlayNetworking.send(new MochiNetworking.MenuActionPayload(m.getId(), 100 + targetTier)))
                .bounds(bxL + 24, by3, 112, 18).build());
        addRenderableWidget(Button.builder(Component.literal("▶"), b -> targetTier = Math.min(5, targetTier + 1))
                .bounds(bxL + 140, by3, 20, 18).build());
    }

    private net.minecraft.network.chat.Component applyLabel(MochiEntity m) {
        int t = targetTier;
        if (t == m.armorTier()) {
            return net.minecraft.network.chat.Component.translatable("mochipets.menu.btn.armor_current",
                    net.minecraft.network.chat.Component.translatable("mochipets.armortier." + t));
        }
        if (t == 0) {
            return net.minecraft.network.chat.Component.translatable("mochipets.menu.btn.armor_remove");
        }
        return net.minecraft.network.chat.Component.translatable("mochipets.menu.btn.armor_make",
                net.minecraft.network.chat.Component.translatable("mochipets.armortier." + t),
                MochiEntity.upgradeCost(t), MochiEntity.upgradeMaterialStack(t).getHoverName());
    }

    @Override
    protected void containerTick() {
        super.containerTick();
        MochiEntity m = menu.mochi;
        if (m != null && applyBtn != null) {
            applyBtn.setMessage(applyLabel(m));
            applyBtn.active = targetTier != m.armorTier();
        }
    }

    private void addAction(int x, int y, int w, String key, int action, int entityId) {
        addRenderableWidget(Button.builder(Component.translatable(key),
                        b -> ClientPlayNetworking.send(new MochiNetworking.MenuActionPayload(entityId, action)))
                .bounds(x, y, w, 18).build());
    }

    @Override
    public void extractContents(GuiGraphicsExtractor g, int mouseX, int mouseY, float partialTick) {
        int x = leftPos;
        int y = topPos;
        darkCard(g, x, y, imageWidth, imageHeight);

        // Yuva kutuları.
        for (Slot slot : menu.slots) {
            int sx = x + slot.x;
            int sy = y + slot.y;
            g.fill(sx - 1, sy - 1, sx + 17, sy + 17, 0xFF0A0812); // çerçeve
            g.fill(sx - 1, sy - 1, sx + 17, sy, 0xFF3A2E55);     // üst kenar
            g.fill(sx - 1, sy - 1, sx, sy + 17, 0xFF3A2E55);     // sol kenar
            g.fill(sx, sy, sx + 16, sy + 16, 0xFF5A5466);         // dolgu
        }

        // Etiketler ve ayırıcı çizgi.
        txt(g, net.minecraft.network.chat.Component.translatable("mochipets.menu.label.pouch"), x + 44, y + 22, 0xFFE8E2F0);
        g.fill(x + 8, y + 52, x + imageWidth - 8, y + 53, 0xFF4A3E66);
        txt(g, net.minecraft.network.chat.Component.translatable("mochipets.menu.label.spell"), x + 61, y + 56, 0xFFE8E2F0);

        super.extractContents(g, mouseX, mouseY, partialTick); // yuvalar + oyuncu envanteri

        // Bilgi paneli.
        MochiEntity m = menu.mochi;
        if (m != null) {
            drawInfo(g, m);
        }
    }

    @Override
    protected void extractLabels(GuiGraphicsExtractor g, int mouseX, int mouseY) {
        g.text(this.font, this.title, this.titleLabelX, this.titleLabelY, 0xFFFFFFFF, true);
        g.text(this.font, this.playerInventoryTitle, this.inventoryLabelX, 90, 0xFFE8E2F0, true);
    }

    private void drawInfo(GuiGraphicsExtractor g, MochiEntity m) {
        int px = leftPos + imageWidth + 6; // ana panelin sağında
        darkCard(g, px, topPos, 176, imageHeight);
        int x = px + 7;
        int y = topPos + 7;
        txt(g, m.getName(), x, y, 0xFFFFFFFF);
        y += 11;
        txt(g, net.minecraft.network.chat.Component.translatable("mochipets.menu.info.levelmorph",
                m.mochiLevel(), morphName(m)), x, y, 0xFF8CE85A);
        y += 11;
        txt(g, net.minecraft.network.chat.Component.translatable("mochipets.menu.info.personality",
                net.minecraft.network.chat.Component.translatable("mochipets.personality." + m.personalityKey())), x, y, 0xFFD2CCDA);
        y += 11;
        txt(g, net.minecraft.network.chat.Component.translatable("mochipets.menu.info.role",
                net.minecraft.network.chat.Component.translatable("mochipets.role." + m.personalityKey()),
                net.minecraft.network.chat.Component.translatable("mochipets.trait." + m.personalityKey())), x, y, roleColor(m.personalityKey()));
        y += 12;

        // Deneyim çubuğu (en üst seviyede yalnız etiket).
        if (m.mochiLevel() >= 30) {
            txt(g, net.minecraft.network.chat.Component.translatable("mochipets.menu.info.maxlevel"), x, y, 0xFFFFD24A);
            y += 12;
        } else {
            txt(g, net.minecraft.network.chat.Component.translatable("mochipets.menu.info.xp", m.xpIntoLevel(), m.xpSpanForLevel()), x, y, 0xFFEDEDED);
            y += 10;
            bar(g, x, y, 162, 5, m.xpProgress(), 0xFF6DDB1E);
            y += 9;
        }

        // Yaşam çubuğu.
        float hp = m.getHealth(), mhp = m.getMaxHealth();
        txt(g, net.minecraft.network.chat.Component.translatable("mochipets.menu.info.health",
                (int) Math.ceil(hp), (int) mhp), x, y, 0xFFEDEDED);
        y += 10;
        bar(g, x, y, 162, 5, mhp > 0 ? hp / mhp : 0f, 0xFFE53535);
        y += 11;

        txt(g, net.minecraft.network.chat.Component.translatable("mochipets.menu.info.size",
                net.minecraft.network.chat.Component.translatable("mochipets.size." + m.sizeStep())), x, y, 0xFFEDEDED);
        txt(g, net.minecraft.network.chat.Component.translatable("mochipets.menu.info.armor",
                net.minecraft.network.chat.Component.translatable("mochipets.armortier." + m.armorTier())), x + 84, y, 0xFFEDEDED);
        y += 10;
        txt(g, net.minecraft.network.chat.Component.translatable("mochipets.menu.info.pouch",
                m.cheekPouchSlots(), 5), x, y, 0xFFEDEDED);
        txt(g, net.minecraft.network.chat.Component.translatable("mochipets.menu.info.attack",
                String.format(java.util.Locale.ROOT, "%.1f", m.getAttributeValue(Attributes.ATTACK_DAMAGE))), x + 84, y, 0xFFEDEDED);
        y += 13;

        // Büyü yuvalarındaki büyüler
        txt(g, net.minecraft.network.chat.Component.translatable("mochipets.menu.info.spells"), x, y, 0xFFC9A6FF);
        y += 10;
        boolean any = false;
        for (int i = 0; i < 3; i++) {
            ItemStack s = menu.slots.get(6 + i).getItem();
            if (s.isEmpty()) {
                continue;
            }
            ItemEnchantments stored = s.getOrDefault(DataComponents.STORED_ENCHANTMENTS, ItemEnchantments.EMPTY);
            ItemEnchantments ench = stored.isEmpty()
                    ? s.getOrDefault(DataComponents.ENCHANTMENTS, ItemEnchantments.EMPTY) : stored;
            for (Holder<Enchantment> h : ench.keySet()) {
                txt(g, net.minecraft.network.chat.Component.literal("• ").append(Enchantment.getFullname(h, ench.getLevel(h))), x + 2, y, 0xFFD8C6FF);
                y += 9;
                any = true;
            }
        }
        if (!any) {
            txt(g, net.minecraft.network.chat.Component.translatable("mochipets.menu.info.none"), x + 2, y, 0xFF9A9A9A);
            y += 9;
        }

        // Yetenekler, seviye eşiklerine göre kilitli/açık.
        y += 3;
        txt(g, net.minecraft.network.chat.Component.translatable("mochipets.menu.info.abilities"), x, y, 0xFF6FC3FF);
        y += 10;
        int lvl = m.mochiLevel();
        for (int i = 0; i < ABILITY_LV.length; i++) {
            boolean unlocked = lvl >= ABILITY_LV[i];
            var name = net.minecraft.network.chat.Component.translatable("mochipets.ability." + ABILITY_KEY[i]);
            var line = net.minecraft.network.chat.Component
                    .literal(unlocked ? "✔ " : "Lv." + ABILITY_LV[i] + " ").append(name);
            txt(g, line, x + 2, y, unlocked ? 0xFF7CFF6A : 0xFF8A8A8A);
            y += 9;
        }
    }

    private void txt(GuiGraphicsExtractor g, net.minecraft.network.chat.Component c, int x, int y, int color) {
        g.text(this.font, c, x, y, color, true);
    }

    /** Kişiliğe göre rol satırı rengi. */
    private static int roleColor(String personalityKey) {
        return switch (personalityKey) {
            case "brave" -> 0xFFFF7A5A;
            case "lazy" -> 0xFF8CE85A;
            case "playful" -> 0xFF6FE8E8;
            case "shy" -> 0xFFB0C4FF;
            case "greedy" -> 0xFFFFD24A;
            default -> 0xFFD2CCDA;
        };
    }

    /** Koyu kart: dolgu + gölgeli çerçeve. */
    private static void darkCard(GuiGraphicsExtractor g, int x, int y, int w, int h) {
        g.fill(x, y, x + w, y + h, 0xF21B1426);       // dolgu
        g.fill(x, y, x + w, y + 1, 0xFF6A5A8C);       // üst parlak
        g.fill(x, y, x + 1, y + h, 0xFF6A5A8C);       // sol parlak
        g.fill(x, y + h - 1, x + w, y + h, 0xFF000000); // alt koyu
        g.fill(x + w - 1, y, x + w, y + h, 0xFF000000); // sağ koyu
    }

    private static void bar(GuiGraphicsExtractor g, int x, int y, int w, int h, float frac, int fill) {
        g.fill(x, y, x + w, y + h, 0xFF000000);
        g.fill(x + 1, y + 1, x + w - 1, y + h - 1, 0xFF373737);
        int fw = Math.max(0, Math.min(w - 2, Math.round((w - 2) * frac)));
        if (fw > 0) {
            g.fill(x + 1, y + 1, x + 1 + fw, y + h - 1, fill);
        }
    }

    private static String morphName(MochiEntity m) {
        String[] parts = m.getVariant().name().toLowerCase(java.util.Locale.ROOT).split("_");
        StringBuilder sb = new StringBuilder();
        for (String p : parts) {
            if (!p.isEmpty()) {
                sb.append(Character.toUpperCase(p.charAt(0))).append(p.substring(1)).append(' ');
            }
        }
        return sb.toString().trim();
    }
}
