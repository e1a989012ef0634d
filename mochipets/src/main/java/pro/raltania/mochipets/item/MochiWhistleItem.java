/*
 * Links owned mochis to a depot, recalls distant ones and lists those remembered. Each whistle
 * keeps a list under MochiBound of entries (Id, Dim, X, Y, Z, Name, Lvl), newest last and capped
 * at 32; remember and forget update every whistle in the owner's inventory. Recall first resolves
 * each entry by loading the chunk at its last position and looking up its UUID, then scans owned
 * tame mochis within 96 blocks. Both passes skip mochis within 20 blocks and move the rest through
 * MochiTether.bring, giving each one brought a glow. The cooldown starts only when at least one
 * mochi came.
 */
package pro.raltania.mochipets.item;

import java.util.UUID;
import java.util.function.Consumer;

import net.minecraft.core.BlockPos;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.component.CustomData;
import net.minecraft.world.item.component.TooltipDisplay;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.Level;

import pro.raltania.mochipets.entity.MochiDepot;
import pro.raltania.mochipets.entity.MochiEntity;
import pro.raltania.mochipets.entity.MochiTether;
import pro.raltania.mochipets.registry.ModCriteria;
import pro.raltania.mochipets.registry.ModSounds;

/**
 * Mochi Whistle. Right-click a valid depot block = link it as the DEPOT of
 * every mochi you own with a backpack within 16 blocks. Right-click the air =
 * RECALL your mochis that are more than 20 blocks away (bound to this whistle,
 * or loaded within 96 blocks) to your side, with a glow so you can see them;
 * a successful recall puts the whistle on cooldown. Sneak + right-click = list
 * the bound mochis and their last known coordinates.
 */
public class MochiWhistleItem extends Item {

    private static final int COOLDOWN = 300;       // 15 s between whistles
    /**
     * When an addition pushes the list past this size, writeEntry drops entries from the front,
     * which are the oldest written.
     */
    private static final int MAX_BOUND = 32;       // whistle memory cap
    private static final String KEY_BOUND = "MochiBound";

    public MochiWhistleItem(Item.Properties properties) {
        super(properties);
    }

    // ── public API ────────────────────────────────────────────────────

    /** Every whistle in the owner's inventory records the mochi. */
    public static void remember(MochiEntity mochi, Player owner) {
        // Every slot is scanned, so each whistle the owner carries gets its own updated entry.
        for (int i = 0; i < owner.getInventory().getContainerSize(); i++) {
            ItemStack st = owner.getInventory().getItem(i);
            if (st.getItem() instanceof MochiWhistleItem) writeEntry(st, mochi);
        }
    }

    /** Removes the mochi from every whistle in the owner's inventory. */
    public static void forget(MochiEntity mochi, Player owner) {
        // The list is rebuilt without entries whose Id string matches, and is written back even if
        // nothing was removed.
        UUID id = mochi.getUUID();
        for (int i = 0; i < owner.getInventory().getContainerSize(); i++) {
            ItemStack st = owner.getInventory().getItem(i);
            if (!(st.getItem() instanceof MochiWhistleItem)) continue;
            CompoundTag tag = tagOf(st);
            ListTag list = tag.getListOrEmpty(KEY_BOUND);
            ListTag out = new ListTag();
            for (int k = 0; k < list.size(); k++) {
                CompoundTag e = list.getCompoundOrEmpty(k);
                // Entries with no Id compare against "" and are always kept.
                if (!id.toString().equals(e.getStringOr("Id", ""))) out.add(e);
            }
            // tagOf returns a copy, so the changed tag only takes effect once set back on the
            // stack.
            tag.put(KEY_BOUND, out);
            st.set(DataComponents.CUSTOM_DATA, CustomData.of(tag));
        }
    }

    /** Move-or-add the mochi's last-known coordinates. */
    private static void writeEntry(ItemStack whistle, MochiEntity m) {
        CompoundTag tag = tagOf(whistle);
        ListTag list = tag.getListOrEmpty(KEY_BOUND);
        String id = m.getUUID().toString();
        // Removing any old entry and then appending moves a re-remembered mochi to the end. For
        // example, [A, B, C] with A written again becomes [B, C, A], with A's fresh coordinates.
        ListTag out = new ListTag();
        for (int i = 0; i < list.size(); i++) {
            CompoundTag e = list.getCompoundOrEmpty(i);
            if (!id.equals(e.getStringOr("Id", ""))) out.add(e);
        }
        CompoundTag e = new CompoundTag();
        e.putString("Id", id);
        // Stored as the dimension's identifier string, which dimLevel later parses back.
        e.putString("Dim", m.level().dimension().identifier().toString());
        BlockPos p = m.blockPosition();
        e.putInt("X", p.getX()); e.putInt("Y", p.getY()); e.putInt("Z", p.getZ());
        e.putString("Name", m.getName().getString());
        e.putInt("Lvl", m.mochiLevel());
        out.add(e);
        while (out.size() > MAX_BOUND) out.remove(0); // keep the most recent
        tag.put(KEY_BOUND, out);
        whistle.set(DataComponents.CUSTOM_DATA, CustomData.of(tag));
    }

