package pro.raltania.mochipets.entity;

import java.util.List;
import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.DustParticleOptions;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.monster.Creeper;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;

import pro.raltania.mochipets.MochiConfig;
import pro.raltania.mochipets.registry.ModSounds;

/** Ore / creeper detection and the alert behaviours that react to it. */
final class MochiAlerts {

    private MochiAlerts() {}

    // Base detection radius.
    private static final int ORE_SCAN_RADIUS_H = 5;
    private static final int ORE_SCAN_RADIUS_V = 4;
    private static final int CREEPER_SCAN_RANGE = 8;

    /** Ores Mochi actively points out when spotted. */
    static final Set<Block> VALUABLE_ORES = Set.of(
            Blocks.DIAMOND_ORE, Blocks.DEEPSLATE_DIAMOND_ORE,
            Blocks.EMERALD_ORE, Blocks.DEEPSLATE_EMERALD_ORE,
            Blocks.GOLD_ORE, Blocks.DEEPSLATE_GOLD_ORE, Blocks.NETHER_GOLD_ORE,
            Blocks.ANCIENT_DEBRIS);

    /** Every mineable ore. */
    static final Set<Block> MINEABLE_ORES = Set.of(
            Blocks.COAL_ORE, Blocks.DEEPSLATE_COAL_ORE,
            Blocks.COPPER_ORE, Blocks.DEEPSLATE_COPPER_ORE,
            Blocks.IRON_ORE, Blocks.DEEPSLATE_IRON_ORE,
            Blocks.GOLD_ORE, Blocks.DEEPSLATE_GOLD_ORE, Blocks.NETHER_GOLD_ORE,
            Blocks.REDSTONE_ORE, Blocks.DEEPSLATE_REDSTONE_ORE,
            Blocks.LAPIS_ORE, Blocks.DEEPSLATE_LAPIS_ORE,
            Blocks.DIAMOND_ORE, Blocks.DEEPSLATE_DIAMOND_ORE,
            Blocks.EMERALD_ORE, Blocks.DEEPSLATE_EMERALD_ORE,
            Blocks.NETHER_QUARTZ_ORE, Blocks.ANCIENT_DEBRIS);

    private static final Set<Block> GOLD_ORES = Set.of(
            Blocks.GOLD_ORE, Blocks.DEEPSLATE_GOLD_ORE, Blocks.NETHER_GOLD_ORE);

    /**
     * Creepers take priority: when any creeper is in range, the ore scan is skipped for this call.
     */
    static void scanForAlerts(MochiEntity mochi) {
        // Creepers take priority over ores
        List<Creeper> creepers = mochi.level().getEntitiesOfClass(Creeper.class,
                mochi.getBoundingBox().inflate(CREEPER_SCAN_RANGE));
        if (!creepers.isEmpty()) {
            // Takes the first creeper in the list, which is not necessarily the nearest.
            Creeper c = creepers.get(0);
            mochi.getLookControl().setLookAt(c.getX(), c.getEyeY(), c.getZ());
            mochi.fireAlert(MochiEntity.ALERT_DANGER, ParticleTypes.ANGRY_VILLAGER, ModSounds.MOCHI_WARN, 1.2f);
            mochi.fireCriterion("creeper_alert");
            return;
        }

        // Personality widens ore scanning; the cheese perk adds extra range while active.
        int rH = ORE_SCAN_RADIUS_H + MochiPersonality.oreScanBonusH(mochi.personality())
                + (mochi.cheesePerkTicks > 0 ? 3 : 0);
        int rV = ORE_SCAN_RADIUS_V + MochiPersonality.oreScanBonusV(mochi.personality())
                + (mochi.cheesePerkTicks > 0 ? 2 : 0);
        // With base radii and no bonus the box is 11×9×11 = 1089 blocks. Cheese adds 3 and 2,
        // giving 17×13×17 = 3757 before any personality bonus.
        BlockPos center = mochi.blockPosition();

        // Memory: skip re-scanning the same area if the last scan here found nothing.
        if (mochi.lastScanPos != null && mochi.lastScanEmpty
                && center.distSqr(mochi.lastScanPos) < 4
                && mochi.scanSkip-- > 0) return;
        // The skip counter only counts down while the pet stays within 2 blocks (squared distance
        // below 4) of an empty scan. Five calls are skipped and the sixth scans again. Every scan
        // that runs resets the counter, even one that finds ore.
        mochi.lastScanPos = center;
        mochi.scanSkip = 5; // skip up to 5 scans after an empty one

        BlockPos found = null;
        for (BlockPos p : BlockPos.betweenClosed(
                center.offset(-rH, -rV, -rH),
                center.offset( rH,  rV,  rH))) {
            if (VALUABLE_ORES.contains(mochi.level().getBlockState(p).getBlock())
                    && !mochi.isOreSkipped(p)) {
                // betweenClosed reuses one mutable position, so the hit must be copied before it
                // is kept.
                found = p.immutable();
                break; // first found = good enough, saves iterating unneeded blocks
            }
        }
        // Ores the pet has been told to skip count as nothing found, so they feed the skip memory.
        mochi.lastScanEmpty = found == null;

        if (found != null) {
            mochi.getLookControl().setLookAt(found.getX()+0.5, found.getY()+0.5, found.getZ()+0.5);
            // Gold ores sulk instead of celebrating and give no XP. Clearing lastOrePos makes the
            // next non-gold ore count as new.
            if (GOLD_ORES.contains(mochi.level().getBlockState(found).getBlock())) {
                mochi.sulkTicks  = 80;
                mochi.lastOrePos = null;
                mochi.fireAlert(MochiEntity.ALERT_DANGER, ParticleTypes.ANGRY_VILLAGER, ModSounds.MOCHI_WARN, 0.8f);
                if (mochi.level() instanceof ServerLevel sl)
                    sl.sendParticles(ParticleTypes.SMOKE, mochi.getX(), mochi.getY()+mochi.getBbHeight()+0.2, mochi.getZ(),
                            12, 0.22,0.12,0.22, 0.012);
            } else {
                Block oreBlock = mochi.level().getBlockState(found).getBlock();
                // An ore seen again still fires the alert every scan. Only a new position
                // celebrates, grants XP and announces.
                boolean isNew = !found.equals(mochi.lastOrePos);
                mochi.lastOrePos = found;
                mochi.fireAlert(MochiEntity.ALERT_ORE, ParticleTypes.HAPPY_VILLAGER, ModSounds.MOCHI_ALERT, 1.4f);
                if (isNew) {
                    // Cute ore-find celebration — only fires when the spotted
                    // ore is a NEW one, so we never spam during wiggling.
                    if (mochi.level() instanceof ServerLevel sl) oreFountain(mochi, sl, found, oreBlock);
                    // Only plain and deepslate diamond ore count as found_diamond.
                    mochi.fireCriterion(oreBlock == Blocks.DIAMOND_ORE || oreBlock == Blocks.DEEPSLATE_DIAMOND_ORE
                            ? "found_diamond" : "found_ore");
                    mochi.addXp(3);
                    announceOre(mochi, found, oreBlock);
                }
            }
        }
    }

