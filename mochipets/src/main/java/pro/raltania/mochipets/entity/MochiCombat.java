/*
 * Applies the combat side effects of a mochi's hit on the server. onHit is the entry point: it
 * pushes the target away, queues the impact particles, rolls level-gated status effects and a
 * possible spin attack, then runs applyMagicSkills and applyEnchantEffects, calls
 * MochiWarrior.wear and grants one XP. applyMagicSkills builds storm charge on each hit and spends
 * it through thunderStrike, which also chains to up to four nearby monsters. The area damage in
 * spinAttack, the sweep and the thunder chain skips the mochi, the struck target, the owner, other
 * mochis, calmed neutrals and anything that is not a Monster.
 */
package pro.raltania.mochipets.entity;

import net.minecraft.core.Holder;
import net.minecraft.core.HolderGetter;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.tags.EntityTypeTags;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EntityTypes;
import net.minecraft.world.entity.LightningBolt;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.Enchantments;
import net.minecraft.world.item.enchantment.ItemEnchantments;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

import pro.raltania.mochipets.registry.ModSounds;

/** Combat effects on impact, the level-gated on-hit skills and the storm lightning. */
final class MochiCombat {
    private MochiCombat() {
    }

    /**
     * Traces from the mochi's eyes to the target's mid-height against block collision shapes,
     * ignoring fluids. The line counts as clear only when nothing is hit.
     */
    static boolean hasClearAttackLine(MochiEntity mochi, LivingEntity target) {
        Vec3 from = mochi.getEyePosition();
        Vec3 to = new Vec3(target.getX(), target.getY() + target.getBbHeight() * 0.5D, target.getZ());
        var hit = mochi.level().clip(new ClipContext(from, to, ClipContext.Block.COLLIDER, ClipContext.Fluid.NONE, mochi));
        return hit.getType() == HitResult.Type.MISS;
    }

    static void onHit(MochiEntity mochi, ServerLevel level, LivingEntity target) {
        int lvl = mochi.mochiLevel();
        // Strength is 0.4 plus 0.02 per level, so level 10 gives 0.6. The direction points from
        // the target toward the mochi, which vanilla knockback turns into a push away from the
        // mochi.
        target.knockback(0.4D + lvl * 0.02D, mochi.getX() - target.getX(), mochi.getZ() - target.getZ(),
                mochi.damageSources().mobAttack(mochi), 0.0F);
        mochi.scheduleImpactBurst(target, lvl);
        // Each effect makes its own roll: at level 4 or higher, a 45% chance of 60 ticks of
        // Slowness I; at level 12 or higher, a 30% chance of 80 ticks of Weakness I.
        if (lvl >= 4 && mochi.getRandom().nextFloat() < 0.45F) {
            target.addEffect(new MobEffectInstance(MobEffects.SLOWNESS, 60, 0));
        }
        if (lvl >= 12 && mochi.getRandom().nextFloat() < 0.30F) {
            target.addEffect(new MobEffectInstance(MobEffects.WEAKNESS, 80, 0));
        }
        // && binds tighter than ||, so an active cheese perk forces a spin whatever the level or
        // roll. Otherwise the spin needs level 8 and a roll under the personality's spin chance.
        if (lvl >= 8 && mochi.getRandom().nextFloat() < MochiPersonality.spinChance(mochi.personality()) || mochi.cheesePerkTicks > 0) {
            spinAttack(mochi, level, target);
        }
        applyMagicSkills(mochi, level, target, lvl);
        applyEnchantEffects(mochi, level, target);
        MochiWarrior.wear(mochi, level);
        mochi.addXp(1);
    }

    static void impactBurst(MochiEntity mochi, ServerLevel level, LivingEntity target, int lvl) {
        // Particles sit midway between the two entities in X and Z, at 45% of the target's height.
        double ix = (mochi.getX() + target.getX()) * 0.5D;
        double iy = target.getY() + target.getBbHeight() * 0.45D;
        double iz = (mochi.getZ() + target.getZ()) * 0.5D;
        // The crit count is 7 + min(6, lvl / 4), so level 10 gives 9. The count tops out at 13
        // from level 24 on.
        level.sendParticles(ParticleTypes.CRIT, ix, iy, iz, 7 + Math.min(6, lvl / 4), 0.16D, 0.16D, 0.16D, 0.22D);
        level.sendParticles(ParticleTypes.ENCHANTED_HIT, ix, iy, iz, 3, 0.10D, 0.10D, 0.10D, 0.12D);
        level.sendParticles(ParticleTypes.POOF, mochi.getX(), mochi.getY() + 0.05D, mochi.getZ(), 4, 0.20D, 0.01D, 0.20D, 0.008D);
        if (lvl >= 10) {
            level.sendParticles(ParticleTypes.GLOW, ix, iy, iz, 3, 0.12D, 0.12D, 0.12D, 0.02D);
        }
    }

