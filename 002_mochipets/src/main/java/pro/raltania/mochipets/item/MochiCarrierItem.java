package pro.raltania.mochipets.item;

import net.minecraft.core.BlockPos;
import net.minecraft.core.component.DataComponents;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.component.CustomData;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.Level;

import pro.raltania.mochipets.entity.MochiEntity;
import pro.raltania.mochipets.entity.MochiVariant;
import pro.raltania.mochipets.registry.ModEntities;

public class MochiCarrierItem extends Item {
	public MochiCarrierItem(Item.Properties properties) {
		super(properties);
	}

	@Override
	public InteractionResult interactLivingEntity(ItemStack stack, Player player, LivingEntity target, InteractionHand hand) {
		if (!(target instanceof MochiEntity panda)) {
			return InteractionResult.PASS;
		}
		if (!panda.isTame() || !panda.isOwnedBy(player)) {
			return InteractionResult.PASS;
		}
		if (isOccupied(stack)) {
			return InteractionResult.PASS;
		}
		if (!player.level().isClientSide()) {
			CompoundTag tag = new CompoundTag();
			tag.putBoolean("HasPanda", true);
			tag.putInt("Variant", panda.getVariant().id());
			tag.putBoolean("Baby", panda.isBaby());
			if (panda.hasCustomName() && panda.getCustomName() != null) {
				tag.putString("Name", panda.getCustomName().getString());
			}
			stack.set(DataComponents.CUSTOM_DATA, CustomData.of(tag));
			panda.discard();
			player.swing(hand);
		}
		return InteractionResult.SUCCESS;
	}

	@Override
	public InteractionResult useOn(UseOnContext ctx) {
		Level level = ctx.getLevel();
		ItemStack stack = ctx.getItemInHand();
		if (!isOccupied(stack)) {
			return InteractionResult.PASS;
		}
		if (level instanceof ServerLevel sl) {
			CustomData cd = stack.get(DataComponents.CUSTOM_DATA);
			CompoundTag tag = cd != null ? cd.copyTag() : new CompoundTag();
			Entity spawned = ModEntities.MOCHI.create(sl, EntitySpawnReason.BUCKET);
			if (spawned instanceof MochiEntity rp) {
				BlockPos pos = ctx.getClickedPos().relative(ctx.getClickedFace());
				rp.setVariant(MochiVariant.byId(tag.getIntOr("Variant", 0)));
				if (tag.getBooleanOr("Baby", false)) {
					rp.setBaby(true);
				}
				String nm = tag.getStringOr("Name", "");
				if (!nm.isEmpty()) {
					rp.setCustomName(Component.literal(nm));
				}
				Player p = ctx.getPlayer();
				float yaw = p != null ? p.getYRot() : 0f;
				rp.snapTo(pos.getX() + 0.5, pos.getY(), pos.getZ() + 0.5, yaw, 0f);
				if (p != null) {
					rp.tame(p);
				}
				sl.addFreshEntity(rp);
				stack.set(DataComponents.CUSTOM_DATA, CustomData.EMPTY);
			}
		}
		return InteractionResult.SUCCESS;
	}

	public static boolean isOccupied(ItemStack stack) {
		CustomData cd = stack.get(DataComponents.CUSTOM_DATA);
		return cd != null && cd.copyTag().getBooleanOr("HasPanda", false);
	}
}
