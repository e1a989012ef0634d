package pro.raltania.mochipets.entity;

/**
 * Backpack porter. When the pickup mode is active, a tamed Mochi with a backpack scoops
 * nearby loose item drops into the backpack while it stays near its owner.
 */
final class MochiPorter {
    private MochiPorter() {}

    private static final double PICKUP_RADIUS = 4.0;
    private static final double OWNER_RANGE_SQ = 256.0; // stay within 16 blocks of the owner
    private static final int MIN_AGE = 40;              // ignore a freshly-spawned drop someone just dropped

    /** Pick up nearby loose items into the backpack. */
    static void tick(MochiEntity m) {
        if (!MochiModes.active(m, MochiModes.PICKUP)) return;
        // No scooping while in danger, retreating or fighting.
        MochiJobs.Job job = MochiJobs.of(m);
        if (job == MochiJobs.Job.DANGER || job == MochiJobs.Job.RETREAT || job == MochiJobs.Job.FIGHT) return;
        if (!m.isTame() || !m.hasBackpack() || m.isPerched()) return;
        if (!MochiJobs.sideJobsAllowed(m)) return;
        if (!(m.level() instanceof net.minecraft.server.level.ServerLevel sl)) return;
        if (!(m.getOwner() instanceof net.minecraft.world.entity.player.Player owner)) return;
        if (m.distanceToSqr(owner) > OWNER_RANGE_SQ) return;

        // Full bags skip the entity search altogether.
        if (m.unlockedBackpackSlots() - m.backpackUsed() <= 0) return; // bag already full — nothing can move
        boolean took = false;
        for (net.minecraft.world.entity.item.ItemEntity ie : sl.getEntitiesOfClass(
                net.minecraft.world.entity.item.ItemEntity.class, m.getBoundingBox().inflate(PICKUP_RADIUS))) {
            // Drops still under vanilla pickup delay, or younger than 40 ticks, are left for
            // players to grab.
            if (!ie.isAlive() || ie.hasPickUpDelay() || ie.getAge() < MIN_AGE) continue;
            net.minecraft.world.item.ItemStack st = ie.getItem();
            if (st.isEmpty() || st.is(pro.raltania.mochipets.registry.ModItems.MOCHI_SOUL)) continue;
            if (m.stuffIntoBackpack(st) > 0) {
                took = true;
                // A partial fit writes the shrunken stack back to the drop, which stays in the
                // world.
                if (st.isEmpty()) ie.discard(); else ie.setItem(st); // only what fit is consumed
            }
            if (m.unlockedBackpackSlots() - m.backpackUsed() <= 0) break; // bag just hit full — stop scanning
        }
        if (took) {
            m.playSound(pro.raltania.mochipets.registry.ModSounds.MOCHI_EAT, 0.5f, 1.6f); // a small satisfied bag-snap
            sl.sendParticles(net.minecraft.core.particles.ParticleTypes.HAPPY_VILLAGER,
                    m.getX(), m.getY() + 0.5, m.getZ(), 3, 0.2, 0.2, 0.2, 0.01);
            // The owner is told only after a take that filled the bag, and at most once per
            // 1200-tick cooldown.
            if (m.backpackUsed() >= m.unlockedBackpackSlots() && m.backpackFullCd <= 0) {
                m.backpackFullCd = 1200; // ~60s — ring once, not nag
                m.tellOwner(net.minecraft.network.chat.Component.translatable("mochipets.msg.backpack_full"));
            }
        }
    }

    /** 0..1 bag fullness (used vs unlocked slots). */
    static float fillRatio(MochiEntity m) {
        // Math.max(1, ...) keeps zero unlocked slots from dividing by zero. Example: 6 used of 9
        // gives about 0.67.
        return m.backpackUsed() / (float) Math.max(1, m.unlockedBackpackSlots());
    }

    /** Stacks a Mochi may carry: not empty, not a Mochi soul, and not a container item. */
    static boolean isCarryable(net.minecraft.world.item.ItemStack st) {
        return !st.isEmpty()
                && !st.is(pro.raltania.mochipets.registry.ModItems.MOCHI_SOUL)
                && !st.has(net.minecraft.core.component.DataComponents.CONTAINER);
    }
}
