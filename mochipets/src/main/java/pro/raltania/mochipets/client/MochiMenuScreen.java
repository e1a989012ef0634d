package pro.raltania.mochipets.client;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.ChatFormatting;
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

import pro.raltania.mochipets.entity.MochiArcher;
import pro.raltania.mochipets.entity.MochiEntity;
import pro.raltania.mochipets.entity.MochiMood;
import pro.raltania.mochipets.entity.MochiProgression;
import pro.raltania.mochipets.entity.MochiUnlocks;
import pro.raltania.mochipets.inventory.MochiMenu;
import pro.raltania.mochipets.network.MochiNetworking;

/**
 * The Mochi's inventory screen: pouch, spell and gear slots, the action buttons, an armor tier
 * picker, and a status panel docked to the right of the menu.
 */
public class MochiMenuScreen extends AbstractContainerScreen<MochiMenu> {

    // Index order matches the {@code mochipets.ability.*} lang keys: guard, slow, spin, archery, weaken, lightning, ignite, salvo, wither.
    private static final String[] ABILITY_KEY = { "guard", "slow", "spin", "archery", "weaken", "lightning", "ignite", "salvo", "wither" };

    /**
     * Unlock level of each ability, in {@link #ABILITY_KEY} order. Archery follows
     * MochiArcher's configured level, the same one that gates the bow slot.
     */
    private static int[] abilityLevels() {
        // Indexed together with ABILITY_KEY in drawInfo, so both arrays must keep the same length
        // and order. It is rebuilt on each call so the archery entry follows the current
        // configured level.
        return new int[] { 1, 4, 8, MochiArcher.archerLevel(), 12, 15, 20, 24, 25 };
    }

    /** Width of the right-hand status panel. */
    private static final int INFO_W = 176;

    /** Spell (enchantment) lines listed before the "+N more" cut-off — keeps the panel bounded. */
    private static final int SPELL_LINES_MAX = 4;
    /**
     * Half of INFO_W + GAP is what init() shifts the card left by, so the card and panel centre as
     * one block.
     */
    private static final int GAP = 6; // horizontal gap between the menu card and the status panel

    // ── Menu-column section y-coords (relative to topPos). ──
    private static final int LBL_POUCH_Y = 18;  // pouch label
    /**
     * Menu slot indices: 0–4 are pouch, 5–7 are spell, 8–14 are gear (GEAR_START onward), and
     * anything higher is the player inventory.
     */
    private static final int DIV1_Y = 50;       // above SPELL label
    private static final int LBL_SPELL_Y = 54;  // spell label
    private static final int DIV2_Y = 86;       // above GEAR label
    private static final int LBL_BAND_Y = 90;   // gear-band label
    private static final int BAND_Y = 100;      // first row of the side buttons
    private static final int BTN_X1 = 96;
    private static final int BTN_X2 = 172;
    private static final int BTN_W = 70;
    private static final int BTN_STEP = 20;
    private static final int DIV3_Y = 164;      // divider above the player inventory

    private static final int LBL_INV_Y = 168;   // player inventory label
    private static final int ACT_Y1 = 258;      // 1st action-button row in the menu column
    private static final int ACT_Y2 = 278;      // 2nd action-button row (BTN_STEP=20px spacing)
    private static final int DIV4_Y = 302;      // divider before the armor section
    private static final int ARMOR_L1_Y = 306;  // armor label 1
    private static final int ARMOR_L2_Y = 318;  // armor cost line (12px below label 1 for spacing)
    private static final int ARMOR_BTN_Y = 330; // ◀ / apply / ▶ buttons

    private Button bagBtn; // the pack button — re-labelled with its usage in containerTick
    private Button applyBtn;
    private Button removePackBtn;
    private int targetTier;

    /** Menu-index anchors for the gear slots. */
    private static final int GEAR_START = 8;
    /**
     * GEAR_BOW is GEAR_START itself. isLockedSlot tests GEAR_START, so moving one without the
     * other would change which slot is locked.
     */
    private static final int GEAR_BOW = GEAR_START;           // +archer
    private static final int GEAR_QUIVER = GEAR_START + 1;    // +archer
    private static final int GEAR_TOOL = GEAR_START + 2;      // +miner
    private static final int GEAR_SWORD = GEAR_START + 3;     // +warrior
    private static final int GEAR_AXE = GEAR_START + 4;       // +warrior
    private static final int GEAR_LIGHT = GEAR_START + 5;     // +warrior
    private static final int GEAR_TOTEM = GEAR_START + 6;     // +warrior

