package pro.raltania.mochipets.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;

import pro.raltania.mochipets.registry.ModSounds;

/** Item-driven gear: torch placing (Lv 10) and the Totem death save (Lv 26). */
public final class MochiGear {
    /** Level the torch placing unlocks at. */
    public static final int LIGHT_LEVEL = 10;
    /** Spots with a light level below this count as dark. */
    private static final int DARK_LEVEL = 3;
    /** Keep placed torches at least this far apart. */
    private static final int TORCH_SPACING = 5;
    private static final int TORCH_COOLDOWN = 80;

    private static final int CALL_PERIOD = 10; // ticks between calls of the per-entity routine
    /**
     * Converts ticks to calls. With CALL_PERIOD 10, cd(80) is 8 calls and cd(40) is 4. Anything
     * under 20 ticks still waits 1 call.
     */
    private static int cd(int ticks) { return Math.max(1, ticks / CALL_PERIOD); } // ticks to calls, at least 1
    /** Horizontal scan radius for a torch spot. */
    private static final int TORCH_SCAN = 3;

    /** Level the death-save unlocks at. */
    public static final int TOTEM_LEVEL = 26;

    private MochiGear() {}

    /** The light slot (inventory slot 68). */
    public static ItemStack light(MochiEntity mochi) {
        return mochi.getMochiInventory().getItem(MochiEntity.LIGHT_SLOT);
    }

    public static boolean isTorch(ItemStack s) {
        return s.is(Items.TORCH) || s.is(Items.SOUL_TORCH);
    }

    public static boolean lightUnlocked(MochiEntity mochi) {
        return mochi.mochiLevel() >= LIGHT_LEVEL;
    }

    /**
     * Places a torch from the pet's light slot on a dark spot nearby, while the owner is
     * within 24 blocks and the light mode (bit 8) is on.
     */
    static void torchTick(MochiEntity mochi) {
        // The cooldown runs down even while untamed, sitting or perched, because the checks come
        // after it.
        if (mochi.torchCd > 0) {
            mochi.torchCd--;
            return;
        }
        if (!mochi.isTame() || mochi.isPerched() || mochi.isOrderedToSit()) return;
        if (!MochiJobs.sideJobsAllowed(mochi)) return;
        if (!lightUnlocked(mochi)) return;
        if (!mochi.modeOn(MochiModes.LIGHT)) return;
        ItemStack torches = light(mochi);
        if (!isTorch(torches)) return;
        if (!(mochi.level() instanceof ServerLevel level)) return;
        if (!(mochi.getOwner() instanceof LivingEntity owner)) return;
        // 24 blocks, compared squared.
        if (mochi.distanceToSqr(owner) > 24.0d * 24.0d) return;
        BlockPos spot = findDarkSpot(mochi, level);
        if (spot == null) {
            mochi.torchCd = cd(TORCH_COOLDOWN / 2); // nothing dark here — wait a moment
            return;
        }
        BlockState torch = torches.is(Items.SOUL_TORCH)
                ? Blocks.SOUL_TORCH.defaultBlockState() : Blocks.TORCH.defaultBlockState();
        // The torch is only used up after the placement check passes, so a spot it cannot survive
        // on costs nothing.
        if (!torch.canSurvive(level, spot)) {
            mochi.torchCd = cd(TORCH_COOLDOWN / 2);
            return;
        }
        level.setBlockAndUpdate(spot, torch);
        torches.shrink(1);
        // Writes back EMPTY so the slot does not keep a zero-count stack.
        if (torches.isEmpty()) mochi.getMochiInventory().setItem(MochiEntity.LIGHT_SLOT, ItemStack.EMPTY);
        mochi.getMochiInventory().setChanged();
        // Only the most recent torch is remembered, so spacing is enforced against that one alone.
        mochi.lastTorchPos = spot;
        mochi.torchCd = cd(TORCH_COOLDOWN);
        mochi.playSound(ModSounds.MOCHI_EAT, 0.4f, 1.7f);
        level.sendParticles(ParticleTypes.FLAME, spot.getX() + 0.5, spot.getY() + 0.6,
                spot.getZ() + 0.5, 3, 0.08d, 0.08d, 0.08d, 0.005d);
    }

