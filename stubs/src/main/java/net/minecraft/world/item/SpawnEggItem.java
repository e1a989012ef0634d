// Stand-in for Minecraft's net.minecraft.world.item.SpawnEggItem: spawns its entity type where it is used.
package net.minecraft.world.item;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.context.UseOnContext;

public class SpawnEggItem extends Item {
    public SpawnEggItem(Properties properties) { super(properties); }

    public EntityType<?> getType(ItemStack stack) { return spawnEggType; }

    /** Spawns the entity on the clicked face (finalizing its spawn) and uses one egg. */
    @Override public InteractionResult useOn(UseOnContext context) {
        if (!(context.getLevel() instanceof ServerLevel level)) return InteractionResult.SUCCESS;
        ItemStack stack = context.getItemInHand();
        BlockPos pos = context.getClickedPos();
        if (!level.getBlockState(pos).canBeReplaced()) pos = pos.relative(context.getClickedFace());
        if (getType(stack).spawn(level, pos, EntitySpawnReason.SPAWN_ITEM_USE) != null) {
            Player player = context.getPlayer();
            if (player == null || !player.isCreative()) stack.shrink(1);
        }
        return InteractionResult.SUCCESS;
    }
}
