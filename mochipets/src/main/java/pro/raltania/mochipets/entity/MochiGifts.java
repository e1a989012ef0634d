package pro.raltania.mochipets.entity;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

import pro.raltania.mochipets.MochiConfig;
import pro.raltania.mochipets.registry.ModBlocks;
import pro.raltania.mochipets.registry.ModItems;
import pro.raltania.mochipets.registry.ModSounds;

/**
 * Gift-giving: on the gift interval a wandering mochi rolls a gift and drops it at the
 * owner's feet. Everything here is server-side.
 */
final class MochiGifts {
    private MochiGifts() {}

    /** The owner must be within this range for a gift to be delivered. */
    private static final double DELIVER_RANGE_SQ = 12.0d * 12.0d;

    /**
     * Config minutes become ticks (minutes × 20 × 60), floored at one minute. For example, 5
     * minutes gives 6000 ticks, and 0 or a negative value gives 1200.
     */
    static int intervalTicks() {
        return Math.max(20 * 60, MochiConfig.get().giftIntervalMinutes * 20 * 60);
    }

    /**
     * Gift cadence for this mochi, scaled by her mood multiplier, never below 600 ticks.
     */
    static int intervalTicks(MochiEntity mochi) {
        // For example, 6000 ticks × 0.5 gives 3000. The 600-tick floor applies only when the mood
        // multiplier pushes the cadence below it.
        return Math.max(600, Math.round(intervalTicks() * MochiMood.giftIntervalMultiplier(mochi)));
    }

    private static final Item[] BRAVE = {Items.BONE, Items.ARROW, Items.FLINT,
            Items.GUNPOWDER, Items.ROTTEN_FLESH};
    private static final Item[] GREEDY = {Items.RAW_COPPER, Items.RAW_IRON, Items.GOLD_NUGGET,
            Items.COAL, Items.LAPIS_LAZULI};
    private static final Item[] PLAYFUL = {Items.STRING, Items.FEATHER, Items.SLIME_BALL,
            Items.RABBIT_HIDE, Items.STICK};
    private static final Item[] LAZY = {Items.WHEAT, Items.HAY_BLOCK, Items.BROWN_MUSHROOM,
            Items.PAPER, Items.LEATHER};
    private static final Item[] SHY = {Items.SWEET_BERRIES, Items.GLOW_BERRIES, Items.WHEAT_SEEDS,
            Items.SHORT_GRASS, Items.AZURE_BLUET};
    private static final Item[] RARE = {Items.EMERALD, Items.AMETHYST_SHARD, Items.QUARTZ,
            Items.GLOW_INK_SAC};

    static void tick(MochiEntity mochi) {
        if (!MochiConfig.get().petGifts) return;
        if (!mochi.isTame() || mochi.isBaby() || !mochi.isWandering()) return;
        if (!(mochi.level() instanceof ServerLevel level)) return;
        if (mochi.giftTimer < intervalTicks(mochi)) {
            // The gift timer only runs while she is near home.
            if (mochi.isNearHome()) mochi.giftTimer += 20;
            return;
        }
        if (!(mochi.getOwner() instanceof Player owner) || !owner.isAlive()) return;
        if (mochi.distanceToSqr(owner) > DELIVER_RANGE_SQ) return; // too far away — hold the timer
        // The timer is reset only once the owner is alive and in range. Until then it stays full,
        // so the gift comes on the first call that finds her owner close.
        mochi.giftTimer = 0;
        ItemStack gift = roll(mochi.personality(), mochi.mochiLevel(), mochi.getRandom());
        ItemEntity drop = new ItemEntity(level, owner.getX(), owner.getY() + 0.4, owner.getZ(), gift);
        // With no pickup delay the owner can take the gift at once.
        drop.setNoPickUpDelay();
        level.addFreshEntity(drop);
        level.sendParticles(ParticleTypes.HEART, mochi.getX(), mochi.getY() + mochi.getBbHeight() + 0.2,
                mochi.getZ(), 5, 0.25, 0.15, 0.25, 0.01);
        mochi.playSound(ModSounds.MOCHI_CELEBRATE, 0.7f, 1.35f);
        mochi.triggerAnim("main", "bounce");
        MochiMood.add(mochi, MochiMood.GIFT);
        mochi.tellOwner(Component.translatable("mochipets.msg.gift", gift.getHoverName()));
        mochi.bumpStat(MochiEntity.Stat.GIFTS);
        mochi.fireCriterion("gift");
    }

    private static ItemStack roll(byte p, int level, RandomSource rnd) {
        // Occasionally bring something rare, more often the higher her level.
        int rareChance = 6 + Math.min(6, level / 5);
        if (rnd.nextInt(100) < rareChance) {
            return new ItemStack(RARE[rnd.nextInt(RARE.length)]);
        }
        // 15% of the remaining gifts are acorns or cucumber seeds.
        if (rnd.nextInt(100) < 15) {
            return rnd.nextBoolean()
                    ? new ItemStack(ModItems.ACORN, 1 + rnd.nextInt(2))
                    : new ItemStack(ModBlocks.CUCUMBER_SEEDS);
        }
        // Otherwise pick from the table for her personality.
        Item[] pool = switch (p) {
            case 0 -> PLAYFUL;
            case 1 -> LAZY;
            case 3 -> BRAVE;
            case 4 -> GREEDY;
            default -> SHY;
        };
        // Personality gifts come as a stack of 1 or 2.
        return new ItemStack(pool[rnd.nextInt(pool.length)], 1 + rnd.nextInt(2));
    }
}
