/*
 * Moves one of the user's tame mochis into the item stack and back out again. Picking up writes a
 * flag, the mochi's identity, armor tier and inventory into the stack's custom data and removes
 * the entity. Placing builds a new entity from that tag next to the clicked face, tames it to the
 * user and clears the data. isOccupied reads the flag and gates both paths, so a full carrier
 * cannot pick up and an empty one cannot place.
 */
package pro.raltania.mochipets.item;

import net.minecraft.core.BlockPos;
import net.minecraft.core.component.DataComponents;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.component.CustomData;
import net.minecraft.world.item.component.SwingAnimation;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.Level;

import pro.raltania.mochipets.entity.MochiEntity;
import pro.raltania.mochipets.registry.ModEntities;

/**
 * Mochi Carrier. Empty, right-click one of YOUR tame mochis and it is tucked
 * inside (identity, inventory and armor); the mochi disappears. Use the full
 * carrier on a block face to set the mochi down again, tamed to the user.
 * One carrier holds one mochi.
 */
public class MochiCarrierItem extends Item {

    public MochiCarrierItem(Properties properties) {
        super(properties);
    }

    @Override
    public InteractionResult interactLivingEntity(ItemStack stack, Player player, LivingEntity target, InteractionHand hand) {
        // PASS rather than FAIL lets other interactions run when the target is not a mochi, not
        // tame, not the player's, or the carrier is already full.
        if (!(target instanceof MochiEntity mochi)) return InteractionResult.PASS;
        if (!mochi.isTame() || !mochi.isOwnedBy(player)) return InteractionResult.PASS;
        if (isOccupied(stack)) return InteractionResult.PASS;
        // The client skips the capture but still returns SUCCESS, so both sides report the
        // interaction as handled.
        if (!player.level().isClientSide()) {
            CompoundTag carried = new CompoundTag();
            // isOccupied checks this key, so the two names must stay the same.
            carried.putBoolean("HasPanda", true);
            mochi.writeIdentity(carried);
            carried.putInt("Armor", mochi.armorTier());
            mochi.writeInventory(carried);
            stack.set(DataComponents.CUSTOM_DATA, CustomData.of(carried));
            // The entity is discarded only after its data has been stored on the stack.
            mochi.discard();
            player.swing(hand, SwingAnimation.DEFAULT, false);
        }
        return InteractionResult.SUCCESS;
    }

    @Override
    public InteractionResult useOn(UseOnContext ctx) {
        Level level = ctx.getLevel();
        ItemStack stack = ctx.getItemInHand();
        if (!isOccupied(stack)) return InteractionResult.PASS;
        if (level instanceof ServerLevel serverLevel) {
            CustomData data = stack.get(DataComponents.CUSTOM_DATA);
            // With no custom data the tag is empty, and Armor then falls back to 0.
            CompoundTag carried = data != null ? data.copyTag() : new CompoundTag();
            MochiEntity mochi = ModEntities.MOCHI.create(serverLevel, EntitySpawnReason.BUCKET);
            // If create yields null, nothing spawns and the stack keeps its data, yet SUCCESS is
            // still returned.
            if (mochi instanceof MochiEntity m) {
                // The mochi is placed in the block adjacent to the clicked face. For example,
                // clicking the top of a block at y=64 places it at y=65, centred with +0.5 on x
                // and z.
                BlockPos spot = ctx.getClickedPos().relative(ctx.getClickedFace());
                m.readIdentity(carried);
                m.setArmorTier(carried.getIntOr("Armor", 0));
                m.readInventory(carried);
                Player player = ctx.getPlayer();
                m.snapTo(spot.getX() + 0.5, spot.getY(), spot.getZ() + 0.5,
                        player != null ? player.getYRot() : 0f, 0f);
                // Taming to whoever places the mochi means a carrier handed to another player
                // transfers ownership; with no player, no taming happens here.
                if (player != null) m.tame(player);
                serverLevel.addFreshEntity(m);
                // Resetting to EMPTY makes isOccupied false, so the carrier can pick up again.
                stack.set(DataComponents.CUSTOM_DATA, CustomData.EMPTY);
            }
        }
        return InteractionResult.SUCCESS;
    }

    public static boolean isOccupied(ItemStack stack) {
        CustomData data = stack.get(DataComponents.CUSTOM_DATA);
        // A missing component or missing flag both count as empty.
        return data != null && data.copyTag().getBooleanOr("HasPanda", false);
    }
}
