// Stand-in for Minecraft's net.minecraft.world.entity.player.Player: profile, inventory, abilities, food, interaction and attack.
package net.minecraft.world.entity.player;

import com.mojang.authlib.GameProfile;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.players.NameAndId;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.Avatar;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityTypes;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.food.FoodData;
import net.minecraft.world.item.ItemCooldowns;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageTypes;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;
import net.minecraft.util.Mth;

public abstract class Player extends Avatar {
    private final GameProfile gameProfile;
    private final Inventory inventory = new Inventory(this);
    private final Abilities abilities = new Abilities();
    private final FoodData foodData = new FoodData();
    private final ItemCooldowns cooldowns = new ItemCooldowns();

    public Player(Level level, GameProfile gameProfile) {
        super(EntityTypes.PLAYER, level);
        this.gameProfile = gameProfile;
        setUUID(gameProfile.id());
    }

    /**
     * Only attack damage and movement speed are added in this stub, while Minecraft's player also
     * gets attributes such as attack speed, luck and the block and entity interaction ranges.
     */
    public static AttributeSupplier.Builder createAttributes() {
        return LivingEntity.createLivingAttributes().add(Attributes.ATTACK_DAMAGE, 1.0).add(Attributes.MOVEMENT_SPEED, 0.1);
    }

    public GameProfile getGameProfile() { return gameProfile; }
    public NameAndId nameAndId() { return new NameAndId(gameProfile.id(), gameProfile.name()); }
    @Override public Component getName() { return Component.literal(gameProfile.name()); }
    public Inventory getInventory() { return inventory; }
    public Abilities getAbilities() { return abilities; }
    public FoodData getFoodData() { return foodData; }
    public ItemCooldowns getCooldowns() { return cooldowns; }
    /**
     * Read from the instabuild ability in this stub, whereas Minecraft's players check their game
     * mode.
     */
    public boolean isCreative() { return abilities.instabuild; }
    /**
     * Always false in this stub, whereas Minecraft's players report true in spectator game mode.
     */
    @Override public boolean isSpectator() { return false; }

    /**
     * The message is dropped in this stub, whereas Minecraft's server player shows it in the
     * player's chat.
     */
    public void sendSystemMessage(Component message) {}

    @Override public ItemStack getItemBySlot(EquipmentSlot slot) { return inventory.getEquipment(slot); }
    @Override public void setItemSlot(EquipmentSlot slot, ItemStack stack) { inventory.setEquipment(slot, stack); }

    /** Right-click on an entity: the entity's own interaction first, then the held item's. */
    public InteractionResult interactOn(Entity entity, InteractionHand hand) {
        ItemStack stack = getItemInHand(hand);
        InteractionResult r = entity.interact(this, hand);
        if (r.consumesAction()) return r;
        if (!stack.isEmpty() && entity instanceof LivingEntity le) {
            r = stack.interactLivingEntity(this, le, hand);
            if (r.consumesAction()) {
                if (stack.isEmpty() && !abilities.instabuild) setItemInHand(hand, ItemStack.EMPTY);
                return r;
            }
        }
        return InteractionResult.PASS;
    }

    /** Melee hit with the attack damage attribute; remembered as the last hurt mob. */
    public void attack(Entity target) {
        // A flat hit in this stub with knockback always applied, whereas Minecraft also scales
        // damage by the attack cooldown, adds critical, sweeping and enchantment effects, and
        // gives extra knockback only when sprinting or enchanted.
        if (!(level() instanceof ServerLevel sl) || !target.isAttackable()) return;
        DamageSource source = damageSources().playerAttack(this);
        if (target.hurtServer(sl, source, (float) getAttributeValue(Attributes.ATTACK_DAMAGE))) {
            if (target instanceof LivingEntity le) {
                float r = getYRot() * Mth.DEG_TO_RAD;
                le.knockback(0.5, Mth.sin(r), -Mth.cos(r), source, 0f);
            }
            setLastHurtMob(target);
        }
    }

    /** Throws a stack from the eyes along the look; the caller's level gets the item entity. */
    public ItemEntity drop(ItemStack stack, boolean includeThrowerName) {
        if (stack.isEmpty()) return null;
        ItemEntity e = new ItemEntity(level(), getX(), getEyeY() - 0.3, getZ(), stack);
        // includeThrowerName is ignored in this stub, whereas Minecraft records the player as the
        // thrower when it is true.
        e.setPickUpDelay(40);
        e.setDeltaMovement(getLookAngle().scale(0.3));
        level().addFreshEntity(e);
        return e;
    }

    @Override public boolean isInvulnerableTo(ServerLevel level, DamageSource source) {
        return super.isInvulnerableTo(level, source) || abilities.invulnerable && !source.is(DamageTypes.GENERIC_KILL) && !source.is(DamageTypes.FELL_OUT_OF_WORLD);
    }

    /**
     * Beyond the superclass, only food data is saved in this stub, whereas Minecraft's player also
     * saves its inventory, abilities and experience.
     */
    @Override protected void addAdditionalSaveData(ValueOutput output) {
        super.addAdditionalSaveData(output);
        foodData.addAdditionalSaveData(output);
    }

    @Override protected void readAdditionalSaveData(ValueInput input) {
        super.readAdditionalSaveData(input);
        foodData.readAdditionalSaveData(input);
    }

    /** A dead player stays in the world (it would respawn); other living entities are removed. */
    @Override protected void tickDeath() { deathTime++; }

    /** Walks at its movement speed attribute, as Minecraft's player does. */
    @Override public void aiStep() {
        setSpeed((float) getAttributeValue(Attributes.MOVEMENT_SPEED));
        super.aiStep();
    }

    @Override public void tick() {
        super.tick();
        // Sneaking gets off what it rides (Minecraft's rideTick).
        if (!level().isClientSide() && isShiftKeyDown() && isPassenger()) { stopRiding(); setShiftKeyDown(false); }
        if (!level().isClientSide() && isAlive())
            for (ItemEntity item : level().getEntitiesOfClass(ItemEntity.class, getBoundingBox().inflate(1.0, 0.5, 1.0))) item.playerTouch(this);
    }
}
