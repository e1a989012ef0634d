package pro.raltania.mochipets.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.Fluids;

import pro.raltania.mochipets.registry.ModSounds;

/**
 * Rescue skills of level 14: the pet pours a water bucket from its backpack onto a burning
 * owner or onto the landing spot of a dangerous fall, and later scoops the water back up.
 * Both pours share one implementation ({@link #pour}); {@code waterCd} is the shared cooldown.
 */
final class MochiRescue {
    /** Minimum pet level for the rescue pours. */
    static final int RESCUE_LEVEL = 14;
    /**
     * The owner must be within 12 blocks for any pour.
     */
    private static final double REACH = 12.0;
    static final int CALL_PERIOD = 5;
    private static final int COOLDOWN_TICKS = 100;
    /** Fall distance that counts as "could die", and the lookahead for finding the landing spot. */
    private static final float FALL_TRIGGER = 7.0F;
    private static final int LANDING_SCAN = 24;
    /** Pick the water source back up this many ticks after a pour. */
    private static final int RECLAIM_TICKS = 100;
    /** Reclaim progress cadence ({@code pouredWaterTicks} increments by this each run). */
    static final int RECLAIM_PERIOD = 10;
    private static final double RECLAIM_REACH = 16.0;

    private MochiRescue() {}

    /**
     * Pick the poured water back up into an empty backpack bucket once {@link #RECLAIM_TICKS}
     * have passed. This is a single attempt: if the pet is out of reach, the water is gone or
     * no empty bucket is free, the poured position is forgotten.
     */
    static void reclaimTick(MochiEntity m) {
        BlockPos pos = m.pouredWaterPos;
        if (pos == null) return;
        // Counted in calls: pouredWaterTicks grows by RECLAIM_PERIOD per call, so the scoop is
        // tried on the tenth call after a pour (10 × 10 = 100).
        m.pouredWaterTicks += RECLAIM_PERIOD;
        if (m.pouredWaterTicks < RECLAIM_TICKS) return;
        m.pouredWaterPos = null;                       // one shot per pour: either scoop now or give up
        m.pouredWaterTicks = 0;
        if (!(m.level() instanceof ServerLevel sl)) return;
        if (m.distanceToSqr(pos.getX() + 0.5, pos.getY() + 0.5, pos.getZ() + 0.5)
                > RECLAIM_REACH * RECLAIM_REACH) return;
        BlockState st = sl.getBlockState(pos);
        // Only a water source is scooped; if the cell has become flowing water or another block,
        // nothing is removed.
        if (!st.is(Blocks.WATER) || !sl.getFluidState(pos).isSource()) return;
        int slot = emptyBucketSlot(m);
        if (slot < 0) return;
        sl.setBlockAndUpdate(pos, Blocks.AIR.defaultBlockState());
        // The empty bucket is replaced by a full one in the same slot.
        m.getMochiInventory().setItem(slot, new ItemStack(Items.WATER_BUCKET));
        m.getMochiInventory().setChanged();
        sl.playSound(null, pos.getX() + 0.5, pos.getY() + 0.5, pos.getZ() + 0.5,
                SoundEvents.BUCKET_FILL, SoundSource.NEUTRAL, 0.7f, 1.0f);
        sl.sendParticles(ParticleTypes.SPLASH, pos.getX() + 0.5, pos.getY() + 0.8, pos.getZ() + 0.5,
                8, 0.25, 0.15, 0.25, 0.03);
    }

    /** First unlocked backpack slot holding an empty bucket, or -1 (no backpack / none found). */
    private static int emptyBucketSlot(MochiEntity m) {
        if (!m.hasBackpack()) return -1;
        SimpleContainer inv = m.getMochiInventory();
        for (int li = 0; li < m.unlockedBackpackSlots(); li++) {
            int c = MochiEntity.backpackSlot(li);
            if (inv.getItem(c).is(Items.BUCKET)) return c;
        }
        return -1;
    }