    public MochiMenuScreen(MochiMenu menu, Inventory inv, Component title) {
        super(menu, inv, title, MochiMenu.CARD_W, MochiMenu.CARD_H); // fixed panel size: 250 × 352
    }

    @Override
    protected void init() {
        super.init();
        // Must come after super.init(), which sets leftPos. For example, (176 + 6) / 2 = 91 px
        // left, so the card and the status panel together sit centred.
        leftPos -= (INFO_W + GAP) / 2; // re-centre the panel together with the info card
        MochiEntity m = menu.mochi;
        // Returning here leaves every button null. containerTick null-checks them for this reason.
        if (m == null) return; // defensive: the client entity wasn't ready yet
        int r0 = topPos + BAND_Y;          // band row 1  (y = 100)
        int r1 = r0 + BTN_STEP;            // band row 2  (y = 120)
        int r2 = r0 + BTN_STEP * 2;        // band row 3  (y = 140)
        int cx1 = leftPos + BTN_X1;
        int cx2 = leftPos + BTN_X2;
        // Row 1 — pet, and the pack button; its label carries the usage (filled/unlocked).
        addAction(cx1, r0, BTN_W, "mochipets.menu.btn.pet", MochiEntity.ACTION_PET, m.getId());
        bagBtn = addRenderableWidget(Button.builder(bagLabel(m),
                b -> ClientPlayNetworking.send(new MochiNetworking.MenuActionPayload(m.getId(), MochiEntity.ACTION_OPEN_BAG)))
                .bounds(cx2, r0, BTN_W, 18).build());
        // Only the starting state. containerTick refreshes it as the synced backpack state
        // changes.
        bagBtn.active = m.hasBackpack();
        // Row 2 — guard toggle and backpack removal.
        addAction(cx1, r1, BTN_W, "mochipets.menu.btn.guard", MochiEntity.ACTION_GUARD, m.getId());
        removePackBtn = addRenderableWidget(Button.builder(Component.translatable("mochipets.menu.btn.backpack_remove"),
                b -> ClientPlayNetworking.send(new MochiNetworking.MenuActionPayload(m.getId(), MochiEntity.ACTION_REMOVE_BACKPACK)))
                .bounds(cx2, r1, BTN_W, 18).build());
        removePackBtn.active = m.hasBackpack();
        // Row 3 — open the info screen and the abilities screen.
        addRenderableWidget(Button.builder(Component.translatable("mochipets.menu.btn.info"),
                b -> minecraft.setScreenAndShow(new MochiInfoScreen(this, m))).bounds(cx1, r2, BTN_W, 18).build());
        addRenderableWidget(Button.builder(Component.translatable("mochipets.menu.btn.abilities"),
                b -> minecraft.setScreenAndShow(new MochiAbilityScreen(this, m))).bounds(cx2, r2, BTN_W, 18).build());

        // ── Row 4 — sit / go to home, and dismount / throw. Two per line.
        int bxL = leftPos + 8, bxR = leftPos + 129, bw = 113;
        addAction(bxL, topPos + ACT_Y1, bw, "mochipets.menu.btn.sit", MochiEntity.ACTION_SIT, m.getId());
        addAction(bxR, topPos + ACT_Y1, bw, "mochipets.menu.btn.home", MochiEntity.ACTION_WANDER, m.getId());
        addAction(bxL, topPos + ACT_Y2, bw, "mochipets.menu.btn.dismount", MochiEntity.ACTION_DISMOUNT, m.getId());
        addAction(bxR, topPos + ACT_Y2, bw, "mochipets.menu.btn.throw", MochiEntity.ACTION_THROW, m.getId());

        // Armor tier picker: ◀ / [Apply] / ▶ stepping the target tier, clamped to 0..5. Apply sends
        // the target as action 100 + tier. The cost readout below says what Apply will consume.
        targetTier = Math.min(5, m.armorTier() + 1);
        int ay = topPos + ARMOR_BTN_Y;
        // The arrows only change the local target and send nothing. The Apply label catches up on
        // the next containerTick.
        addRenderableWidget(Button.builder(Component.literal("◀"), b -> targetTier = Math.max(0, targetTier - 1))
                .bounds(bxL, ay, 20, 18).build());
        applyBtn = addRenderableWidget(Button.builder(applyLabel(m),
                b -> ClientPlayNetworking.send(new MochiNetworking.MenuActionPayload(m.getId(), MochiEntity.ACTION_SET_ARMOR + targetTier)))
                .bounds(bxL + 24, ay, 186, 18).build());
        // x = bxL + 24 + 186 + 4 = leftPos + 218, so this button ends at leftPos + 238.
        addRenderableWidget(Button.builder(Component.literal("▶"), b -> targetTier = Math.min(5, targetTier + 1))
                .bounds(bxL + 24 + 186 + 4, ay, 20, 18).build());
    }