    // ── interaction ───────────────────────────────────────────────────

    @Override
    public InteractionResult useOn(UseOnContext ctx) {
        Level level = ctx.getLevel();
        BlockPos pos = ctx.getClickedPos();
        // Only the server links depots; a block that is not a valid depot returns PASS so other
        // uses of the block still run.
        if (!level.isClientSide() && ctx.getPlayer() instanceof ServerPlayer sp) {
            if (!MochiDepot.isValidDepot(level, pos)) return InteractionResult.PASS;
            int n = 0;
            // inflate(16) grows the player's bounding box by 16 blocks on every side, so the
            // search area is a box, not a sphere.
            for (MochiEntity m : level.getEntitiesOfClass(MochiEntity.class,
                    sp.getBoundingBox().inflate(16), e -> e.isAlive() && e.isTame()
                            && sp.getUUID().equals(e.ownerUuid()) && e.hasBackpack())) {
                // Only mochis whose setDepot returns true are counted.
                if (m.setDepot(pos)) n++;
            }
            if (n > 0) {
                sp.sendSystemMessage(Component.translatable("mochipets.depot.linked",
                        n, pos.getX(), pos.getY(), pos.getZ()));
                MochiTether.levelOf(sp).playSound(null, pos, ModSounds.MOCHI_CELEBRATE,
                        SoundSource.PLAYERS, 0.7f, 1.2f);
            } else {
                sp.sendSystemMessage(Component.translatable("mochipets.depot.nobackpack"));
            }
            // SUCCESS even when n is 0, because the player still receives a message.
            return InteractionResult.SUCCESS;
        }
        // The client repeats only the depot check, so its result matches the server's without
        // doing any linking.
        return MochiDepot.isValidDepot(level, pos) ? InteractionResult.SUCCESS : InteractionResult.PASS;
    }

    @Override
    public InteractionResult use(Level level, Player player, InteractionHand hand) {
        ItemStack stack = player.getItemInHand(hand);
        // The client returns at once; all recall and listing work runs on the server.
        if (level.isClientSide() || !(player instanceof ServerPlayer sp)) return InteractionResult.SUCCESS;

        // Sneaking lists the remembered entries instead of recalling, and sets no cooldown.
        if (player.isShiftKeyDown()) { listPets(stack, sp); return InteractionResult.SUCCESS; }

        int called = recall(stack, sp);
        if (called > 0) {
            sp.sendSystemMessage(Component.translatable("mochipets.whistle.called", called));
            ModCriteria.MOCHI_EVENT.fire(sp, "whistle");
            MochiTether.levelOf(sp).playSound(null, sp.blockPosition(), ModSounds.MOCHI_CELEBRATE,
                    SoundSource.PLAYERS, 0.8f, 1.5f);
            // The cooldown is set only when something came, so a whistle that found nothing can be
            // used again at once.
            player.getCooldowns().addCooldown(stack, COOLDOWN);
        } else {
            sp.sendSystemMessage(Component.translatable("mochipets.whistle.none"));
            MochiTether.levelOf(sp).playSound(null, sp.blockPosition(), ModSounds.MOCHI_WARN,
                    SoundSource.PLAYERS, 0.5f, 1.1f);
        }
        return InteractionResult.SUCCESS;
    }

    /** Bring home every far-away mochi of the owner — by whistle memory, then by area scan. */
    private static int recall(ItemStack whistle, ServerPlayer owner) {
        MinecraftServer server = MochiTether.serverOf(owner);
        // Without a server nothing is recalled, and use() reports that no mochi came.
        if (server == null) return 0;
        ListTag list = tagOf(whistle).getListOrEmpty(KEY_BOUND);
        int count = 0;
        for (int i = 0; i < list.size(); i++) {
            MochiEntity m = resolve(server, list.getCompoundOrEmpty(i), owner);
            if (m == null) continue;
            // Already standing at the owner's side = nothing to do.
            if (m.level() == owner.level() && m.distanceToSqr(owner) < 400) continue;
            if (MochiTether.bring(m, owner)) { glow(m); count++; }
        }
        // Scan the loaded area around the owner too — catches mochis not bound to this whistle.
        for (MochiEntity m : MochiTether.levelOf(owner).getEntitiesOfClass(MochiEntity.class,
                owner.getBoundingBox().inflate(96),
                e -> e.isAlive() && e.isTame() && owner.getUUID().equals(e.ownerUuid()))) {
            if (m.distanceToSqr(owner) <= 400) continue;
            if (MochiTether.bring(m, owner)) { glow(m); count++; }
        }
        return count;
    }