    /**
     * Level-gated ore chat line. Stays vague at low levels and becomes explicit
     * coordinates at higher ones. Cooldown prevents spam.
     */
    private static void announceOre(MochiEntity mochi, BlockPos pos, Block ore) {
        // Disabled by config, or silent while the cooldown runs. The 300-tick cooldown is set only
        // when a line is actually sent.
        if (!MochiConfig.get().oreChat) return;
        if (mochi.oreChatCd > 0) return;
        mochi.oreChatCd = 300;
        int tier = MochiUnlocks.oreTier(mochi.mochiLevel());
        if (tier == 0) {
            mochi.tellOwner(Component.translatable("mochipets.msg.ore_vague", mochi.getName()));
        } else if (tier == 1) {
            mochi.tellOwner(Component.translatable("mochipets.msg.ore_named", mochi.getName(), ore.getName()));
        } else {
            // Coordinates visible to the player via the chat line — and a short glow
            // effect on Mochi so the player can actually spot them when following.
            mochi.tellOwner(Component.translatable("mochipets.msg.ore_found",
                    ore.getName(), pos.getX(), pos.getY(), pos.getZ()));
            // 200 ticks is 10 seconds at 20 ticks per second. Amplifier 0, with no particles.
            mochi.addEffect(new MobEffectInstance(MobEffects.GLOWING, 200, 0, false, false));
        }
    }

    /** Cute particle fountain centred on a freshly-found ore. */
    private static void oreFountain(MochiEntity mochi, ServerLevel sl, BlockPos ore, Block block) {
        int color = oreColor(block);
        // The second argument is the particle scale.
        DustParticleOptions dust = new DustParticleOptions(color, 1.5f);
        double cx = ore.getX() + 0.5, cy = ore.getY() + 0.9, cz = ore.getZ() + 0.5;
        sl.sendParticles(ParticleTypes.END_ROD, cx, cy, cz, 24, 0.1, 0.05, 0.1, 0.16);
        sl.sendParticles(ParticleTypes.FIREWORK, cx, cy, cz, 10, 0.06, 0.05, 0.06, 0.24);
        sl.sendParticles(dust, cx, cy, cz, 34, 0.18, 0.55, 0.18, 0.05);
        sl.sendParticles(dust, cx, cy+1.4, cz, 14, 0.3, 0.1, 0.3, 0.02);
        sl.sendParticles(ParticleTypes.GLOW, cx, cy+0.4, cz, 12, 0.18, 0.5, 0.18, 0.02);
        mochi.playSound(ModSounds.MOCHI_CELEBRATE, 0.7f, 1.5f); // higher pitch = "wow!"
    }

    /** Pick a colour from the ore block so diamond/emerald/gold pop correctly. */
    private static int oreColor(Block b) {
        if (b == Blocks.DIAMOND_ORE || b == Blocks.DEEPSLATE_DIAMOND_ORE) return 0x4AEDD9;
        if (b == Blocks.EMERALD_ORE || b == Blocks.DEEPSLATE_EMERALD_ORE) return 0x2BD45F;
        if (b == Blocks.NETHER_GOLD_ORE) return 0xFFD24A;
        // Any ore not matched above gets this colour.
        return 0x9AE0FF;
    }

    /**
     * Pushes creepers away from the pet using horizontal distance only. E.g. a creeper 3 blocks
     * east is sent toward 11 blocks east of the pet.
     */
    static void scareCreepers(MochiEntity mochi) {
        for (Creeper c : mochi.level().getEntitiesOfClass(Creeper.class,
                mochi.getBoundingBox().inflate(CREEPER_SCAN_RANGE))) {
            if (!c.isAlive()) continue;
            double dx = c.getX()-mochi.getX(), dz = c.getZ()-mochi.getZ();
            double dist = Math.sqrt(dx*dx+dz*dz);
            // The box corners reach beyond 8 blocks, so this trims the search to a circle.
            // Creepers closer than 0.5 are left alone because their direction from the pet is
            // unreliable at that distance.
            if (dist < 0.5 || dist > CREEPER_SCAN_RANGE) continue;
            double nx=dx/dist, nz=dz/dist;
            c.getNavigation().moveTo(c.getX()+nx*CREEPER_SCAN_RANGE, c.getY(), c.getZ()+nz*CREEPER_SCAN_RANGE, 1.3);
        }
    }
}
