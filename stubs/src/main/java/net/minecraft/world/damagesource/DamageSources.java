// Stand-in for Minecraft's net.minecraft.world.damagesource.DamageSources: factory of the damage sources used.
package net.minecraft.world.damagesource;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;

public class DamageSources {
    public DamageSource onFire() { return new DamageSource(DamageTypes.ON_FIRE); }
    public DamageSource lava() { return new DamageSource(DamageTypes.LAVA); }
    public DamageSource fall() { return new DamageSource(DamageTypes.FALL); }
    public DamageSource fellOutOfWorld() { return new DamageSource(DamageTypes.FELL_OUT_OF_WORLD); }
    public DamageSource genericKill() { return new DamageSource(DamageTypes.GENERIC_KILL); }
    public DamageSource wither() { return new DamageSource(DamageTypes.WITHER); }
    public DamageSource mobAttack(LivingEntity mob) { return new DamageSource(DamageTypes.MOB_ATTACK, mob); }
    public DamageSource playerAttack(Player player) { return new DamageSource(DamageTypes.PLAYER_ATTACK, player); }
    public DamageSource arrow(Entity arrow, Entity owner) { return new DamageSource(DamageTypes.ARROW, arrow, owner); }
    public DamageSource indirectMagic(Entity direct, Entity owner) { return new DamageSource(DamageTypes.INDIRECT_MAGIC, direct, owner); }
    /**
     * This always gives the explosion type, even when both entities are given, whereas Minecraft
     * gives player_explosion when both entities are non-null.
     */
    public DamageSource explosion(Entity direct, Entity owner) { return new DamageSource(DamageTypes.EXPLOSION, direct, owner); }
}