    /** A short glow so the recalled mochis are visible. */
    private static void glow(MochiEntity m) {
        // 200 ticks of glowing at amplifier 0; the two false flags mark the effect as not ambient
        // and without particles.
        m.addEffect(new MobEffectInstance(MobEffects.GLOWING, 200, 0, false, false));
    }

    private static void listPets(ItemStack whistle, ServerPlayer owner) {
        // A null server leaves every row showing the raw stored dimension string instead of a
        // resolved name.
        MinecraftServer server = MochiTether.serverOf(owner);
        ListTag list = tagOf(whistle).getListOrEmpty(KEY_BOUND);
        if (list.isEmpty()) {
            owner.sendSystemMessage(Component.translatable("mochipets.whistle.empty"));
            return;
        }
        owner.sendSystemMessage(Component.translatable("mochipets.whistle.list_head", list.size()));
        for (int i = 0; i < list.size(); i++) {
            CompoundTag e = list.getCompoundOrEmpty(i);
            ServerLevel lvl = server == null ? null : dimLevel(server, e.getStringOr("Dim", ""));
            // A resolved level supplies a readable dimension name; otherwise the stored string is
            // shown, or "?" when there is none.
            Component dim = lvl != null ? MochiTether.dimensionName(lvl) : Component.literal(e.getStringOr("Dim", "?"));
            owner.sendSystemMessage(Component.translatable("mochipets.whistle.list_row",
                    e.getStringOr("Name", "Mochi"), e.getIntOr("Lvl", 1), dim,
                    e.getIntOr("X", 0), e.getIntOr("Y", 0), e.getIntOr("Z", 0)));
        }
    }

    // ── resolution ───────────────────────────────────────────────────

    private static ServerLevel dimLevel(MinecraftServer server, String dim) {
        // tryParse gives null for a malformed identifier instead of throwing, and that null is
        // passed on to the caller.
        Identifier id = Identifier.tryParse(dim);
        if (id == null) return null;
        // getLevel gives null for a dimension the server does not have, which makes resolve fall
        // back to the owner's level.
        return server.getLevel(ResourceKey.create(Registries.DIMENSION, id));
    }

    /** Looks the mochi up by UUID after loading the chunk of its last known position. */
    private static MochiEntity resolve(MinecraftServer server, CompoundTag e, ServerPlayer owner) {
        UUID id;
        // A missing Id is read as "", which UUID.fromString rejects, so such entries are skipped
        // like malformed ones.
        try { id = UUID.fromString(e.getStringOr("Id", "")); }
        catch (IllegalArgumentException bad) { return null; }
        ServerLevel lvl = dimLevel(server, e.getStringOr("Dim", ""));
        if (lvl == null) lvl = MochiTether.levelOf(owner);
        // Shifting right by 4 turns a block coordinate into a chunk coordinate and rounds down for
        // negatives. For example, X=37 gives chunk 2 and X=-1 gives chunk -1.
        lvl.getChunk(e.getIntOr("X", 0) >> 4, e.getIntOr("Z", 0) >> 4); // ensure present before lookup
        // The lookup is by UUID, so loading the chunk only helps when the mochi is still near
        // where it was last recorded.
        Entity found = lvl.getEntityInAnyDimension(id);
        // Ownership and tameness are checked again, so an entry for a mochi that has since been
        // released or given away is not recalled.
        if (found instanceof MochiEntity m && m.isAlive() && m.isTame() && owner.getUUID().equals(m.ownerUuid())) return m;
        return null;
    }

    @Override
    public void appendHoverText(ItemStack stack, Item.TooltipContext context, TooltipDisplay display, Consumer<Component> tooltip, TooltipFlag flag) {
        // The count includes entries whose mochi may no longer exist.
        int n = tagOf(stack).getListOrEmpty(KEY_BOUND).size();
        tooltip.accept(Component.translatable("mochipets.whistle.tip.use"));
        tooltip.accept(Component.translatable("mochipets.whistle.tip.list"));
        tooltip.accept(Component.translatable("mochipets.whistle.tip.depot"));
        if (n > 0) tooltip.accept(Component.translatable("mochipets.whistle.tip.bound", n));
        super.appendHoverText(stack, context, display, tooltip, flag);
    }

    private static CompoundTag tagOf(ItemStack stack) {
        CustomData data = stack.get(DataComponents.CUSTOM_DATA);
        // A copy is returned, so callers that change the list must write it back to the stack.
        return data != null ? data.copyTag() : new CompoundTag();
    }
}