    /**
     * Watch the owner: when they burn outside water, pour water at their feet; when they are in
     * a long, fast fall (not gliding), pour water on the predicted landing spot.
     */
    static void tick(MochiEntity m) {
        if (!MochiModes.active(m, MochiModes.RESCUE) || !m.isTame()) return;
        // waterCd counts calls, not ticks, and only while the mode is on and the pet tame; a
        // cooling call does nothing else.
        if (m.waterCd > 0) { m.waterCd--; return; }
        if (m.mochiLevel() < RESCUE_LEVEL) return;  // feature level not reached

        if (!(m.level() instanceof ServerLevel sl)) return;
        if (!(m.getOwner() instanceof Player owner) || !owner.isAlive()) return;
        if (m.distanceToSqr(owner) > REACH * REACH) return;

        int bslot = waterBucketSlot(m);
        if (bslot < 0) return;                      // no water bucket in the backpack — quiet no-op

        // fire first, then the fall
        if (owner.isOnFire() && !owner.isInWater()
                && pour(m, sl, owner.blockPosition(), "mochipets.msg.rescue_fire")) return;
        // Also reached when the fire pour failed, for example because the owner's cell was not
        // open.
        if (owner.fallDistance > FALL_TRIGGER && owner.getDeltaMovement().y < -0.4
                && !owner.isFallFlying()) {   // gliding (elytra) is safe, never hose a glider
            BlockPos landing = predictLanding(sl, owner);
            if (landing != null) pour(m, sl, landing, "mochipets.msg.rescue_fall");
        }
    }

    /**
     * Where the owner will land: step straight down from their feet until we hit a solid,
     * dry floor. Returns the block directly ABOVE that floor (the block the water should fill),
     * or {@code null} if no floor is found within the scan or the scan leaves the build height.
     */
    private static BlockPos predictLanding(ServerLevel sl, Player owner) {
        BlockPos p = owner.blockPosition();
        // Scans at most LANDING_SCAN cells down. A floor is a block that is not air, not
        // replaceable and holds no fluid, so a water or lava surface is passed through.
        for (int i = 0; i < LANDING_SCAN; i++) {
            BlockPos below = p.below();
            BlockState st = sl.getBlockState(below);
            if (!st.isAir() && !st.canBeReplaced() && st.getFluidState().isEmpty()) {
                // cell below this one is a floor — p is the open cell above it
                return p;
            }
            p = below;
            // Checked after each step down, so the scan stops at the world bottom instead of
            // reading outside it.
            if (sl.isOutsideBuildHeight(p)) return null;
        }
        return null;
    }

    /** Place one water source at {@code pos} if it's an open (air / replaceable), dry cell. */
    private static boolean pour(MochiEntity m, ServerLevel sl, BlockPos pos, String msgKey) {
        BlockState at = sl.getBlockState(pos);
        // The target cell must be air or replaceable and dry; the water bucket is looked up again
        // here because pour makes the inventory change.
        if (!at.isAir() && !at.canBeReplaced()) return false;
        if (!at.getFluidState().isEmpty()) return false;  // already wet — don't stack
        int slot = waterBucketSlot(m);
        if (slot < 0) return false;
        sl.setBlockAndUpdate(pos, Blocks.WATER.defaultBlockState());
        // confirm the water actually took; else abort
        if (sl.getFluidState(pos).getType() != Fluids.WATER
                && sl.getFluidState(pos).getType() != Fluids.FLOWING_WATER) return false;
        m.getMochiInventory().setItem(slot, new ItemStack(Items.BUCKET));  // bucket is now empty
        m.getMochiInventory().setChanged();
        m.pouredWaterPos = pos.immutable();           // queue the reclaim (scoop it to refill)
        m.pouredWaterTicks = 0;
        // Also counted in calls: 100 / 5 = 20 calls, never less than 1.
        m.waterCd = Math.max(1, COOLDOWN_TICKS / CALL_PERIOD);
        // pour sound + a splash burst, voiced by the mochi
        sl.playSound(null, pos.getX() + 0.5, pos.getY() + 0.5, pos.getZ() + 0.5,
                SoundEvents.BUCKET_EMPTY, SoundSource.NEUTRAL, 0.8f, 1.0f);
        m.playSound(ModSounds.MOCHI_ALERT, 0.8f, 1.4f);
        sl.sendParticles(ParticleTypes.SPLASH, pos.getX() + 0.5, pos.getY() + 1.0, pos.getZ() + 0.5,
                18, 0.35, 0.2, 0.35, 0.05);
        m.tellOwner(Component.translatable(msgKey, m.getName()));
        m.bumpStat(MochiEntity.Stat.SAVES);
        m.fireCriterion("lifeguard");
        MochiMood.add(m, 1);        // a small mood bump for doing its job
        return true;
    }

    /** First unlocked backpack slot holding a water bucket, or -1 if there is none. */
    private static int waterBucketSlot(MochiEntity m) {
        if (!m.hasBackpack()) return -1;
        SimpleContainer inv = m.getMochiInventory();
        for (int li = 0; li < m.unlockedBackpackSlots(); li++) {
            int c = MochiEntity.backpackSlot(li);
            if (inv.getItem(c).is(Items.WATER_BUCKET)) return c;
        }
        return -1;
    }
}
