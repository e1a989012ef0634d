/*
 * Stores a mochi's identity and owner UUID in an item and revives that mochi on a mochi bed. of()
 * builds the stack with a HasSoul flag, the identity, the owner and display-only name and level.
 * useOn checks, in order, the flag, that the clicked block is a mochi bed, and that the user
 * matches the stored owner. On the server it then spawns the mochi on the bed with no armor, tames
 * it, binds it to that bed, plays effects and consumes one item. The tooltip reads only the
 * display fields.
 */
package pro.raltania.mochipets.item;

import java.util.function.Consumer;

import net.minecraft.core.BlockPos;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.component.CustomData;
import net.minecraft.world.item.component.TooltipDisplay;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.Level;

import pro.raltania.mochipets.block.MochiBedBlock;
import pro.raltania.mochipets.entity.MochiEntity;
import pro.raltania.mochipets.registry.ModEntities;
import pro.raltania.mochipets.registry.ModItems;
import pro.raltania.mochipets.registry.ModSounds;

/**
 * The Mochi Soul — holds a mochi's identity and its owner. Used on a Mochi
 * Bed by the owner, the mochi returns tamed to them, bound to that bed and
 * without armor.
 */
public class MochiSoulItem extends Item {

    public MochiSoulItem(Properties properties) {
        super(properties);
    }

    /** Creates a soul stone holding this mochi's identity. */
    public static ItemStack of(MochiEntity mochi) {
        ItemStack stack = new ItemStack(ModItems.MOCHI_SOUL);
        CompoundTag tag = new CompoundTag();
        tag.putBoolean("HasSoul", true);
        mochi.writeIdentity(tag);
        // With no owner the key is omitted, and useOn's ownership check is then skipped, so any
        // player could revive this soul.
        if (mochi.ownerUuid() != null) tag.putString("OwnerUuid", mochi.ownerUuid().toString());
        // Human-readable facts for the tooltip.
        tag.putInt("ShownLevel", mochi.mochiLevel());
        tag.putString("ShownName", mochi.getName().getString());
        stack.set(DataComponents.CUSTOM_DATA, CustomData.of(tag));
        return stack;
    }

    @Override
    public InteractionResult useOn(UseOnContext ctx) {
        Level level = ctx.getLevel();
        ItemStack stack = ctx.getItemInHand();
        Player player = ctx.getPlayer();
        BlockPos clicked = ctx.getClickedPos();

        CompoundTag tag = tagOf(stack);
        // A soul item without the flag does nothing and lets other interactions run.
        if (!tag.getBooleanOr("HasSoul", false)) return InteractionResult.PASS;

        // Only a mochi bed can revive the soul.
        if (!(level.getBlockState(clicked).getBlock() instanceof MochiBedBlock)) {
            // The message is sent only on the server so the client's pass through this method does
            // not send a duplicate.
            if (!level.isClientSide() && player != null)
                player.sendSystemMessage(Component.translatable("mochipets.soul.need_bed"));
            return InteractionResult.PASS;
        }
        String ownerStr = tag.getStringOr("OwnerUuid", "");
        // The owner is compared as a UUID string. The check is skipped when there is no player or
        // no stored owner, e.g. a soul made from an ownerless mochi.
        if (player != null && !ownerStr.isEmpty() && !ownerStr.equals(player.getUUID().toString())) {
            if (!level.isClientSide())
                player.sendSystemMessage(Component.translatable("mochipets.soul.not_yours"));
            return InteractionResult.PASS;
        }
        // The client returns SUCCESS here without spawning anything.
        if (level instanceof ServerLevel serverLevel) {
            MochiEntity mochi = ModEntities.MOCHI.create(serverLevel, EntitySpawnReason.BUCKET);
            // If create yields null, the soul is not consumed, but SUCCESS is still returned.
            if (mochi instanceof MochiEntity m) {
                m.readIdentity(tag);
                m.setArmorTier(0); // revived without armor
                float yaw = player != null ? player.getYRot() : 0f;
                // Unlike the carrier, the mochi is placed on the bed block's own position, raised
                // 0.1 and centred with +0.5 on x and z.
                m.snapTo(clicked.getX() + 0.5, clicked.getY() + 0.1, clicked.getZ() + 0.5, yaw, 0f);
                if (player != null) m.tame(player);
                // The bed binding is set before the entity is added to the level.
                m.assignBed(clicked);
                serverLevel.addFreshEntity(m);
                // Ten heart particles spread around 0.7 above the bed's base, then 24 end-rod
                // particles around 0.5, with the given spreads and speeds.
                serverLevel.sendParticles(ParticleTypes.HEART,
                        clicked.getX() + 0.5, clicked.getY() + 0.7, clicked.getZ() + 0.5,
                        10, 0.3, 0.3, 0.3, 0.02);
                serverLevel.sendParticles(ParticleTypes.END_ROD,
                        clicked.getX() + 0.5, clicked.getY() + 0.5, clicked.getZ() + 0.5,
                        24, 0.25, 0.4, 0.25, 0.06);
                // A null player argument means the sound goes to all nearby players, including the
                // user.
                serverLevel.playSound(null, clicked, ModSounds.MOCHI_CELEBRATE, SoundSource.NEUTRAL, 1f, 1.3f);
                if (player != null)
                    player.sendSystemMessage(Component.translatable("mochipets.soul.revived", m.getName()));
                // One item is consumed, only after the mochi has been added.
                stack.shrink(1);
            }
        }
        return InteractionResult.SUCCESS;
    }

    @Override
    public void appendHoverText(ItemStack stack, Item.TooltipContext context, TooltipDisplay display, Consumer<Component> tooltip, TooltipFlag flag) {
        CompoundTag tag = tagOf(stack);
        if (tag.getBooleanOr("HasSoul", false)) {
            // Defaults of "Mochi" and level 1 cover a flagged tag that lacks the display keys.
            tooltip.accept(Component.translatable("mochipets.soul.tip.who",
                    tag.getStringOr("ShownName", "Mochi"), tag.getIntOr("ShownLevel", 1)));
            tooltip.accept(Component.translatable("mochipets.soul.tip.how"));
        }
        // The superclass lines come after the soul's own lines.
        super.appendHoverText(stack, context, display, tooltip, flag);
    }

    private static CompoundTag tagOf(ItemStack stack) {
        CustomData data = stack.get(DataComponents.CUSTOM_DATA);
        // The result is a copy; callers here only read it.
        return data != null ? data.copyTag() : new CompoundTag();
    }
}