    /** The nearest dark air block with a sturdy floor near the pet to put a torch, or null. */
    private static BlockPos findDarkSpot(MochiEntity mochi, ServerLevel level) {
        BlockPos centre = mochi.blockPosition();
        BlockPos.MutableBlockPos p = new BlockPos.MutableBlockPos();
        BlockPos best = null;
        double bestDist = Double.MAX_VALUE;
        // Scans a 7×7 area over three heights from the pet's feet up, 147 positions in all.
        for (int dx = -TORCH_SCAN; dx <= TORCH_SCAN; dx++) {
            for (int dz = -TORCH_SCAN; dz <= TORCH_SCAN; dz++) {
                for (int dy = 0; dy <= 2; dy++) {
                    p.set(centre.getX() + dx, centre.getY() + dy, centre.getZ() + dz);
                    if (!level.getBlockState(p).isAir()) continue;
                    if (level.getMaxLocalRawBrightness(p) >= DARK_LEVEL) continue; // already lit
                    if (!level.getBlockState(p.below()).isFaceSturdy(level, p.below(), Direction.UP)) continue;
                    // 5 blocks, compared squared (25).
                    if (mochi.lastTorchPos != null
                            && mochi.lastTorchPos.distSqr(p) < (double) (TORCH_SPACING * TORCH_SPACING)) continue;
                    double d = centre.distSqr(p);
                    // A strict less-than keeps the first spot found on ties, in dx, dz, dy scan
                    // order.
                    if (d < bestDist) {
                        bestDist = d;
                        // p is reused by the loop, so the winner needs its own copy.
                        best = p.immutable();
                    }
                }
            }
        }
        return best;
    }

    // -- Totem of undying (Lv 26) ---------------------------------------

    /** The totem slot (inventory slot 69). */
    public static ItemStack totem(MochiEntity mochi) {
        return mochi.getMochiInventory().getItem(MochiEntity.TOTEM_SLOT);
    }

    public static boolean isTotem(ItemStack s) {
        return s.is(Items.TOTEM_OF_UNDYING);
    }

    public static boolean totemUnlocked(MochiEntity mochi) {
        return mochi.mochiLevel() >= TOTEM_LEVEL;
    }

    /**
     * Uses up a totem from the pet's totem slot to save it from a killing blow.
     *
     * @return true if she was saved (caller cancels the death).
     */
    static boolean consumeTotem(MochiEntity mochi, ServerLevel level) {
        // Both checks return false before the inventory is touched, so a failed save consumes
        // nothing.
        if (!totemUnlocked(mochi)) return false;
        ItemStack totem = totem(mochi);
        if (!isTotem(totem)) return false;
        totem.shrink(1);
        // Writes back EMPTY so the slot does not keep a zero-count stack.
        if (totem.isEmpty()) mochi.getMochiInventory().setItem(MochiEntity.TOTEM_SLOT, ItemStack.EMPTY);
        mochi.getMochiInventory().setChanged();
        mochi.setHealth(mochi.getMaxHealth());
        mochi.removeAllEffects();
        mochi.addEffect(new MobEffectInstance(MobEffects.REGENERATION, 900, 1));
        mochi.addEffect(new MobEffectInstance(MobEffects.ABSORPTION, 100, 1));
        mochi.addEffect(new MobEffectInstance(MobEffects.FIRE_RESISTANCE, 800, 0));
        // Covers 40 ticks, so the same burst of damage cannot land straight after the save.
        mochi.setInvulnerableTime(40);
        mochi.triggerAnim("main", "celebrate");
        level.playSound(null, mochi.getX(), mochi.getY(), mochi.getZ(), SoundEvents.TOTEM_USE, SoundSource.NEUTRAL, 1.0f, 1.0f);
        level.sendParticles(ParticleTypes.TOTEM_OF_UNDYING, mochi.getX(), mochi.getY() + mochi.getBbHeight() * 0.6, mochi.getZ(), 60, 0.4, 0.5, 0.4, 0.35);
        mochi.tellOwner(Component.translatable("mochipets.msg.totem_used", mochi.getName()));
        mochi.fireCriterion("totem");
        return true;
    }
}
