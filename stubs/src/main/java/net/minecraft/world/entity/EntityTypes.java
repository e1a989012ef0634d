// Stand-in for Minecraft's net.minecraft.world.entity.EntityTypes: the vanilla entity types, registered with their ids.
package net.minecraft.world.entity;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.monster.Blaze;
import net.minecraft.world.entity.monster.Creeper;
import net.minecraft.world.entity.monster.Phantom;
import net.minecraft.world.entity.monster.Ravager;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.entity.monster.piglin.Piglin;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.arrow.Arrow;
import net.minecraft.world.entity.projectile.hurtingprojectile.DragonFireball;

public final class EntityTypes {
    public static final EntityType<Player> PLAYER = register("player",
            EntityType.Builder.<Player>of((t, l) -> null, MobCategory.MISC).sized(0.6f, 1.8f).eyeHeight(1.62f));
    public static final EntityType<ItemEntity> ITEM = register("item",
            EntityType.Builder.<ItemEntity>of(ItemEntity::new, MobCategory.MISC).sized(0.25f, 0.25f).eyeHeight(0.2125f));
    public static final EntityType<LightningBolt> LIGHTNING_BOLT = register("lightning_bolt",
            EntityType.Builder.of(LightningBolt::new, MobCategory.MISC).sized(0f, 0f));
    public static final EntityType<Zombie> ZOMBIE = register("zombie",
            EntityType.Builder.<Zombie>of(Zombie::new, MobCategory.MONSTER).sized(0.6f, 1.95f).eyeHeight(1.74f));
    public static final EntityType<Creeper> CREEPER = register("creeper",
            EntityType.Builder.<Creeper>of(Creeper::new, MobCategory.MONSTER).sized(0.6f, 1.7f).eyeHeight(1.445f));
    public static final EntityType<Piglin> PIGLIN = register("piglin",
            EntityType.Builder.<Piglin>of(Piglin::new, MobCategory.MONSTER).sized(0.6f, 1.95f).eyeHeight(1.79f));
    public static final EntityType<Ravager> RAVAGER = register("ravager",
            EntityType.Builder.<Ravager>of(Ravager::new, MobCategory.MONSTER).sized(1.95f, 2.2f).eyeHeight(2.1f));
    /**
     * Minecraft builds the blaze type with fireImmune(), and this builder call leaves that out.
     */
    public static final EntityType<Blaze> BLAZE = register("blaze",
            EntityType.Builder.<Blaze>of(Blaze::new, MobCategory.MONSTER).sized(0.6f, 1.8f).eyeHeight(1.53f));
    public static final EntityType<Phantom> PHANTOM = register("phantom",
            EntityType.Builder.<Phantom>of(Phantom::new, MobCategory.MONSTER).sized(0.9f, 0.5f).eyeHeight(0.175f));
    public static final EntityType<Arrow> ARROW = register("arrow",
            EntityType.Builder.<Arrow>of(Arrow::new, MobCategory.MISC).sized(0.5f, 0.5f).eyeHeight(0.13f));
    public static final EntityType<DragonFireball> DRAGON_FIREBALL = register("dragon_fireball",
            EntityType.Builder.<DragonFireball>of(DragonFireball::new, MobCategory.MISC).sized(1.0f, 1.0f));

    private static <T extends Entity> EntityType<T> register(String name, EntityType.Builder<T> builder) {
        ResourceKey<EntityType<?>> key = ResourceKey.create(Registries.ENTITY_TYPE, Identifier.withDefaultNamespace(name));
        return Registry.register(BuiltInRegistries.ENTITY_TYPE, key.identifier(), builder.build(key));
    }

    private EntityTypes() {}
}