    /** The pack button's label shows how full the backpack is. */
    private Component bagLabel(MochiEntity m) {
        return m.hasBackpack()
                ? Component.translatable("mochipets.menu.btn.bag", m.backpackUsedSynced(), m.unlockedBackpackSlots())
                : Component.translatable("mochipets.menu.btn.bag_none");
    }

    /** The apply button's label tracks the ◀/▶ target — honest about what the click will do. */
    private Component applyLabel(MochiEntity m) {
        // The equality check comes first, so a pet at tier 0 with target 0 reads "current" rather
        // than "remove".
        if (targetTier == m.armorTier()) return Component.translatable("mochipets.menu.btn.armor_current_short");
        if (targetTier == 0) return Component.translatable("mochipets.menu.btn.armor_remove");
        return Component.translatable("mochipets.menu.btn.armor_make_short");
    }

    @Override
    protected void containerTick() {
        super.containerTick();
        MochiEntity m = menu.mochi;
        // keep the apply label in step with the target and the synced tier
        if (m != null && applyBtn != null) {
            applyBtn.setMessage(applyLabel(m));
            // Disabled while the target equals the current tier, so Apply never sends a request
            // that changes nothing.
            applyBtn.active = (targetTier != m.armorTier());
        }
        // ...and the pack buttons follow whether a backpack is worn
        if (m != null && removePackBtn != null) removePackBtn.active = m.hasBackpack();
        if (m != null && bagBtn != null) {
            bagBtn.setMessage(bagLabel(m));
            bagBtn.active = m.hasBackpack();
        }
    }

    /**
     * Captures the entity id rather than the entity, so the button sends whichever id the screen
     * opened with.
     */
    private void addAction(int x, int y, int w, String key, int action, int entityId) {
        addRenderableWidget(Button.builder(Component.translatable(key),
                b -> ClientPlayNetworking.send(new MochiNetworking.MenuActionPayload(entityId, action))).bounds(x, y, w, 18).build());
    }