    /** Turns enchantments found in inventory slots 6-8 or on the held sword into extra
     * combat effects on the hit target. */
    static void applyEnchantEffects(MochiEntity mochi, ServerLevel level, LivingEntity target) {
        // lookupOrThrow throws if the enchantment registry is missing from the level's registry
        // access.
        var reg = level.registryAccess().lookupOrThrow(Registries.ENCHANTMENT);
        int fire = spellLevel(mochi, reg, Enchantments.FIRE_ASPECT);
        int sharp = spellLevel(mochi, reg, Enchantments.SHARPNESS);
        int smite = spellLevel(mochi, reg, Enchantments.SMITE);
        int bane = spellLevel(mochi, reg, Enchantments.BANE_OF_ARTHROPODS);
        int knock = spellLevel(mochi, reg, Enchantments.KNOCKBACK);
        int sweep = spellLevel(mochi, reg, Enchantments.SWEEPING_EDGE);
        // Every level is zero or more, so the OR is zero only when all six are zero. In that case
        // no damage source or type holder is built.
        if ((fire | sharp | smite | bane | knock | sweep) == 0) {
            return;
        }
        var src = mochi.damageSources().mobAttack(mochi);
        var typeH = target.getType().builtInRegistryHolder();
        if (fire > 0) {
            // Burns for 4 seconds per level, so Fire Aspect II sets the target alight for 8
            // seconds.
            target.igniteForSeconds(4.0F * fire);
            level.sendParticles(ParticleTypes.FLAME,
                    target.getX(), target.getY() + target.getBbHeight() * 0.5D, target.getZ(),
                    12, 0.2D, 0.3D, 0.2D, 0.02D);
        }
        // Sharpness/Smite/Bane add their bonus (0.5·lvl + 0.5, 2.5·lvl) as one extra hit.
        float bonus = 0.0F;
        // Example: Sharpness III adds 2.0. On a target in the smite tag, Smite II adds 5.0 more,
        // so the target takes one extra hit of 7.0.
        if (sharp > 0) {
            bonus += 0.5F * sharp + 0.5F;
        }
        if (smite > 0 && typeH.is(EntityTypeTags.SENSITIVE_TO_SMITE)) {
            bonus += 2.5F * smite;
        }
        if (bane > 0 && typeH.is(EntityTypeTags.SENSITIVE_TO_BANE_OF_ARTHROPODS)) {
            bonus += 2.5F * bane;
            // Slowness IV (amplifier 3) lasts 20 ticks plus a random 0 to 10·level ticks. With
            // Bane II that is 20 to 40 ticks.
            target.addEffect(new MobEffectInstance(MobEffects.SLOWNESS, 20 + mochi.getRandom().nextInt(10 * bane + 1), 3));
        }
        if (bonus > 0.0F) {
            target.hurtServer(level, src, bonus);
        }
        if (knock > 0) {
            // Knockback adds a further push of 0.5 per level, in the same direction as the base
            // knockback.
            target.knockback(0.5D * knock, mochi.getX() - target.getX(), mochi.getZ() - target.getZ(), src, 0.0F);
        }
        if (sweep > 0) {
            // Sweep damage: attack damage times (0.2 + 0.1 per level), dealt around the
            // struck foe, to monsters only.
            float swDmg = (float) mochi.getAttributeValue(Attributes.ATTACK_DAMAGE) * (0.2F + 0.1F * sweep);
            for (LivingEntity e : level.getEntitiesOfClass(LivingEntity.class, target.getBoundingBox().inflate(1.5D))) {
                if (e == mochi || e == target || e == mochi.getOwner() || e instanceof MochiEntity
                        || mochi.isCalmNeutral(e) || !(e instanceof Monster)) {
                    continue;
                }
                e.hurtServer(level, src, swDmg);
                // These hits push each monster away from the struck target, not from the mochi.
                e.knockback(0.3D, target.getX() - e.getX(), target.getZ() - e.getZ(), src, 0.0F);
            }
            level.sendParticles(ParticleTypes.SWEEP_ATTACK,
                    target.getX(), target.getY() + 0.4D, target.getZ(), 2, 0.4D, 0.1D, 0.4D, 0.0D);
        }
    }

