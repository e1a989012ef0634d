// Stand-in for Minecraft's net.minecraft.world.entity.ai.attributes.DefaultAttributes: the attribute supplier of each living entity type.
package net.minecraft.world.entity.ai.attributes;

import java.util.HashMap;
import java.util.Map;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EntityTypes;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.monster.Creeper;
import net.minecraft.world.entity.monster.Ravager;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.entity.monster.piglin.Piglin;
import net.minecraft.world.entity.player.Player;

public final class DefaultAttributes {
    private static final Map<EntityType<?>, AttributeSupplier> SUPPLIERS = new HashMap<>();

    static {
        // Only five types here; Minecraft's table lists every vanilla living type.
        SUPPLIERS.put(EntityTypes.PLAYER, Player.createAttributes().build());
        SUPPLIERS.put(EntityTypes.ZOMBIE, Zombie.createAttributes().build());
        SUPPLIERS.put(EntityTypes.CREEPER, Creeper.createAttributes().build());
        SUPPLIERS.put(EntityTypes.PIGLIN, Piglin.createAttributes().build());
        SUPPLIERS.put(EntityTypes.RAVAGER, Ravager.createAttributes().build());
    }

    public static AttributeSupplier getSupplier(EntityType<? extends LivingEntity> type) {
        // A type without an entry gets plain living attributes here; Minecraft returns null.
        AttributeSupplier s = SUPPLIERS.get(type);
        return s != null ? s : LivingEntity.createLivingAttributes().build();
    }

    /** Vanilla types register here; FabricDefaultAttributeRegistry.register adds mod types. */
    public static void register(EntityType<? extends LivingEntity> type, AttributeSupplier supplier) { SUPPLIERS.put(type, supplier); }

    private DefaultAttributes() {}
}