    @Override
    public void extractContents(GuiGraphicsExtractor g, int mouseX, int mouseY, float partialTick) {
        int x = leftPos, y = topPos;
        darkCard(g, x, y, imageWidth, imageHeight);

        // Slot wells: a dark well with a bevel; locked slots are dimmed and get a padlock.
        for (int i = 0; i < menu.slots.size(); i++) {
            Slot slot = menu.slots.get(i);
            int sx = x + slot.x, sy = y + slot.y;
            boolean locked = isLockedSlot(i);
            // dark well, then a 1px top/left bevel around the inner fill
            g.fill(sx - 1, sy - 1, sx + 17, sy + 17, 0xFF0A0712);
            g.fill(sx - 1, sy - 1, sx + 17, sy, locked ? 0xFF241C33 : 0xFF3A2E55);
            g.fill(sx - 1, sy - 1, sx, sy + 17, locked ? 0xFF241C33 : 0xFF3A2E55);
            g.fill(sx, sy, sx + 16, sy + 16, locked ? 0xFF2C2838 : 0xFF5A5466);
            // a faint padlock glyph on not-yet-unlocked slots
            if (locked) {
                g.fill(sx + 6, sy + 6, sx + 10, sy + 11, 0xFF4A4458);
                g.fill(sx + 7, sy + 4, sx + 9, sy + 6, 0xFF4A4458);
            }
        }

        // Section labels and dividers.
        txtC(g, Component.translatable("mochipets.menu.label.pouch"), y + LBL_POUCH_Y, 0xFFE8E2F0);
        divider(g, x, y + DIV1_Y);
        txtC(g, Component.translatable("mochipets.menu.label.spell"), y + LBL_SPELL_Y, 0xFFE8E2F0);
        divider(g, x, y + DIV2_Y);
        MochiEntity m = menu.mochi;
        boolean archer = m != null && m.bowSlotEnabled();
        boolean miner = m != null && m.toolSlotEnabled();
        boolean warrior = m != null && (m.swordSlotEnabled() || m.axeSlotEnabled()
                || m.lightSlotEnabled() || m.totemSlotEnabled());
        // The gear label dims while no gear slot is unlocked.
        txt(g, Component.translatable("mochipets.menu.label.gear"), x + 10, y + LBL_BAND_Y,
                !archer && !miner && !warrior ? 0xFF8A8A8A : 0xFFE8E2F0);
        divider(g, x, y + DIV3_Y);

        // Everything drawn after this call sits above the slot items.
        super.extractContents(g, mouseX, mouseY, partialTick); // slot items — wells are already ours above

        divider(g, x, y + DIV4_Y);

        // Armor tier readout: the current tier (or current → target), then the cost of the
        // currently-selected ◀/▶ target.
        if (m != null) {
            txtC(g, targetTier == m.armorTier()
                            ? Component.translatable("mochipets.menu.armor.current",
                                    Component.translatable("mochipets.armortier." + m.armorTier()))
                            : Component.translatable("mochipets.menu.armor.change",
                                    Component.translatable("mochipets.armortier." + m.armorTier()),
                                    Component.translatable("mochipets.armortier." + targetTier)),
                    y + ARMOR_L1_Y, 0xFFE8E2F0);
            // No cost is shown when nothing changes (target equals current) or when the armor is
            // being removed (target 0).
            txtC(g, targetTier == m.armorTier() || targetTier == 0
                            ? Component.translatable("mochipets.menu.armor.nocost")
                            : Component.translatable("mochipets.menu.armor.cost",
                                    MochiEntity.upgradeCost(targetTier),
                                    MochiEntity.upgradeMaterialStack(targetTier).getHoverName()),
                    y + ARMOR_L2_Y, 0xFFFFD98A);
        }

        if (m != null) drawInfo(g, m);          // the status panel on the right
    }

    /** Whether a slot is drawn as locked: pouch and gear slots that aren't unlocked yet. */
    private boolean isLockedSlot(int menuIndex) {
        MochiEntity m = menu.mochi;
        if (m == null) return false;
        // Only pouch and gear slots can lock. Spell slots and player inventory fall through to
        // false.
        if (menuIndex < 5) return !m.pouchSlotEnabled(menuIndex);
        if (menuIndex == GEAR_START || menuIndex == GEAR_QUIVER) return !m.bowSlotEnabled();
        if (menuIndex == GEAR_TOOL) return !m.toolSlotEnabled();
        if (menuIndex == GEAR_SWORD) return !m.swordSlotEnabled();
        if (menuIndex == GEAR_AXE) return !m.axeSlotEnabled();
        if (menuIndex == GEAR_LIGHT) return !m.lightSlotEnabled();
        if (menuIndex == GEAR_TOTEM) return !m.totemSlotEnabled();
        return false;
    }

    /** Empty-slot hover hint: what a slot accepts, and why it's locked. */
    @Override
    protected void extractTooltip(GuiGraphicsExtractor g, int mouseX, int mouseY) {
        MochiEntity m = menu.mochi;
        if (m != null && this.hoveredSlot != null && !this.hoveredSlot.hasItem()) {
            // indexOf yields -1 for a slot outside this menu. emptySlotHint returns null for it.
            List<Component> lines = emptySlotHint(m, menu.slots.indexOf(this.hoveredSlot));
            // A null hint falls back to the vanilla tooltip, and so do slots that hold an item.
            if (lines != null) {
                g.setComponentTooltipForNextFrame(this.font, lines, mouseX, mouseY);
                return;
            }
        }
        super.extractTooltip(g, mouseX, mouseY);
    }