    /** Highest level of an enchantment on inventory slots 6-8 or on the held sword. */
    private static int spellLevel(MochiEntity mochi,
                                  HolderGetter<Enchantment> reg,
                                  ResourceKey<Enchantment> key) {
        // getOrThrow throws if the key is absent from the registry.
        Holder<Enchantment> holder = reg.getOrThrow(key);
        int max = 0;
        // Levels do not stack. The highest level across the spell slots and the sword is used, so
        // two Sharpness II books still count as level II.
        for (int i = MochiEntity.SPELL_SLOT_START; i < MochiEntity.SPELL_SLOT_START + MochiEntity.SPELL_SLOTS; i++) {
            max = Math.max(max, levelOn(mochi.getMochiInventory().getItem(i), holder));
        }
        if (MochiWarrior.armed(mochi)) {
            max = Math.max(max, levelOn(MochiWarrior.sword(mochi), holder));
        }
        return max;
    }

    /** Enchanted books keep their levels in STORED_ENCHANTMENTS, so both components are read. */
    private static int levelOn(ItemStack stack,
                               Holder<Enchantment> holder) {
        if (stack.isEmpty()) {
            return 0;
        }
        // The stored level is read first. The ENCHANTMENTS component is read only when the stored
        // level is zero.
        int lv = stack.getOrDefault(DataComponents.STORED_ENCHANTMENTS, ItemEnchantments.EMPTY).getLevel(holder);
        if (lv == 0) {
            lv = stack.getOrDefault(DataComponents.ENCHANTMENTS, ItemEnchantments.EMPTY).getLevel(holder);
        }
        return lv;
    }

    static void spinAttack(MochiEntity mochi, ServerLevel level, LivingEntity primary) {
        mochi.triggerAnim("main", "spin");
        // Each eligible monster within 2.6 blocks of the mochi takes 60% of its attack damage. The
        // primary target is skipped here.
        float dmg = (float) mochi.getAttributeValue(Attributes.ATTACK_DAMAGE) * 0.6F;
        var src = mochi.damageSources().mobAttack(mochi);
        for (LivingEntity e : level.getEntitiesOfClass(LivingEntity.class, mochi.getBoundingBox().inflate(2.6D))) {
            // Only monsters get hit: not the owner, other mochis or calmed neutrals.
            if (e == mochi || e == primary || e == mochi.getOwner() || e instanceof MochiEntity
                    || mochi.isCalmNeutral(e) || !(e instanceof Monster)) {
                continue;
            }
            e.hurtServer(level, src, dmg);
            e.knockback(0.4D, mochi.getX() - e.getX(), mochi.getZ() - e.getZ(), src, 0.0F);
        }
        level.sendParticles(ParticleTypes.SWEEP_ATTACK, mochi.getX(), mochi.getY() + 0.4D, mochi.getZ(), 4, 0.5D, 0.1D, 0.5D, 0.0D);
        mochi.playSound(ModSounds.MOCHI_CELEBRATE, 0.8F, 0.7F);
        mochi.fireCriterion("spin_attack");
    }