    private List<Component> emptySlotHint(MochiEntity m, int idx) {
        if (idx < 0) return null;
        int lvl = m.mochiLevel();
        if (idx < 5)
            return hint("pouch", m.pouchSlotEnabled(idx), 0, lvl, Component.translatable("mochipets.slot.pouch.gate", 6));
        if (idx < GEAR_START) return hint("spell", true, 0, lvl, null); // spell — always open
        if (idx == GEAR_BOW) return hint("bow", m.bowSlotEnabled(), MochiArcher.archerLevel(), lvl, null);
        if (idx == GEAR_QUIVER) return hint("quiver", m.bowSlotEnabled(), MochiArcher.archerLevel(), lvl, null);
        // These gate levels only feed the tooltip text. Whether the slot is locked comes from the
        // *SlotEnabled checks on the entity.
        if (idx == GEAR_TOOL) return hint("tool", m.toolSlotEnabled(), 16, lvl, null);
        if (idx == GEAR_SWORD) return hint("sword", m.swordSlotEnabled(), 22, lvl, null);
        if (idx == GEAR_AXE) return hint("axe", m.axeSlotEnabled(), 14, lvl, null);
        if (idx == GEAR_LIGHT) return hint("light", m.lightSlotEnabled(), 10, lvl, null);
        if (idx == GEAR_TOTEM) return hint("totem", m.totemSlotEnabled(), 26, lvl, null);
        return null;
    }

    /** {@code extra}, when set, replaces the level-gate line. */
    private List<Component> hint(String key, boolean unlocked, int gate, int lvl, Component extra) {
        List<Component> out = new ArrayList<>(4);
        out.add(Component.translatable("mochipets.slot." + key).withStyle(ChatFormatting.WHITE));
        out.add(Component.translatable("mochipets.slot." + key + ".accepts").withStyle(ChatFormatting.GRAY));
        if (unlocked) {
            out.add(Component.translatable("mochipets.slot." + key + ".use").withStyle(ChatFormatting.AQUA));
        } else if (extra != null) {
            out.add(extra.copy().withStyle(ChatFormatting.RED));
        } else {
            // Clamped at 0 so a slot that is still locked past its gate level shows no negative
            // "levels to go".
            out.add(Component.translatable("mochipets.slot.locked", gate, Math.max(0, gate - lvl)).withStyle(ChatFormatting.RED));
        }
        return out;
    }

    /** A 1px hairline separator across the card, inset 8px from each edge. */
    private void divider(GuiGraphicsExtractor g, int x, int y) {
        g.fill(x + 8, y, x + imageWidth - 8, y + 1, 0xFF4A3E66);
    }

    protected void extractLabels(GuiGraphicsExtractor g, int mouseX, int mouseY) {
        g.text(font, title, titleLabelX, titleLabelY, 0xFFFFFFFF, true);
        // The "Inventory" header sits under the third divider, above the player grid.
        g.text(font, playerInventoryTitle, 44, LBL_INV_Y, 0xFFE8E2F0, true);
    }

    // ───── status panel, docked to the right of the menu ─────

    private void drawInfo(GuiGraphicsExtractor g, MochiEntity m) {
        // The panel starts GAP px right of the card and matches its height.
        int px = leftPos + imageWidth + GAP, py = topPos;
        darkCard(g, px, py, INFO_W, imageHeight);
        // 7 px padding on each side leaves a content width of 176 - 14 = 162.
        int tx = px + 7, w = INFO_W - 14;
        int y = py + 7;
        txt(g, m.getName(), tx, y, 0xFFFFFFFF);
        y += 11;
        txt(g, Component.translatable("mochipets.menu.info.levelmorph", m.mochiLevel(), morphName(m)), tx, y, 0xFF8CE85A);
        y += 11;
        txt(g, Component.translatable("mochipets.menu.info.personality", Component.translatable("mochipets.personality." + m.personalityKey())), tx, y, 0xFFD2CCDA);
        y += 11;
        txt(g, Component.translatable("mochipets.menu.info.role", Component.translatable("mochipets.role." + m.personalityKey()),
                Component.translatable("mochipets.trait." + m.personalityKey())), tx, y, roleColor(m.personalityKey())); // role + trait, in the personality's colour
        y += 12;
        // At max level the XP line and bar are replaced by one line, so the rows below shift up by
        // 7 px.
        if (m.mochiLevel() >= MochiProgression.MAX_LEVEL) {
            txt(g, Component.translatable("mochipets.menu.info.maxlevel"), tx, y, 0xFFFFD24A);
            y += 12;
        } else {
            txt(g, Component.translatable("mochipets.menu.info.xp", m.xpIntoLevel(), m.xpSpanForLevel()), tx, y, 0xFFEDEDED);
            y += 10;
            bar(g, tx, y, w, 5, m.xpProgress(), 0xFF6DDB1E);
            y += 9;
        }
        float hp = m.getHealth(), mhp = m.getMaxHealth();
        // Health is rounded up, so a living pet with 0.4 HP shows 1 rather than 0.
        txt(g, Component.translatable("mochipets.menu.info.health", (int) Math.ceil(hp), (int) mhp), tx, y, 0xFFEDEDED);
        y += 10;
        // Guards against dividing by zero when max health is 0.
        bar(g, tx, y, w, 5, mhp > 0 ? hp / mhp : 0f, 0xFFE53535);
        y += 11;
        int bond = m.bond();
        txt(g, Component.translatable("mochipets.menu.info.bond", bond, MochiMood.MAX, Component.translatable("mochipets.bond." + m.bondKey())), tx, y, bondColor(bond));
        y += 10;
        // bar() clamps the fill, so a bond outside 0..100 cannot draw past the track.
        bar(g, tx, y, w, 5, bond / 100f, bondColor(bond));
        y += 11;
        txt(g, Component.translatable("mochipets.menu.info.state", Component.translatable("mochipets.state." + stateKey(m))), tx, y, 0xFFD2CCDA);
        y += 10;
        txt(g, Component.translatable("mochipets.menu.info.job", Component.translatable("mochipets.job." + m.jobKey())), tx, y, jobColor(m.jobKey()));
        y += 12;
        if (m.stormUnlocked()) {
            boolean full = m.stormCharge() >= MochiEntity.STORM_MAX;
            txt(g, full ? Component.translatable("mochipets.menu.info.storm_ready")
                    : Component.translatable("mochipets.menu.info.storm", m.stormCharge(), MochiEntity.STORM_MAX),
                    tx, y, full ? 0xFF8CE8FF : 0xFFEDEDED);
            y += 10;
            bar(g, tx, y, w, 5, m.stormProgress(), full ? 0xFF6FE8FF : 0xFF3E7ACC);
            y += 11;
        }
        // Sword bonus, shown only when there is one.
        double swb = m.swordBonus();
        if (swb > 0) {
            txt(g, Component.translatable("mochipets.menu.info.sword",
                    String.format(Locale.ROOT, "%.1f", swb)), tx, y, 0xFFFFC46B);
            y += 11;
        }
        // Archer stats from the archer level on: bow and arrow status, then the mastery bar once
        // there's a bow or any mastery.
        if (m.mochiLevel() >= MochiArcher.archerLevel()) {
            boolean bow = MochiArcher.isBow(menu.bowStack());
            int arrows = menu.arrowCount();
            Component line = !bow
                    ? Component.translatable("mochipets.menu.info.bow_none")
                    : arrows > 0
                        ? Component.translatable("mochipets.menu.info.bow_ready", arrows)
                        : Component.translatable("mochipets.menu.info.bow_noammo");
            txt(g, line, tx, y, !bow ? 0xFF9A9A9A : arrows > 0 ? 0xFF9CE8B0 : 0xFFFFD24A);
            y += 10;
            // The mastery bar also stays visible without a bow once any mastery has been earned.
            if (bow || m.archeryMastery() > 0) {
                int mast = m.archeryMastery();
                txt(g, Component.translatable("mochipets.menu.info.mastery", mast), tx, y, 0xFFEDEDED);
                y += 9;
                bar(g, tx, y, w, 4, mast / 100f, 0xFF9CD8FF);
                y += 9;
            }
            y += 2;
        }
        // Size + armor share a line; pouch fill + attack share the next.
        txt(g, Component.translatable("mochipets.menu.info.size", Component.translatable("mochipets.size." + m.sizeStep())), tx, y, 0xFFEDEDED);
        // Second column at tx + 84, roughly half of the 162 px content width.
        txt(g, Component.translatable("mochipets.menu.info.armor", Component.translatable("mochipets.armortier." + m.armorTier())), tx + 84, y, 0xFFEDEDED);
        y += 10;
        // The pouch readout only shows when the Mochi has pouch capacity.
        if (m.pouchCapacity() > 0) {
            // The row advances even when the pouch text is hidden, because attack shares this
            // line.
            txt(g, Component.translatable("mochipets.menu.info.pouch", m.pouchFilled(), m.pouchCapacity()), tx, y, 0xFFEDEDED);
        }
        txt(g, Component.translatable("mochipets.menu.info.attack", String.format(Locale.ROOT, "%.1f", m.getAttributeValue(Attributes.ATTACK_DAMAGE))), tx + 84, y, 0xFFEDEDED);
        y += 11;
        // What's next — the levels of the next backpack and pouch unlocks, if any are left.
        int nextPack = MochiUnlocks.nextBackpackLevel(m.mochiLevel());
        int nextPouch = MochiUnlocks.nextPouchLevel(m.mochiLevel(), MochiEntity.configuredPouchCapacity());
        // Only positive values count as an unlock still ahead. Zero or less means none remain.
        if (nextPack > 0 || nextPouch > 0) {
            Component grow = (nextPack > 0 && nextPouch > 0)
                    ? Component.translatable("mochipets.menu.info.next_both", nextPack, nextPouch)
                    : nextPack > 0
                        ? Component.translatable("mochipets.menu.info.next_pack", nextPack)
                        : Component.translatable("mochipets.menu.info.next_pouch", nextPouch);
            txt(g, grow, tx, y, 0xFFB9A8E0);
            y += 12;
        } else {
            y += 2;
        }
        // Spells: one enchantment per line, levels as roman numerals (Enchantment.getFullname).
        // Capped at SPELL_LINES_MAX, with a "+N more" line for the rest.
        txt(g, Component.translatable("mochipets.menu.info.spells"), tx, y, 0xFFC9A6FF);
        y += 10;
        int shown = 0, hidden = 0;
        // Reads menu slots 5–7, the spell slots. hidden counts every enchantment past the cap
        // across all three.
        for (int i = 0; i < 3; i++) {
            ItemStack s = menu.slots.get(5 + i).getItem();
            if (s.isEmpty()) continue;
            // Books carry their spell in STORED_ENCHANTMENTS, gear in ENCHANTMENTS — read the one
            // that exists.
            ItemEnchantments ench = s.getOrDefault(DataComponents.STORED_ENCHANTMENTS, ItemEnchantments.EMPTY);
            if (ench.isEmpty()) ench = s.getOrDefault(DataComponents.ENCHANTMENTS, ItemEnchantments.EMPTY);
            for (Holder<Enchantment> h : ench.keySet()) {
                if (shown >= SPELL_LINES_MAX) { hidden++; continue; }
                // For example, Sharpness 3 renders as "• Sharpness III".
                txt(g, Component.literal("• ").append(Enchantment.getFullname(h, ench.getLevel(h))), tx + 2, y, 0xFFD8C6FF);
                y += 9;
                shown++;
            }
        }
        if (hidden > 0) {
            txt(g, Component.translatable("mochipets.menu.info.more", hidden), tx + 2, y, 0xFF9A8ACF);
            y += 9;
        }
        boolean any = shown > 0;
        if (!any) {
            txt(g, Component.translatable("mochipets.menu.info.none"), tx + 2, y, 0xFF9A9A9A);
            y += 9;
        }

        // Abilities: ticked when unlocked, otherwise the level they unlock at.
        y += 3;
        txt(g, Component.translatable("mochipets.menu.info.abilities"), tx, y, 0xFF6FC3FF);
        y += 10;
        int lvl = m.mochiLevel();
        int[] abilityLv = abilityLevels();
        // Shows a tick when the level is reached, otherwise the unlock level. For example, at
        // level 10 the weaken line reads "Lv.12" followed by the name.
        for (int i = 0; i < abilityLv.length; i++) {
            boolean unlocked = lvl >= abilityLv[i];
            Component name = Component.translatable("mochipets.ability." + ABILITY_KEY[i]);
            Component line = Component.literal(unlocked ? "✔ " : "Lv." + abilityLv[i] + " ").append(name);
            txt(g, line, tx + 2, y, unlocked ? 0xFF7CFF6A : 0xFF8A8A8A);
            y += 9;
        }

    }