    private static void thunderStrike(MochiEntity mochi, ServerLevel level, LivingEntity target, int lvl, DamageSource src) {
        // Twelve sparks are spaced π/6 (30°) apart on a ring of radius 1.2 around the target's
        // feet.
        for (int i = 0; i < 12; i++) {
            double angle = i * (Math.PI / 6.0D);
            level.sendParticles(ParticleTypes.ELECTRIC_SPARK,
                    target.getX() + Math.cos(angle) * 1.2D, target.getY() + 0.1D, target.getZ() + Math.sin(angle) * 1.2D,
                    1, 0.0D, 0.35D, 0.0D, 0.25D);
        }
        for (int i = 0; i < 3; i++) {
            // Three visual-only bolts land within ±0.7 blocks of the target. Being visual only,
            // they add no lightning damage or fire of their own.
            spawnVisualBolt(mochi, level,
                    target.getX() + (mochi.getRandom().nextDouble() - 0.5D) * 1.4D, target.getY(),
                    target.getZ() + (mochi.getRandom().nextDouble() - 0.5D) * 1.4D);
        }
        // The main strike deals 6 + 0.35 per level, so level 20 deals 13.
        target.hurtServer(level, src, 6.0F + lvl * 0.35F);
        target.addEffect(new MobEffectInstance(MobEffects.GLOWING, 80, 0));
        level.sendParticles(ParticleTypes.ELECTRIC_SPARK, target.getX(), target.getY() + target.getBbHeight() * 0.6D, target.getZ(),
                30, 0.4D, 0.5D, 0.4D, 0.3D);

        int chained = 0;
        for (LivingEntity e : level.getEntitiesOfClass(LivingEntity.class, target.getBoundingBox().inflate(5.5D))) {
            // The count is checked before each entity, so at most four extra monsters are struck.
            // Entities past the fourth are not examined.
            if (chained >= 4) {
                break;
            }
            if (e == mochi || e == target || e == mochi.getOwner() || e instanceof MochiEntity
                    || !(e instanceof Monster) || mochi.isCalmNeutral(e)) {
                continue;
            }
            spawnVisualBolt(mochi, level, e.getX(), e.getY(), e.getZ());
            // Chained monsters take 3 + 0.12 per level, so level 20 deals 5.4.
            e.hurtServer(level, src, 3.0F + lvl * 0.12F);
            e.addEffect(new MobEffectInstance(MobEffects.GLOWING, 60, 0));
            level.sendParticles(ParticleTypes.ELECTRIC_SPARK, e.getX(), e.getY() + e.getBbHeight() * 0.6D, e.getZ(),
                    12, 0.25D, 0.35D, 0.25D, 0.15D);
            chained++;
        }
        level.playSound(null, mochi.blockPosition(), SoundEvents.LIGHTNING_BOLT_THUNDER, SoundSource.HOSTILE, 0.7F, 1.3F);
        mochi.playSound(ModSounds.MOCHI_WARN, 1.0F, 0.5F);
        mochi.triggerAnim("main", "spin");
        mochi.fireCriterion("electric");
    }

    private static void spawnVisualBolt(MochiEntity mochi, ServerLevel level, double x, double y, double z) {
        LightningBolt bolt = new LightningBolt(EntityTypes.LIGHTNING_BOLT, level);
        bolt.setVisualOnly(true);
        bolt.setPos(x, y, z);
        // The owning player is set as the bolt's cause only when the owner is a ServerPlayer.
        // Otherwise the bolt has no cause.
        if (mochi.getOwner() instanceof ServerPlayer sp) {
            bolt.setCause(sp);
        }
        level.addFreshEntity(bolt);
    }

    static void applyMagicSkills(MochiEntity mochi, ServerLevel level, LivingEntity target, int lvl) {
        DamageSource src = mochi.damageSources().mobAttack(mochi);
        if (mochi.stormUnlocked()) {
            // A hit that finds the charge at or above STORM_MAX spends it on a strike instead of
            // adding more. So the hit that fills the charge does not strike; the following hit
            // does.
            if (mochi.stormCharge() >= MochiEntity.STORM_MAX) {
                thunderStrike(mochi, level, target, lvl, src);
                mochi.resetStormCharge();
            } else {
                // Each hit adds 14 plus the number of levels above STORM_LEVEL. Example: three
                // levels above it adds 17.
                mochi.addStormCharge(14 + (lvl - MochiEntity.STORM_LEVEL));
            }
        }
        // From level 20, a 22% roll sets the target alight for 4 seconds. This is apart from any
        // Fire Aspect burn.
        if (lvl >= 20 && mochi.getRandom().nextFloat() < 0.22F) {
            target.igniteForSeconds(4.0F);
            level.sendParticles(ParticleTypes.FLAME, target.getX(), target.getY() + target.getBbHeight() * 0.5D, target.getZ(),
                    12, 0.3D, 0.3D, 0.3D, 0.02D);
        }
        // From level 25, an 18% roll gives 80 ticks of Wither I.
        if (lvl >= 25 && mochi.getRandom().nextFloat() < 0.18F) {
            target.addEffect(new MobEffectInstance(MobEffects.WITHER, 80, 0));
            level.sendParticles(ParticleTypes.SOUL, target.getX(), target.getY() + target.getBbHeight() * 0.5D, target.getZ(),
                    8, 0.2D, 0.3D, 0.2D, 0.02D);
        }
    }
}