    private void txt(GuiGraphicsExtractor g, Component c, int x, int y, int argb) {
        g.text(font, c, x, y, argb, true); // shadow for contrast over any backdrop
    }

    /** Text centred horizontally on the menu card. */
    private void txtC(GuiGraphicsExtractor g, Component c, int y, int argb) {
        int w = font.width(c);
        // Integer division, so an odd width difference shifts the text half a pixel left.
        txt(g, c, leftPos + (imageWidth - w) / 2, y, argb);
    }

    /** The state's translation key suffix, checked in priority order. */
    private static String stateKey(MochiEntity m) {
        // The first true state wins. A perched pet shows "perch" even if it is also ordered to sit
        // or guarding.
        if (m.isPerched()) return "perch";
        if (m.isOrderedToSit()) return "sit";
        if (m.isGuarding()) return "guard";
        if (m.isWandering()) return "home";
        return "follow";
    }

    private static int bondColor(int bond) {
        // Any tier above 3 gets the default colour.
        return switch (MochiMood.tierOf(bond)) {
            case 0 -> 0xFF8A8A8A;
            case 1 -> 0xFFC0B0A0;
            case 2 -> 0xFF8CE85A;
            case 3 -> 0xFFFF9ECF;
            default -> 0xFFFF5FA8;
        };
    }

    /** Role tint — the personality's accent so the role + trait line reads in colour. */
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

    /** Translucent dark card — the dashboard backdrop, with a light top/left and dark bottom/right rim. */
    private static void darkCard(GuiGraphicsExtractor g, int x, int y, int w, int h) {
        // Alpha 0xF2 lets a little of the world show through the card.
        g.fill(x, y, x + w, y + h, 0xF21B1426);             // mostly opaque fill
        g.fill(x, y, x + w, y + 1, 0xFF6A5A8C);
        g.fill(x, y, x + 1, y + h, 0xFF6A5A8C);             // light top/left rim
        g.fill(x, y + h - 1, x + w, y + h, 0xFF000000);
        g.fill(x + w - 1, y, x + w, y + h, 0xFF000000);     // dark bottom/right rim
    }

    /** Text tint for the reported job — warm for the active purposeful jobs, dim for idle. */
    private static int jobColor(String key) {
        return switch (key) {
            case "fight", "retreat", "danger" -> 0xFFE86A6A;
            case "mine", "chop", "fetch", "depot" -> 0xFF8CE85A;
            case "rescue", "guard_owner" -> 0xFFFFB055;
            default -> 0xFF8A8A8A;
        };
    }

    /** A small fill bar: dark track with a proportional coloured fill. */
    private static void bar(GuiGraphicsExtractor g, int x, int y, int w, int h, float frac, int fill) {
        g.fill(x, y, x + w, y + h, 0xFF000000);
        g.fill(x + 1, y + 1, x + w - 1, y + h - 1, 0xFF373737);
        // For example, w = 162 gives a 160 px inner track, so frac 0.5 fills 80 px. frac above 1
        // clamps to 160, and a negative frac draws no fill.
        int fw = Math.max(0, Math.min(w - 2, Math.round((w - 2) * frac)));
        if (fw > 0) g.fill(x + 1, y + 1, x + 1 + fw, y + h - 1, fill);
    }

    /** Variant enum name in title case, e.g. "SOME_VARIANT" → "Some Variant", for the info header. */
    private static String morphName(MochiEntity m) {
        // Empty parts, such as those from a doubled underscore, are skipped. trim() drops the
        // trailing space.
        String[] parts = m.getVariant().name().toLowerCase(Locale.ROOT).split("_");
        StringBuilder sb = new StringBuilder();
        for (String p : parts) if (!p.isEmpty()) sb.append(Character.toUpperCase(p.charAt(0))).append(p.substring(1)).append(' ');
        return sb.toString().trim();
    }
}
