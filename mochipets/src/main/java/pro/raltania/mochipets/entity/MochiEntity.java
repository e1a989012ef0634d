package pro.raltania.mochipets.entity;

import com.geckolib.animatable.GeoEntity;
import com.geckolib.animatable.instance.AnimatableInstanceCache;
import com.geckolib.animatable.manager.AnimatableManager;
import com.geckolib.util.GeckoLibUtil;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Optional;
import java.util.UUID;
import java.util.function.Predicate;

import net.fabricmc.fabric.api.menu.v1.ExtendedMenuProvider;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.Holder;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.core.particles.SimpleParticleType;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.NbtOps;
import net.minecraft.nbt.Tag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.game.ClientboundSetActionBarTextPacket;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.tags.BlockTags;
import net.minecraft.util.Mth;
import net.minecraft.world.ContainerHelper;
import net.minecraft.world.DifficultyInstance;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageTypes;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.AgeableMob;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityDimensions;
import net.minecraft.world.entity.EntityReference;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.NeutralMob;
import net.minecraft.world.entity.Pose;
import net.minecraft.world.entity.SpawnGroupData;
import net.minecraft.world.entity.TamableAnimal;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.control.BodyRotationControl;
import net.minecraft.world.entity.ai.goal.BreedGoal;
import net.minecraft.world.entity.ai.goal.FloatGoal;
import net.minecraft.world.entity.ai.goal.FollowOwnerGoal;
import net.minecraft.world.entity.ai.goal.FollowParentGoal;
import net.minecraft.world.entity.ai.goal.LookAtPlayerGoal;
import net.minecraft.world.entity.ai.goal.PanicGoal;
import net.minecraft.world.entity.ai.goal.RandomLookAroundGoal;
import net.minecraft.world.entity.ai.goal.SitWhenOrderedToGoal;
import net.minecraft.world.entity.ai.goal.TemptGoal;
import net.minecraft.world.entity.ai.goal.WaterAvoidingRandomStrollGoal;
import net.minecraft.world.entity.ai.goal.target.HurtByTargetGoal;
import net.minecraft.world.entity.ai.goal.target.NearestAttackableTargetGoal;
import net.minecraft.world.entity.ai.goal.target.OwnerHurtByTargetGoal;
import net.minecraft.world.entity.ai.goal.target.OwnerHurtTargetGoal;
import net.minecraft.world.entity.boss.enderdragon.EnderDragon;
import net.minecraft.world.entity.boss.wither.WitherBoss;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.monster.Creeper;
import net.minecraft.world.entity.monster.ElderGuardian;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.entity.monster.RangedAttackMob;
import net.minecraft.world.entity.monster.Ravager;
import net.minecraft.world.entity.monster.piglin.AbstractPiglin;
import net.minecraft.world.entity.monster.piglin.PiglinBrute;
import net.minecraft.world.entity.monster.warden.Warden;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.food.FoodProperties;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.enchantment.ItemEnchantments;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.ServerLevelAccessor;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.entity.EntityTypeTest;
import net.minecraft.world.level.pathfinder.PathType;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;
import net.minecraft.world.phys.Vec3;

import pro.raltania.mochipets.MochiConfig;
import pro.raltania.mochipets.build.InventorySnapshot;
import pro.raltania.mochipets.inventory.MochiBagMenu;
import pro.raltania.mochipets.inventory.MochiMenu;
import pro.raltania.mochipets.item.MochiSoulItem;
import pro.raltania.mochipets.item.MochiWhistleItem;
import pro.raltania.mochipets.registry.ModBlocks;
import pro.raltania.mochipets.registry.ModCriteria;
import pro.raltania.mochipets.registry.ModEntities;
import pro.raltania.mochipets.registry.ModItems;
import pro.raltania.mochipets.registry.ModSounds;

/**
 * Implementing RangedAttackMob lets the ranged goal call performRangedAttack; GeoEntity is why
 * registerControllers and getAnimatableInstanceCache exist at the end of the class.
 */
public class MochiEntity extends TamableAnimal implements GeoEntity, RangedAttackMob {

    /**
     * Holds the id of the dominant allele; setGenes, readIdentity and readAdditionalSaveData
     * always recompute it from geneA and geneB, so the saved "Variant" value only seeds the genes
     * when they are missing.
     */
    private static final EntityDataAccessor<Integer> DATA_VARIANT = SynchedEntityData.defineId(MochiEntity.class, EntityDataSerializers.INT);
    private static final EntityDataAccessor<Boolean> DATA_PERCHED = SynchedEntityData.defineId(MochiEntity.class, EntityDataSerializers.BOOLEAN);
    /** Which shoulder the currently-perched pet is on: PERCH_RIGHT=0, PERCH_LEFT=1. */
    private static final EntityDataAccessor<Integer> DATA_PERCH_SIDE = SynchedEntityData.defineId(MochiEntity.class, EntityDataSerializers.INT);
    /**
     * setPerchSide stores PERCH_LEFT only when it is passed exactly; any other value, including
     * bad saved data, becomes PERCH_RIGHT.
     */
    public static final int PERCH_RIGHT = 0;
    public static final int PERCH_LEFT = 1;
    /**
     * Recomputed every 5 ticks on the server in tick(), from whether the relevant player holds
     * food within 6 blocks.
     */
    private static final EntityDataAccessor<Boolean> DATA_BEGGING = SynchedEntityData.defineId(MochiEntity.class, EntityDataSerializers.BOOLEAN);
    /**
     * Number of non-empty slots among the first pouchCapacity() container slots, written by
     * syncPouch; isCheekPouchFull and hasCheekPouchItems read this synced count rather than
     * scanning the container.
     */
    private static final EntityDataAccessor<Integer> DATA_POUCH = SynchedEntityData.defineId(MochiEntity.class, EntityDataSerializers.INT);
    private static final EntityDataAccessor<Boolean> DATA_BACKPACK = SynchedEntityData.defineId(MochiEntity.class, EntityDataSerializers.BOOLEAN);
    /** Synced backpack fill — only meaningful while hasBackpack(). */
    private static final EntityDataAccessor<Integer> DATA_PACK = SynchedEntityData.defineId(MochiEntity.class, EntityDataSerializers.INT);
    /** Storm charge 0..STORM_MAX. */
    private static final EntityDataAccessor<Integer> DATA_STORM = SynchedEntityData.defineId(MochiEntity.class, EntityDataSerializers.INT);
    /** Bow render state: NONE, EMPTY, READY (bow out, idle), DRAWING (pulling). Client uses this for the held pose. */
    private static final EntityDataAccessor<Integer> DATA_BOW = SynchedEntityData.defineId(MochiEntity.class, EntityDataSerializers.INT);
    /**
     * Written only on the server, by setDrawingBow and syncBow, so the client just reads the pose
     * it is told.
     */
    public static final int BOW_NONE = 0, BOW_EMPTY = 1, BOW_READY = 2, BOW_DRAWING = 3;
    /** Arrow count in the quiver, refreshed by syncBow(). */
    private static final EntityDataAccessor<Integer> DATA_ARROWS = SynchedEntityData.defineId(MochiEntity.class, EntityDataSerializers.INT);
    /** Per-mode toggle bitmask (see MochiModes). */
    private static final EntityDataAccessor<Integer> DATA_MODES = SynchedEntityData.defineId(MochiEntity.class, EntityDataSerializers.INT);
    /** Owner-visible lifetime counters (saturated). */
    private static final EntityDataAccessor<Integer> DATA_MINED = SynchedEntityData.defineId(MochiEntity.class, EntityDataSerializers.INT);
    /**
     * Like DATA_MINED, these counters only grow through bumpStat, which caps them at 1,000,000.
     */
    private static final EntityDataAccessor<Integer> DATA_KILLS = SynchedEntityData.defineId(MochiEntity.class, EntityDataSerializers.INT);
    private static final EntityDataAccessor<Integer> DATA_GIFTS = SynchedEntityData.defineId(MochiEntity.class, EntityDataSerializers.INT);
    private static final EntityDataAccessor<Integer> DATA_SAVES = SynchedEntityData.defineId(MochiEntity.class, EntityDataSerializers.INT);
    /**
     * Mirrors the weighted arrowsFired total, not the number of arrows actually loosed.
     */
    private static final EntityDataAccessor<Integer> DATA_FIRED = SynchedEntityData.defineId(MochiEntity.class, EntityDataSerializers.INT);
    private static final EntityDataAccessor<Integer> DATA_CHOPPED = SynchedEntityData.defineId(MochiEntity.class, EntityDataSerializers.INT);
    /** Archery mastery derived from the weighted arrow count. */
    private static final EntityDataAccessor<Integer> DATA_MASTERY = SynchedEntityData.defineId(MochiEntity.class, EntityDataSerializers.INT);
    /** Server-only: weighted shot count that drives archery mastery. */
    private int arrowsFired = 0;
    /** Owner-toggled: mochi commits to bow combat instead of melee. */
    private static final EntityDataAccessor<Boolean> DATA_ARCHER_STANCE = SynchedEntityData.defineId(MochiEntity.class, EntityDataSerializers.BOOLEAN);
    /** Current job, synced so the client can show it. Written server-side (MochiJobs). */
    private static final EntityDataAccessor<Integer> DATA_JOB = SynchedEntityData.defineId(MochiEntity.class, EntityDataSerializers.INT);
    /**
     * Form flags change only on the server, through the setters, which skip the write when the
     * value is already the same.
     */
    private static final EntityDataAccessor<Boolean> DATA_RAVEN_FORM = SynchedEntityData.defineId(MochiEntity.class, EntityDataSerializers.BOOLEAN);
    private static final EntityDataAccessor<Boolean> DATA_DOLPHIN_FORM = SynchedEntityData.defineId(MochiEntity.class, EntityDataSerializers.BOOLEAN);
    private static final EntityDataAccessor<Boolean> DATA_ARCHER_FORM = SynchedEntityData.defineId(MochiEntity.class, EntityDataSerializers.BOOLEAN);
    /**
     * A change to this flag makes onSyncedDataUpdated call refreshDimensions on each side, so the
     * hitbox follows the form on the client as well.
     */
    private static final EntityDataAccessor<Boolean> DATA_DRAGON_FORM = SynchedEntityData.defineId(MochiEntity.class, EntityDataSerializers.BOOLEAN);
    /** Dragon fuel: low byte = flight %, byte 1 = sprint %, bit16 tired, bit17 winded, bit18 resting. */
    private static final EntityDataAccessor<Integer> DATA_DRAGON_FUEL = SynchedEntityData.defineId(MochiEntity.class, EntityDataSerializers.INT);
    /** Archer form reverts after this many ticks without ranged combat. */
    private static final int ARCHER_FORM_TAIL = 30;
    MochiJobs.Job jobCache = null;
    int jobCacheUntil = 0;
    /** Smoothed dragon body roll/pitch for the model (current + previous tick). */
    public float dragonRoll = 0f;
    public float dragonRollO = 0f;
    public float dragonPitch = 0f;
    public float dragonPitchO = 0f;
    private float dragonPrevYaw = 0f;
    private float dragonYawRate = 0f;
    /** Dragon flight/sprint stamina; -1 = not yet initialised. */
    int dragonStamina = -1;
    int dragonSprint = -1;
    boolean dragonTired = false;
    boolean dragonResting = false;
    boolean dragonWinded = false;
    boolean dragonLowWarned = false;
    int dragonHudCd = 0;
    int phantomHintCd = 0;
    int dragonFireCd = 0;
    /** Ticks the owner has stood still (capped at 200). */
    int ownerStillTicks = 0;
    /**
     * The owner's position on the previous server tick; ownerStillTick compares against it to
     * decide whether the owner has moved.
     */
    private double ownerLastX;
    private double ownerLastY;
    private double ownerLastZ;
    /**
     * Base dragon box, scaled in getDefaultDimensions by MochiDragon.scaleFor(mochiLevel()).
     */
    private static final EntityDimensions DRAGON_DIMS = EntityDimensions.scalable(1.9F, 1.9F).withEyeHeight(1.55F);
    int ravenTicks = 0;
    int ravenCd = 0;
    private boolean ravenTimedOut = false;
    int dolphinEnterTicks = 0;
    int dolphinExitTicks = 0;
    int jumpCd = 0;
    boolean graceFromUs = false;
    /**
     * Counts down in archerFormTick; keepArcherForm resets it to ARCHER_FORM_TAIL, so the form
     * lasts 30 ticks past the last call.
     */
    private int archerFormTicks = 0;
    private int archerFormAge = 0; // ticks since the archer form was taken
    /**
     * Read only by nextShotIsSalvo: with every = 3, the 3rd, 6th and 9th calls return true.
     */
    private int shotCounter = 0;
    /** Ticks the archer form needs before it can shoot. */
    private static final int ARCHER_WINDUP = 18;
    /**
     * Upper bound for DATA_STORM; addStormCharge and the save loader clamp to it.
     */
    public static final int STORM_MAX = 100;
    /** Level at which the storm charge unlocks. */
    public static final int STORM_LEVEL = 15;
    /** Ticks before an idle storm charge starts bleeding off. */
    private int stormDecayCd = 0;
    /**
     * Container slots 0 to 4 are the cheek pouch; this constant also fixes isBagSlot and how many
     * entries of a CheekPouch list are loaded, while pouchCapacity() gives how many are usable
     * now.
     */
    private static final int POUCH_CAPACITY = 5;
    /**
     * Slot 5 is armor and slots 6 to 8 hold spellbooks, between the pouch (0 to 4) and the
     * backpack main block (9 to 17).
     */
    public static final int ARMOR_SLOT = 5;
    /** Spellbook slots. */
    public static final int SPELL_SLOT_START = 6, SPELL_SLOTS = 3;
    /**
     * Backpack: a main block of {@value BACKPACK_SLOTS} slots plus an extension of {@value BACKPACK_EXT},
     * {@value BACKPACK_TOTAL} in total; how many are usable depends on level ({@link MochiUnlocks#backpackSlots}).
     */
    public static final int BACKPACK_SLOT_START = 9, BACKPACK_SLOTS = 9;
    /**
     * Bow, quiver and tool slots (18 to 20) sit between the backpack main block (9 to 17) and its
     * extension, which starts at 21.
     */
    public static final int BOW_SLOT = 18;
    public static final int QUIVER_SLOT = 19;
    public static final int TOOL_SLOT = 20;
    /**
     * The extension covers container slots 21 to 65, ending just below SWORD_SLOT 66.
     */
    public static final int BACKPACK_EXT_START = 21, BACKPACK_EXT = 45;
    /**
     * 9 + 45 = 54 logical backpack positions, numbered 0 to 53.
     */
    public static final int BACKPACK_TOTAL = BACKPACK_SLOTS + BACKPACK_EXT;
    /** Weapon slots: sword, then axe. */
    public static final int SWORD_SLOT = 66, AXE_SLOT = 67;
    /** Light-source slot. */
    public static final int LIGHT_SLOT = 68;
    /** Totem slot: a held Totem of Undying is consumed on a lethal blow. */
    public static final int TOTEM_SLOT = 69;
    /**
     * 69 + 1 = 70 container slots, numbered 0 to 69, so the totem slot is the last one.
     */
    public static final int INV_SIZE = TOTEM_SLOT + 1;

    /** Backpack position (0..BACKPACK_TOTAL-1) → container slot. */
    public static int backpackSlot(int i) {
        // Maps a logical position to a container slot, skipping the bow, quiver and tool slots.
        // For example, 3 gives 12, 9 gives 21 (first extension slot), and 53 gives 21 + 44 = 65.
        // Values outside 0 to 53 are not checked.
        return i < BACKPACK_SLOTS ? BACKPACK_SLOT_START + i : BACKPACK_EXT_START + (i - BACKPACK_SLOTS);
    }
    /** Is this a backpack container slot (main block or extension)? */
    public static boolean isBackpackContainerSlot(int c) {
        // True for slots 9 to 17 and 21 to 65; the slots 18 to 20 between them are equipment.
        return (c >= BACKPACK_SLOT_START && c < BACKPACK_SLOT_START + BACKPACK_SLOTS)
                || (c >= BACKPACK_EXT_START && c < BACKPACK_EXT_START + BACKPACK_EXT);
    }

    /** The mochi's entire inventory: pouch, armor, spells, backpack and equipment slots. Dropped on death. */
    private final SimpleContainer mochiInv = new SimpleContainer(INV_SIZE) {
        @Override public void setChanged() { super.setChanged(); MochiEntity.this.syncPouch(); }
    };
    public SimpleContainer getMochiInventory() { return mochiInv; }
    /** An item she carries off; dropped when tamed or on death. */
    ItemStack stolenItem = ItemStack.EMPTY;
    /** Last ore she alerted on. */
    BlockPos lastOrePos = null;
    /** Active Cheese perk ticks remaining. */
    int cheesePerkTicks = 0;
    int sulkTicks = 0;
    /** Combat-leap cooldown. */
    private int lungeCd = 0;
    /** Max lunge reach (blocks): past this she just walks in. */
    private static final double LUNGE_MAX_D = 4.5;
    /** Hunger cry cooldown. */
    int hungerChatCd = 0;
    private static final int HUNGER_CRIES = 4;
    /** Anti XP-farm: cooldown between XP-paying feeds. */
    private int feedXpCd = 0;
    /** Mobs her owner recently hit (server-only), oldest first, at most 6. */
    private final LinkedHashSet<LivingEntity> ownerMarks = new LinkedHashSet<>();
    /** What she's currently found: NONE / ORE / DANGER. */
    private static final EntityDataAccessor<Integer> DATA_ALERT = SynchedEntityData.defineId(MochiEntity.class, EntityDataSerializers.INT);
    /**
     * Values for DATA_ALERT; fireAlert sets ORE or DANGER, and the tick loops reset to NONE when
     * alertTimer runs out.
     */
    public static final int ALERT_NONE = 0, ALERT_ORE = 1, ALERT_DANGER = 2;
    /** Personality (MochiPersonality id). Rolled on spawn; inherited when breeding. */
    private static final EntityDataAccessor<Integer> DATA_PERSONALITY = SynchedEntityData.defineId(MochiEntity.class, EntityDataSerializers.INT);
    /** Visual style slot (client-side tint palette). Independent of genes/personality. */
    private static final EntityDataAccessor<Integer> DATA_TINT = SynchedEntityData.defineId(MochiEntity.class, EntityDataSerializers.INT);
    /**
     * setTint wraps any int into 0 to 127 with floorMod, so breeding drift past either end wraps
     * around rather than clamping.
     */
    public static final int TINT_COUNT = 128;
    /** 0..SIZE_STEPS-1 — the size band. Rendered scale is {@link #sizeFactor()}. */
    private static final EntityDataAccessor<Integer> DATA_SIZE = SynchedEntityData.defineId(MochiEntity.class, EntityDataSerializers.INT);
    /**
     * setSizeStep clamps into 0 to 6; the default band is 3.
     */
    public static final int SIZE_STEPS = 7;
    /** Action ids handled by {@link #serverAction} and {@link #serverMenuAction}. */
    public static final int ACTION_PERCH = 0, ACTION_DISMOUNT = 1, ACTION_THROW = 2, ACTION_SIT = 3,
            ACTION_WANDER = 4, ACTION_PET = 5, ACTION_GUARD = 6, ACTION_OPEN_BAG_KEY = 7,
            ACTION_OPEN_BAG = 9, ACTION_ARCHER_STANCE = 10, ACTION_REMOVE_BACKPACK = 8, ACTION_OPEN_MENU = 11,
            /** Bring every tame mochi of the player to their side (the whistle). */
            ACTION_CALL = 12,
            /** Move items from the player into the backpack (crouching: back to the player). */
            ACTION_STASH = 13,
            /** Toggle dragon form. */
            ACTION_DRAGON = 14,
            /** Dragon breath, fired from the mount. */
            ACTION_DRAGON_FIRE = 15,
            /** Send her to gather wood and bring it back (the gather-wood key). */
            ACTION_GATHER_WOOD = 16,
            /** Toggle behavior modes; value - 50 = mode index. */
            ACTION_TOGGLE_MODE = 50,
            /** Set armor tier via menu; value - 100 = tier. */
            ACTION_SET_ARMOR = 100;

    /** Shoulder x offset from owner center, along owner's right vector (mirrored for left). */
    private static final double PERCH_SIDE_OFFSET = 0.34;
    /** Slight step behind the owner's column. */
    private static final double PERCH_BACK = 0.1;
    /** Attachment height as a fraction of the owner's bounding-box height. */
    private static final double PERCH_HEIGHT_FACTOR = 0.74;

    /** Stored armor tier (0..5). */
    private static final EntityDataAccessor<Integer> DATA_ARMOR = SynchedEntityData.defineId(MochiEntity.class, EntityDataSerializers.INT);
    /**
     * Never saved as its own value: readIdentity and readAdditionalSaveData rebuild it from xp
     * with MochiProgression.levelForXp.
     */
    private static final EntityDataAccessor<Integer> DATA_LEVEL = SynchedEntityData.defineId(MochiEntity.class, EntityDataSerializers.INT);
    /** Total accumulated XP (synced copy). */
    private static final EntityDataAccessor<Integer> DATA_XP = SynchedEntityData.defineId(MochiEntity.class, EntityDataSerializers.INT);
    /**
     * setBond passes every value through MochiMood.clamp before storing it.
     */
    private static final EntityDataAccessor<Integer> DATA_BOND = SynchedEntityData.defineId(MochiEntity.class, EntityDataSerializers.INT);
    /**
     * Kept in step with guardPos: every path that nulls guardPos also writes false here, and
     * loading sets it to guardPos != null.
     */
    private static final EntityDataAccessor<Boolean> DATA_GUARD = SynchedEntityData.defineId(MochiEntity.class, EntityDataSerializers.BOOLEAN);

    /**
     * Server-side running total; addXp and both loaders copy it into DATA_XP for the client.
     */
    private int xp = 0;
    /** Ticks left showing the alert. */
    int alertTimer = 0;
    /** Ticks left of the throw arc; she smashes on landing. */
    private int thrownTicks = 0;

    /**
     * 60 ticks, about three seconds, before the alert flag clears.
     */
    private static final int ALERT_DURATION = 60;

    /**
     * Stored as an int in synced data but handled as a byte; values above 127 would come back
     * negative from this cast.
     */
    public byte personality() { return (byte) entityData.get(DATA_PERSONALITY).intValue(); }
    private void setPersonality(byte p) { entityData.set(DATA_PERSONALITY, (int) p); }
    /** Visual palette slot 0..TINT_COUNT-1. */
    public int tintId() { return entityData.get(DATA_TINT); }
    /**
     * Example: t = -2 becomes 126 and t = 130 becomes 2.
     */
    private void setTint(int t) { entityData.set(DATA_TINT, Math.floorMod(t, TINT_COUNT)); }
    /** Size band 0..SIZE_STEPS-1. */
    public int sizeStep() { return entityData.get(DATA_SIZE); }
    /**
     * Example: -1 becomes 0 and 9 becomes 6.
     */
    private void setSizeStep(int s) { entityData.set(DATA_SIZE, Math.max(0, Math.min(SIZE_STEPS - 1, s))); }
    /** Rendered scale from the size band; babies are smaller, and she is drawn at 2.4× while ridden (not as a dragon). */
    public float sizeFactor() {
        // Band 0 gives 0.82, the default band 3 gives 0.82 + 0.21 = 1.03, and band 6 gives 1.24.
        float base = 0.82f + sizeStep() * 0.07f; // 0.82 … 1.24
        // A band-3 baby is drawn at 1.03 × 0.55 ≈ 0.57.
        if (isBaby()) base *= 0.55f;
        // A mochi carrying a rider who is not a dragon is scaled 2.4×, so a band-3 adult becomes
        // about 2.47; dragon size comes from getDefaultDimensions instead.
        return (isVehicle() && !isDragonForm()) ? base * 2.4f : base;
    }
    public String personalityKey() { return MochiPersonality.key(personality()); }

    /** Genome: two alleles; the visual variant is their dominant one. */
    private int geneA = 0, geneB = 0;

    private final AnimatableInstanceCache cache = GeckoLibUtil.createInstanceCache(this);

    /** Ticks after swing start the attack animation's impact lands (set per swing from MochiAnimations). */
    private int attackImpactDelay = 4;
    /**
     * A single delayed hit effect; a second scheduleImpactBurst before the first fires replaces
     * the target and level.
     */
    private LivingEntity pendingBurstTarget; private int pendingBurstTicks, pendingBurstLvl;

    /**
     * The delay is attackImpactDelay, which doHurtTarget set from the chosen attack clip, so the
     * burst lines up with that clip's impact frame.
     */
    void scheduleImpactBurst(LivingEntity le, int lvl) {
        pendingBurstTarget = le; pendingBurstLvl = lvl; pendingBurstTicks = attackImpactDelay;
    }

    /**
     * Counts down one per tick and fires on the tick the counter reaches 0; with a delay of 4 the
     * burst lands four ticks after scheduling.
     */
    private void impactBurstTick() {
        if (pendingBurstTicks <= 0) return;
        if (--pendingBurstTicks > 0) return;
        LivingEntity t = pendingBurstTarget; pendingBurstTarget = null;
        // The target reference is cleared before these checks, so a target that died, moved 6 or
        // more blocks away (36 squared), or a client-side tick simply drops the burst.
        if (t == null || !t.isAlive() || !(level() instanceof ServerLevel sl) || distanceToSqr(t) >= 36) return;
        MochiCombat.impactBurst(this, sl, t, pendingBurstLvl);
    }

    public MochiEntity(EntityType<? extends TamableAnimal> type, Level level) {
        super(type, level);
    }

    /**
     * These are spawn-time bases; applyLevelStats later overwrites health, damage, speed and both
     * knockback values from level and personality. Attack damage is at least 4.0 even if the
     * config asks for less.
     */
    public static AttributeSupplier.Builder createAttributes() {
        return TamableAnimal.createMobAttributes()
                .add(Attributes.MAX_HEALTH, 40.0)
                .add(Attributes.MOVEMENT_SPEED, 0.33)
                .add(Attributes.FOLLOW_RANGE, 24.0)
                .add(Attributes.STEP_HEIGHT, 1.0)   // one-block climb
                .add(Attributes.JUMP_STRENGTH, 0.55) // gentle hops
                .add(Attributes.TEMPT_RANGE, 12.0)
                .add(Attributes.ATTACK_DAMAGE, Math.max(4.0, MochiConfig.get().attackDamage))
                .add(Attributes.ATTACK_KNOCKBACK, 0.6)
                .add(Attributes.KNOCKBACK_RESISTANCE, 0.3);
    }

    /** Does she fight for her owner? */
    private boolean ownerDefense() { return MochiModes.active(this, MochiModes.DEFEND); }

    @Override
    protected void registerGoals() {
        // Lower numbers win when goals need the same controls, so hazard escape and floating run
        // ahead of every other behaviour.
        goalSelector.addGoal(0, new MochiEscapeHazardGoal(this));
        goalSelector.addGoal(0, new FloatGoal(this));
        // A tame mochi with a living target never panics; wild ones, or tame ones without a
        // target, keep vanilla panic.
        goalSelector.addGoal(1, new PanicGoal(this, 1.5) {
            /** A tame mochi with a live target doesn't panic. */
            private boolean fighting() {
                LivingEntity t = getTarget();
                return isTame() && t != null && t.isAlive();
            }
            @Override public boolean canUse() { return !fighting() && super.canUse(); }
            @Override public boolean canContinueToUse() { return !fighting() && super.canContinueToUse(); }
        });
        // Ranged and melee attack share priority 2 with looting flight, so whichever starts first
        // keeps the movement controls until it stops.
        goalSelector.addGoal(2, new MochiRangedAttackGoal(this, 1.45));
        goalSelector.addGoal(2, new MochiMeleeAttackGoal(this, 1.7, true));
        goalSelector.addGoal(2, new MochiFleeWithLootGoal(this));
        goalSelector.addGoal(3, new SitWhenOrderedToGoal(this));
        // Dragon form blocks both starting and continuing to breed, so a breed in progress stops
        // if she transforms.
        goalSelector.addGoal(4, new BreedGoal(this, 1.0) {
            @Override public boolean canUse() { return !isDragonForm() && super.canUse(); } // dragons don't breed
            @Override public boolean canContinueToUse() { return !isDragonForm() && super.canContinueToUse(); }
        });
        // Priority 5 means a tempting treat can interrupt the lower-priority follow, stroll and
        // look goals, but not combat or sitting.
        goalSelector.addGoal(5, new TemptGoal(this, 1.15, stack -> isFood(stack), false) {
            @Override public boolean canUse() {
                if (!super.canUse()) return false;
                if (!isTame()) return true; // wild: a held treat always tempts
                // Owner holding food: tempt as vanilla would.
                if (player != null && isOwnedBy(player)) return true;
                // A tame mochi only follows her owner's treats: retarget to the owner if they hold food nearby.
                if (getOwner() instanceof Player op && op.isAlive()
                        && distanceToSqr(op) <= 100
                        && (isFood(op.getMainHandItem()) || isFood(op.getOffhandItem()))) {
                    // Overwrites the goal's tempting player with the owner when the owner is
                    // within 10 blocks (100 squared) and holds food in either hand, even if
                    // another player triggered the check.
                    player = op;
                    return true;
                }
                return false;
            }
            @Override public boolean canContinueToUse() {
                // Once tame, any tempter who is not the owner ends the goal at once, so a
                // stranger's treat cannot lead her off.
                if (isTame() && (player == null || !isOwnedBy(player))) return false;
                return super.canContinueToUse();
            }
        });
        // Pounce sits at priority 4, above the tempt and work goals at 5, although it is
        // registered after them.
        goalSelector.addGoal(4, new MochiPounceGoal(this));
        goalSelector.addGoal(5, new MochiDepotGoal(this, 1.15));
        // Kept in a field so buildGoal() can hand the same instance to callers that drive
        // building.
        buildGoal = new MochiBuildGoal(this);
        goalSelector.addGoal(5, buildGoal);
        goalSelector.addGoal(5, new MochiGatherGoal(this));
        goalSelector.addGoal(6, new MochiGuardGoal(this, 1.1));
        goalSelector.addGoal(6, new MochiGoHomeGoal(this, 1.0));
        goalSelector.addGoal(6, new MochiStealGoal(this));
        goalSelector.addGoal(7, new MochiDragonFollowGoal(this));
        // Wandering (home) or guarding parks her; dragons use their own follow goal.
        goalSelector.addGoal(7, new FollowOwnerGoal(this, 1.25, 8.0F, 2.0F) {
            private boolean parked() { return isWandering() || isGuarding(); }
            // The follow goal yields to MochiDragonFollowGoal in dragon form and stays off while a
            // home or guard post parks her; it starts beyond 8 blocks and stops at 2.
            @Override public boolean canUse() { return !isDragonForm() && !parked() && super.canUse(); }
            @Override public boolean canContinueToUse() { return !isDragonForm() && !parked() && super.canContinueToUse(); }
        });
        // FollowParentGoal only acts on babies; play shares priority 8 with it.
        goalSelector.addGoal(8, new FollowParentGoal(this, 1.1));
        goalSelector.addGoal(8, new MochiPlayGoal(this));
        // No random strolling as a dragon or while waiting beside a still owner.
        goalSelector.addGoal(9, new WaterAvoidingRandomStrollGoal(this, 1.0) {
            // Stroll is suppressed while waitingBesideOwner holds, so she stays put next to a
            // standing owner instead of drifting off.
            @Override public boolean canUse() {
                if (isDragonForm() || waitingBesideOwner()) return false;
                return super.canUse();
            }
            @Override public boolean canContinueToUse() {
                if (isDragonForm() || waitingBesideOwner()) return false;
                return super.canContinueToUse();
            }
        });
        // Looking at players and looking around are the lowest priorities and only run when
        // nothing above claims the look controls.
        goalSelector.addGoal(10, new LookAtPlayerGoal(this, Player.class, 6.0F));
        goalSelector.addGoal(11, new RandomLookAroundGoal(this));

        // Owner defense: all retaliation goals are gated on ownerDefense().
        targetSelector.addGoal(1, new OwnerHurtByTargetGoal(this) { @Override public boolean canUse() { return ownerDefense() && super.canUse(); } });
        // OwnerHurtTargetGoal goes after what the owner attacks, and HurtByTargetGoal hits back at
        // what hurt her; both, like OwnerHurtByTargetGoal, only start while the DEFEND mode is
        // active.
        targetSelector.addGoal(2, new OwnerHurtTargetGoal(this)  { @Override public boolean canUse() { return ownerDefense() && super.canUse(); } });
        targetSelector.addGoal(3, new HurtByTargetGoal(this) { @Override public boolean canUse() { return ownerDefense() && super.canUse(); } });

        // Protective scan: monsters near the owner (or inside the guard post), never creepers or calm neutrals.
        targetSelector.addGoal(4, new NearestAttackableTargetGoal<>(this, Monster.class, 10, true, true,
                (le, sl) -> {
                    // Creepers are never picked by this scan, even if they target the owner.
                    if (le instanceof Creeper) return false;
                    if (isCalmNeutral(le)) return false;
                    // At a guard post only the post area counts; distance to the owner is not
                    // checked.
                    if (isGuarding()) return MochiGuardGoal.withinPost(this, le);
                    LivingEntity owner = getOwner();
                    if (owner == null) return false;
                    // Any mob already targeting the owner qualifies, wherever it stands.
                    if (le instanceof Mob m && m.getTarget() == owner) return true;
                    // A taunting personality also engages mobs close to herself.
                    if (MochiPersonality.taunts(personality()) && le.distanceToSqr(this) <= DEFEND_RADIUS * DEFEND_RADIUS) return true;
                    // Otherwise the monster must be within DEFEND_RADIUS 8 blocks of the owner (64
                    // squared); taunting personalities also accept monsters within 8 blocks of
                    // herself.
                    return le.distanceToSqr(owner) <= DEFEND_RADIUS * DEFEND_RADIUS;
                }) {
            @Override public boolean canUse() {
                // No scanning while wild, a baby, ordered to sit or perched, or when the DEFEND
                // mode is off.
                return ownerDefense() && isTame() && !isBaby() && !isOrderedToSit() && !isPerched() && super.canUse();
            }

            /** Re-pick the target from all nearby valid monsters by threat score. */
            @Override protected void findTarget() {
                // The vanilla nearest pick runs first; the threat-scored pick then replaces it
                // only when MochiThreat.best returns someone, so the nearest stays as the
                // fallback.
                super.findTarget();
                ServerLevel sl = getServerLevelSafe();
                if (sl == null) return;
                LivingEntity owner = getOwner();
                // Candidates come from a 12-block inflation of her box and must pass both
                // MochiThreat.valid and this goal's own targeting conditions, the same filter the
                // nearest pick used.
                List<Monster> near = level().getEntitiesOfClass(Monster.class,
                        getBoundingBox().inflate(12.0), e ->
                                MochiThreat.valid(MochiEntity.this, e) && targetConditions.test(sl, MochiEntity.this, e));
                LivingEntity best = MochiThreat.best(MochiEntity.this, owner, near, packNear());
                if (best != null) target = best;
            }
        });
        // Aerial sweep: airborne hostiles within AIR_DEFEND_RADIUS.
        targetSelector.addGoal(4, new NearestAttackableTargetGoal<>(this, Monster.class, 10, true, false,
                (le, sl) -> {
                    // mustReach is false for this goal, unlike the ground scan, because a flying
                    // target normally has no walkable path; the selector instead requires the
                    // target to be airborne and judged worth engaging.
                    if (!MochiArcher.isAirborne(this, le)) return false;
                    if (isCalmNeutral(le)) return false;
                    if (!MochiArcher.worthEngaging(this, le)) return false;
                    // 18 blocks from her (324 squared), and then either inside the guard post or
                    // within 18 blocks of the owner.
                    if (le.distanceToSqr(this) > AIR_DEFEND_RADIUS * AIR_DEFEND_RADIUS) return false;
                    if (isGuarding()) return MochiGuardGoal.withinPost(this, le);
                    LivingEntity owner = getOwner();
                    return owner != null && le.distanceToSqr(owner) <= AIR_DEFEND_RADIUS * AIR_DEFEND_RADIUS;
                }) {
            @Override public boolean canUse() { return ownerDefense() && isTame() && !isBaby() && !isOrderedToSit() && !isPerched() && super.canUse(); }
        });

        // A malus of -1 makes the pathfinder never route through that node type, so lava, fire,
        // powder snow and unpassable rails are never crossed.
        setPathfindingMalus(PathType.LAVA, -1.0f);
        setPathfindingMalus(PathType.FIRE, -1.0f);
        // Positive values are extra path cost: she can cross cells next to fire or damaging
        // blocks, honey or trapdoors, but prefers any cheaper route.
        setPathfindingMalus(PathType.FIRE_IN_NEIGHBOR, 16.0f);
        setPathfindingMalus(PathType.DAMAGING, 16.0f);
        setPathfindingMalus(PathType.DAMAGING_IN_NEIGHBOR, 12.0f);
        setPathfindingMalus(PathType.DAMAGE_CAUTIOUS, 12.0f);
        // Powder snow: never inside it; walking on top is allowed but costly.
        setPathfindingMalus(PathType.POWDER_SNOW, -1.0f);
        setPathfindingMalus(PathType.ON_TOP_OF_POWDER_SNOW, 16.0f);
        setPathfindingMalus(PathType.STICKY_HONEY, 8.0f);
        setPathfindingMalus(PathType.UNPASSABLE_RAIL, -1.0f);
        setPathfindingMalus(PathType.TRAPDOOR, 8.0f);
        setPathfindingMalus(PathType.ON_TOP_OF_TRAPDOOR, 8.0f);
    }

    /**
     * Defaults shown until finalizeSpawn or a save load overwrites them; the fuel default 100
     * decodes as 100% flight, 0% sprint and no flags.
     */
    @Override protected void defineSynchedData(SynchedEntityData.Builder builder) {
        super.defineSynchedData(builder);
        builder.define(DATA_VARIANT, 0);
        builder.define(DATA_PERCHED, false);
        builder.define(DATA_PERCH_SIDE, 0);
        builder.define(DATA_BEGGING, false);
        builder.define(DATA_POUCH, 0);
        builder.define(DATA_BACKPACK, false);
        builder.define(DATA_PACK, 0);
        builder.define(DATA_STORM, 0);
        builder.define(DATA_BOW, 0);
        builder.define(DATA_ARROWS, 0);
        builder.define(DATA_ARCHER_FORM, false);
        builder.define(DATA_DOLPHIN_FORM, false);
        builder.define(DATA_RAVEN_FORM, false);
        builder.define(DATA_DRAGON_FORM, false);
        builder.define(DATA_DRAGON_FUEL, 100);
        builder.define(DATA_JOB, MochiJobs.Job.IDLE.ordinal());
        builder.define(DATA_ARCHER_STANCE, false);
        builder.define(DATA_MASTERY, 0);
        builder.define(DATA_MODES, MochiModes.DEFAULT_ON);
        builder.define(DATA_MINED, 0);
        builder.define(DATA_KILLS, 0);
        builder.define(DATA_GIFTS, 0);
        builder.define(DATA_SAVES, 0);
        builder.define(DATA_FIRED, 0);
        builder.define(DATA_CHOPPED, 0);
        builder.define(DATA_ALERT, ALERT_NONE);
        builder.define(DATA_PERSONALITY, 0);
        builder.define(DATA_TINT, 0);
        // Band 3 is the middle of the seven size bands.
        builder.define(DATA_SIZE, 3);
        builder.define(DATA_ARMOR, 0);
        // Level 1 with 0 XP matches a fresh mochi; loading replaces it with levelForXp(xp).
        builder.define(DATA_LEVEL, 1);
        builder.define(DATA_XP, 0);
        builder.define(DATA_BOND, MochiMood.START);
        builder.define(DATA_GUARD, false);
    }

    // ---- bond ----
    public int bond() { return entityData.get(DATA_BOND); }
    /**
     * The value is clamped by MochiMood.clamp before it is synced.
     */
    void setBond(int v) { entityData.set(DATA_BOND, MochiMood.clamp(v)); }
    public String bondKey() { return MochiMood.tierKey(bond()); }
    public boolean isGuarding() { return entityData.get(DATA_GUARD); }

    /** Dragons cycle their ground pose; otherwise toggle the sit order. */
    public void cycleParkPose() {
        // Dragons keep their own pose cycle in MochiDragon; for other forms the sit order flips.
        if (isDragonForm()) MochiDragon.cycleGroundPose(this);
        else orderSit(!isOrderedToSit());
    }

    /** Order sit/stand. Sitting also clears the guard post and home anchor. */
    public boolean orderSit(boolean sit) {
        // Cancels any automatic dragon rest first, so a manual order always takes over from it.
        MochiDragon.cancelAutomaticRest(this);
        if (sit) {
            // Sitting ends the guard post and home anchor together with their dimensions, so after
            // standing up she follows the owner rather than returning to an old spot.
            if (isGuarding()) { guardPos = null; guardDim = null; entityData.set(DATA_GUARD, false); }
            homePos = null; homeDim = null;
        }
        setOrderedToSit(sit);
        setInSittingPose(sit);
        getNavigation().stop();
        // Returns the requested state, which callers use to choose sit or stand feedback.
        return sit;
    }

    /** Clears guard, home and sit; returns whether anything changed. */
    public boolean releaseParks() {
        // Each anchor is cleared only if set, and the navigation stops only when something
        // changed, so calling this on a free-following mochi leaves her path alone.
        boolean changed = false;
        if (isGuarding()) { guardPos = null; guardDim = null; entityData.set(DATA_GUARD, false); changed = true; }
        if (homePos != null) { homePos = null; homeDim = null; changed = true; }
        if (isOrderedToSit()) { setOrderedToSit(false); setInSittingPose(false); changed = true; }
        MochiDragon.cancelAutomaticRest(this);
        if (changed) getNavigation().stop();
        return changed;
    }

    /**
     * Cancels automatic dragon rest before either branch, like the other parking commands.
     */
    public void toggleGuard() {
        MochiDragon.cancelAutomaticRest(this);
        if (isGuarding()) {
            guardPos = null; guardDim = null; entityData.set(DATA_GUARD, false);
            playSound(ModSounds.MOCHI_EAT, 0.7f, 1.0f);
            if (level() instanceof ServerLevel sl) sl.sendParticles(ParticleTypes.POOF, getX(), getY() + 0.3, getZ(), 5, 0.2, 0.05, 0.2, 0.01);
        } else {
            // The post is her current block and dimension at the moment of the toggle.
            guardPos = blockPosition(); guardDim = dimKey(); entityData.set(DATA_GUARD, true);
            // Guarding replaces the home anchor and makes her stand up.
            homePos = null; homeDim = null;
            setOrderedToSit(false); setInSittingPose(false); getNavigation().stop();
            playSound(ModSounds.MOCHI_CELEBRATE, 0.8f, 0.9f);
            if (level() instanceof ServerLevel sl) sl.sendParticles(ParticleTypes.ANGRY_VILLAGER, getX(), getY() + getBbHeight() + 0.3, getZ(), 4, 0.2, 0.1, 0.2, 0.0);
            // The guard_post advancement event fires only when guarding is turned on, not off.
            fireCriterion("guard_post");
        }
    }

    /** Guard post (valid while guarding). */
    BlockPos guardPos = null;
    public BlockPos getGuardPos() { return guardPos; }
    /** Depot chest she unloads loot into. */
    BlockPos depotPos = null;
    public BlockPos getDepotPos() { return depotPos; }

    /** Dimension each anchor was set in; null means unknown and is treated as the current dimension. */
    String depotDim = null, homeDim = null, guardDim = null;

    /**
     * Dimension id string saved with each anchor and compared by sameDim.
     */
    public String dimKey() { return level().dimension().identifier().toString(); }
    /**
     * A null saved dimension counts as a match, which is how anchors loaded without a dimension
     * tag keep working in the current one.
     */
    public boolean sameDim(String saved) { return saved == null || saved.equals(dimKey()); }

    /** Set (or clear, with null) her depot chest. */
    public boolean setDepot(BlockPos pos) {
        // Passing null clears the depot and returns false; a real position is copied with
        // immutable() so a mutable BlockPos from a scan loop cannot move it later.
        if (pos == null) { depotPos = null; depotDim = null; return false; }
        depotPos = pos.immutable(); depotDim = dimKey();
        depotCd = 0; // let her make the trip now
        playSound(ModSounds.MOCHI_CELEBRATE, 0.7f, 1.1f);
        if (level() instanceof ServerLevel sl) sl.sendParticles(ParticleTypes.HAPPY_VILLAGER, getX(), getY() + getBbHeight() + 0.2, getZ(), 5, 0.2, 0.1, 0.2, 0.02);
        return true;
    }

    /** Beg sound cooldown and the away-from-owner counter for the greeting. */
    int begCd = 0;
    int awayTicks = 0;
    int petCd = 0;
    /** Bond carry kept between updates (0–99), saved with the entity. */
    int bondCarry = 0;
    int waterCd = 0;
    int mineCd = 0;
    int pounceCd = 0;
    private BlockPos oreSkipPos = null;
    private int oreSkipUntil = 0;
    /**
     * Remembers a single ore position; a new call replaces the previous one, so only the last
     * skipped ore is ignored.
     */
    void skipOre(BlockPos pos, int ticks) { oreSkipPos = pos; oreSkipUntil = tickCount + ticks; }
    /**
     * True only for that exact position and only until tickCount reaches the stored expiry.
     */
    boolean isOreSkipped(BlockPos pos) { return pos != null && pos.equals(oreSkipPos) && tickCount < oreSkipUntil; }
    /** Block being mined and its progress. */
    BlockPos minePos = null;
    float mineProgress = 0f;
    int mineStage = -1;
    int companionTicks = 0;
    int neglectTicks = 0;
    /** Depot trip cooldown + chest-full warning cooldown. */
    int depotCd = 0;
    int depotFullCd = 0;

    // ---- progression ----
    public int mochiLevel() { return entityData.get(DATA_LEVEL); }
    public int xp() { return xp; }
    public int xpSynced() { return entityData.get(DATA_XP); }
    /** Total XP required to reach the next level (capped at level 30). */
    public int xpForNextLevel() { return MochiProgression.totalXpFor(Math.min(MochiProgression.MAX_LEVEL, mochiLevel() + 1)); }
    /**
     * Progress values read the synced XP copy, so they also work on the client, where the private
     * xp field stays 0.
     */
    public int xpIntoLevel() { return MochiProgression.xpIntoLevel(xpSynced(), mochiLevel()); }
    public int xpSpanForLevel() { return MochiProgression.xpSpanForLevel(mochiLevel()); }
    public float xpProgress() { return MochiProgression.xpProgress(xpSynced(), mochiLevel()); }

    public void addXp(int amount) {
        // Ignored on the client, while wild, and for zero or negative amounts.
        if (amount <= 0 || level().isClientSide() || !isTame()) return;
        xp += amount;
        entityData.set(DATA_XP, xp);
        // Level is always recomputed from the total; one big award can jump several levels, and
        // onLevelUp then runs once with the final level.
        int newLevel = MochiProgression.levelForXp(xp);
        int old = mochiLevel();
        if (newLevel > old) {
            entityData.set(DATA_LEVEL, newLevel);
            onLevelUp(newLevel);
        }
    }

    @Override
    public boolean killedEntity(ServerLevel level, LivingEntity killed, DamageSource source) {
        // Archer-form kills add MochiArcher.MASTERY_KILL_BONUS weight to arrowsFired; airborne
        // kills also fire the sky_hunter event.
        boolean res = super.killedEntity(level, killed, source);
        if (isArcherForm()) { recordArrowShot(MochiArcher.MASTERY_KILL_BONUS); if (MochiArcher.isAirborne(this, killed)) fireCriterion("sky_hunter"); }
        bumpStat(Stat.KILLS);
        // Consecutive kills yield less XP; fatigue decays over time.
        addXp(MochiUnlocks.killXp(killed.getMaxHealth(), killFatigue));
        // Fatigue used for this kill's XP is the value before the increment; it then rises by one
        // up to 14, and the timer restart means decay begins again from this kill.
        killFatigue = Math.min(14, killFatigue + 1);
        fatigueTimer = 0;
        return res;
    }
    private int killFatigue = 0;
    /** Wood-chopping state. */
    BlockPos chopPos = null;
    float chopProgress = 0f;
    int chopStage = -1;
    int chopCd = 0;
    /** Torch placement cooldown + last placed torch. */
    int torchCd = 0;
    BlockPos lastTorchPos = null;
    /** Water she poured and how long it stays. */
    BlockPos pouredWaterPos = null;
    int pouredWaterTicks = 0;
    /** Ticks since the last kill; every 400 ticks one point of kill fatigue wears off. */
    private int fatigueTimer = 0;

    /**
     * Max health is raised by applyLevelStats first, so the setHealth that follows fills her to
     * the new maximum.
     */
    private void onLevelUp(int lvl) {
        applyLevelStats();
        // A level-up fully heals her.
        setHealth(getMaxHealth());
        triggerAnim("main", "celebrate");
        playSound(ModSounds.MOCHI_LEVELUP, 1.0f, 1.0f);
        if (level() instanceof ServerLevel sl) {
            sl.sendParticles(ParticleTypes.HAPPY_VILLAGER, getX(), getY() + 0.5, getZ(), 14, 0.3, 0.4, 0.3, 0.05);
            if (getOwner() instanceof Player op) op.sendSystemMessage(Component.translatable("mochipets.msg.level_up", getName(), lvl));
        }
        MochiMood.add(this, MochiMood.LEVEL_UP);
        fireCriterion("level_up");
        if (lvl >= 10) fireCriterion("veteran");
    }

    /** Base attributes from level, personality, mood and sword bonus. */
    void applyLevelStats() {
        // Personality adjusts the base stats computed for the current level and configured damage.
        MochiStats s = MochiPersonality.apply(personality(),
                MochiPersonality.baseStats(mochiLevel(), MochiConfig.get().attackDamage));
        setBase(Attributes.MAX_HEALTH, s.hp());
        // Damage is scaled by the mood multiplier and then the sword bonus is added, so the sword
        // bonus is not scaled by mood.
        setBase(Attributes.ATTACK_DAMAGE, s.atk() * MochiMood.damageMultiplier(this) + MochiWarrior.damageBonus(this));
        setBase(Attributes.MOVEMENT_SPEED, s.spd());
        // Knockback resistance is capped at 1.0, its full value.
        setBase(Attributes.KNOCKBACK_RESISTANCE, Math.min(1.0, s.kbRes()));
        setBase(Attributes.ATTACK_KNOCKBACK, s.atkKb());
    }
    private void setBase(Holder<Attribute> attr, double v) {
        // Attributes the entity lacks are skipped silently.
        AttributeInstance inst = getAttribute(attr);
        if (inst != null) inst.setBaseValue(v);
    }

    /** Feed XP by treat type, scaled by personality. */
    private int treatXp(ItemStack stack) {
        // Treat, sweet dango and hamster mix give base 8; cheese and steamed green beans 6; any
        // other food 4. A multiplier of 1.5 on base 8 rounds to 12.
        int base = stack.is(ModItems.MOCHI_TREAT) || stack.is(ModItems.SWEET_DANGO)
                || stack.is(ModItems.HAMSTER_FOOD_MIX) ? 8
                : stack.is(ModItems.CHEESE) || stack.is(ModItems.STEAMED_GREEN_BEANS) ? 6 : 4;
        return Math.round(base * MochiPersonality.treatXpMultiplier(personality()));
    }
    /** "[Name] message" to her owner. */
    public void tellOwner(Component msg) {
        // Nothing is sent when the owner is not a Player or is not loaded.
        if (getOwner() instanceof Player op)
            op.sendSystemMessage(Component.literal("[").append(getName()).append("] ").append(msg));
    }

    public boolean isBegging() { return entityData.get(DATA_BEGGING); }
    public void setBegging(boolean b) { entityData.set(DATA_BEGGING, b); }

    /**
     * MochiVariant.byId turns the synced int back into a variant.
     */
    public MochiVariant getVariant() { return MochiVariant.byId(entityData.get(DATA_VARIANT)); }
    public void setVariant(MochiVariant v) { entityData.set(DATA_VARIANT, v.id()); }

    /** Write her identity (genes, looks, progression, stats, name) to a tag. */
    public void writeIdentity(CompoundTag tag) {
        // Covers genes, looks, progression, mood, counters, baby flag and name; inventory,
        // anchors, forms and health are not included, and writeInventory handles items separately.
        tag.putInt("Variant", getVariant().id());
        tag.putInt("GeneA", geneA); tag.putInt("GeneB", geneB);
        tag.putInt("Tint", tintId());
        tag.putInt("Size", sizeStep());
        tag.putByte("Personality", personality());
        tag.putInt("Xp", xp);
        tag.putInt("Bond", bond());
        tag.putInt("BondCarry", bondCarry);
        tag.putInt("ArrowsFired", arrowsFired);
        tag.putBoolean("ArcherStance", archerStance());
        tag.putInt("Modes", modeMask());
        tag.putInt("StatMined", statMined());
        tag.putInt("StatKills", statKills());
        tag.putInt("StatGifts", statGifts());
        tag.putInt("StatSaves", statSaves());
        tag.putInt("StatChopped", statChopped());
        tag.putBoolean("Baby", isBaby());
        // Only a custom name is written, as plain text, so any styling on it is not kept.
        if (hasCustomName() && getCustomName() != null) tag.putString("Name", getCustomName().getString());
    }

    public void readIdentity(CompoundTag tag) {
        // Missing genes fall back to the stored variant for both alleles, so a tag with only
        // "Variant" loads as a pure-bred mochi of that variant.
        int v = tag.getIntOr("Variant", 0);
        geneA = tag.getIntOr("GeneA", v);
        geneB = tag.getIntOr("GeneB", v);
        // The visual variant is recomputed from the genes, not taken from the tag.
        setVariant(MochiVariant.dominantOf(geneA, geneB));
        setTint(tag.getIntOr("Tint", 0));
        setSizeStep(tag.getIntOr("Size", 3));
        setPersonality((byte) tag.getIntOr("Personality", 0));
        // Negative XP is raised to 0; level is then derived from this total rather than read.
        xp = Math.max(0, tag.getIntOr("Xp", 0));
        setBond(tag.getIntOr("Bond", MochiMood.START));
        bondCarry = Math.max(0, Math.min(99, tag.getIntOr("BondCarry", 0)));
        arrowsFired = Math.max(0, tag.getIntOr("ArrowsFired", 0));
        entityData.set(DATA_FIRED, arrowsFired);
        entityData.set(DATA_MASTERY, MochiArcher.mastery(arrowsFired));
        entityData.set(DATA_ARCHER_STANCE, tag.getBooleanOr("ArcherStance", false));
        entityData.set(DATA_MODES, MochiModes.sanitize(tag.getIntOr("Modes", MochiModes.DEFAULT_ON)));
        entityData.set(DATA_MINED, Math.max(0, tag.getIntOr("StatMined", 0)));
        entityData.set(DATA_KILLS, Math.max(0, tag.getIntOr("StatKills", 0)));
        entityData.set(DATA_GIFTS, Math.max(0, tag.getIntOr("StatGifts", 0)));
        entityData.set(DATA_SAVES, Math.max(0, tag.getIntOr("StatSaves", 0)));
        entityData.set(DATA_CHOPPED, Math.max(0, tag.getIntOr("StatChopped", 0)));
        entityData.set(DATA_XP, xp);
        // Level comes from XP, so a level stored elsewhere can never disagree with it.
        entityData.set(DATA_LEVEL, MochiProgression.levelForXp(xp));
        // Only turns baby on; a false or missing flag leaves the current age as it is.
        if (tag.getBooleanOr("Baby", false)) setBaby(true);
        String nm = tag.getStringOr("Name", "");
        if (!nm.isEmpty()) setCustomName(Component.literal(nm));
        // Stats are applied after personality, level and bond are set, since applyLevelStats reads
        // all three.
        applyLevelStats();
        setHealth(getMaxHealth()); // restored with full health
    }

    /** Slot-aware save of her inventory: empty stacks skipped, slot index kept. */
    public void writeInventory(CompoundTag tag) {
        // The backpack flag is written alongside the items so readInventory can restore it before
        // placing stacks into backpack slots.
        tag.putBoolean("Backpack", hasBackpack());
        ListTag items = new ListTag();
        for (int i = 0; i < mochiInv.getContainerSize(); i++) {
            ItemStack s = mochiInv.getItem(i);
            if (s.isEmpty()) continue;
            CompoundTag e = new CompoundTag();
            e.putInt("Slot", i);
            // getOrThrow makes a stack the codec cannot encode abort the whole write.
            e.put("Item", ItemStack.CODEC.encodeStart(NbtOps.INSTANCE, s).getOrThrow());
            items.add(e);
        }
        tag.put("Inv", items);
    }

    public void readInventory(CompoundTag tag) {
        // All current items are cleared first, so slots missing from the tag end up empty.
        setBackpack(tag.getBooleanOr("Backpack", false));
        mochiInv.clearContent();
        for (Tag t : tag.getListOrEmpty("Inv")) {
            if (!(t instanceof CompoundTag e)) continue;
            // Entries with out-of-range slots are skipped.
            int slot = e.getIntOr("Slot", -1);
            // A missing "Slot" defaults to -1 and is skipped along with any index outside 0 to 69.
            if (slot < 0 || slot >= mochiInv.getContainerSize()) continue;
            e.getCompound("Item")
                    .flatMap(ic -> ItemStack.CODEC.parse(NbtOps.INSTANCE, ic).result())
                    .ifPresent(st -> mochiInv.setItem(slot, st));
        }
        // setItem already calls setChanged, but this final call covers a tag with no items.
        syncPouch();
    }

    public boolean isPerched() { return entityData.get(DATA_PERCHED); }

    public void setPerched(boolean p) {
        // Only turning perch off clears noPhysics and no-gravity; requestPerch sets them when she
        // perches.
        entityData.set(DATA_PERCHED, p);
        if (!p) {
            // Clear the overrides set while perched.
            noPhysics = false;
            setNoGravity(false);
        }
    }

    /** Perch shoulder: PERCH_RIGHT (owner's right) or PERCH_LEFT (owner's left). */
    public int perchSide() { return entityData.get(DATA_PERCH_SIDE); }
    public void setPerchSide(int s) { entityData.set(DATA_PERCH_SIDE, s == PERCH_LEFT ? PERCH_LEFT : PERCH_RIGHT); }

    public UUID ownerUuid() {
        // Null while she has no owner reference, which callers such as packNear and doPush check
        // for.
        EntityReference<LivingEntity> ref = getOwnerReference();
        return ref == null ? null : ref.getUUID();
    }
    /** Tame and free to follow: not sitting, wandering, guarding or ridden. */
    public boolean followsOwnerAnywhere() {
        // Baby or form does not matter here; only sit, home, guard and being ridden stop free
        // following.
        if (!isTame() || isOrderedToSit() || isWandering() || isGuarding() || isVehicle()) return false;
        return true;
    }

    int rescueCd = 0;
    int giftTimer = 0;
    /** Ore-chatter throttle. */
    int oreChatCd = 0;
    int playCd = 0;
    int behindWarnCd = 0;
    boolean sleepingBeside = false;
    /** Scan memo so an unchanged spot isn't re-scanned every time. */
    BlockPos lastScanPos = null;
    boolean lastScanEmpty = false;
    int scanSkip = 0;
    int retreatTicks = 0;
    BlockPos lavaEscapePos = null;
    int lavaEscapeCd = 0;

    // ---- genetics ----
    private void setGenes(int a, int b) {
        // Alleles wrap into 0 to count-1 with floorMod, so an out-of-range or negative gene still
        // maps to a real variant.
        int n = MochiVariant.count();
        geneA = Math.floorMod(a, n);
        geneB = Math.floorMod(b, n);
        setVariant(MochiVariant.dominantOf(geneA, geneB));
    }

    /** Random allele. */
    private int randomAllele() { return random.nextInt(MochiVariant.count()); }
    /** Pass one of our alleles to a child. */
    private int passAllele() { return random.nextBoolean() ? geneA : geneB; }

    public int armorTier() { return entityData.get(DATA_ARMOR); }

    /** Perched, or tame, not alerting and standing still on a mochi bed. */
    public boolean isVisuallySleeping() {
        // Perching always counts as sleeping; otherwise she must be tame, not alerting, and on a
        // mochi bed in her own block or the one under it.
        if (isPerched()) return true;
        if (!isTame() || isAlerting()) return false;
        boolean onBed = ModBlocks.isMochiBed(level().getBlockState(blockPosition()).getBlock())
                || ModBlocks.isMochiBed(level().getBlockState(blockPosition().below()).getBlock());
        if (!onBed) return false;
        // Horizontal speed must be under 0.01 blocks per tick (0.0001 squared) to count as still.
        return getDeltaMovement().horizontalDistanceSqr() < 0.0001;
    }

    public static int upgradeCost(int tier) { return MochiArmory.cost(tier); }
    public static ItemStack upgradeMaterialStack(int tier) { return MochiArmory.materialStack(tier); }
    /**
     * Clamped to 0 through MochiArmory.MAX_TIER before syncing.
     */
    public void setArmorTier(int t) { entityData.set(DATA_ARMOR, Math.max(0, Math.min(MochiArmory.MAX_TIER, t))); }

    /**
     * All damage she takes passes through here: environmental hazards are ignored, void damage is
     * skipped when void rescue is on, some personalities may dodge, armor reduces the rest.
     */
    @Override
    protected void actuallyHurt(ServerLevel level, DamageSource source, float amount) {
        // Order matters: environmental damage and, with void rescue on, void damage are dropped
        // before the dodge roll, so neither plays the dodge effect.
        if (MochiHazards.isEnvironmental(source)) return;
        if (isTame() && MochiConfig.get().voidRescue && source.is(DamageTypes.FELL_OUT_OF_WORLD)) return;
        // Void damage and generic kills can never be dodged; anything else is skipped when a
        // random float falls below the personality's chance.
        float dodge = MochiPersonality.dodgeChance(personality());
        if (dodge > 0f && !source.is(DamageTypes.FELL_OUT_OF_WORLD)
                && !source.is(DamageTypes.GENERIC_KILL)
                && random.nextFloat() < dodge) {
            level.sendParticles(ParticleTypes.POOF, getX(), getY() + 0.4, getZ(), 6, 0.2, 0.25, 0.2, 0.02);
            playSound(ModSounds.MOCHI_WARN, 0.5f, 1.8f);
            return;
        }
        int tier = armorTier();
        // Each tier removes 15%, capped at 80%: tier 3 takes amount × 0.55, tier 5 amount × 0.25.
        if (tier > 0) amount *= (1f - Math.min(0.8f, tier * 0.15f));
        // Hit by her owner: bond drops.
        if (source.getEntity() != null && source.getEntity() == getOwner()) {
            // Bond drops whenever the attacker is her owner, even if the totem then absorbs the
            // hit.
            MochiMood.add(this, MochiMood.HURT_BY_OWNER);
            playSound(ModSounds.MOCHI_SAD, 0.8f, 1.0f);
        }
        // The lethal check uses the armor-reduced amount; when MochiGear.consumeTotem returns true
        // the damage is not applied at all.
        if (amount >= getHealth() && MochiGear.consumeTotem(this, level)) return;
        if (amount > 0.01f) triggerAnim("main", "hurt");
        super.actuallyHurt(level, source, amount);
    }

    /** No fall damage; just a thud after a real fall. */
    @Override
    public boolean causeFallDamage(double fallDistance, float multiplier, DamageSource source) {
        // Only a fall of more than 3 blocks plays the landing sound, and never while perched.
        if (!level().isClientSide() && fallDistance > 3.0 && isAlive() && !isPerched())
            playSound(ModSounds.MOCHI_LAND, 0.6f, 1.0f);
        // Fall distance is cleared and false returned, so she never takes fall damage.
        resetFallDistance();
        return false;
    }

    @Override
    public boolean canBreatheUnderwater() {
        // Always true, so she never drowns in any form.
        return true;
    }
    @Override
    public boolean fireImmune() { return MochiHazards.fireproof() || super.fireImmune(); }

    /** Avoid walking next to hazards when hazard avoidance is on. */
    @Override
    public float getWalkTargetValue(BlockPos pos, LevelReader level) {
        // With avoidance on, a spot next to a hazard scores -12, making random walk targets there
        // very unlikely.
        if (MochiHazards.avoidance()
                && MochiHazards.hazardNear(level, pos)) return -12f;
        return super.getWalkTargetValue(pos, level);
    }

    /** Unreachable-target memory: skip re-engaging briefly. */
    private LivingEntity unreachableTarget = null;
    private int unreachableUntilTick = 0;
    private static final int UNREACHABLE_COOLDOWN = 200; // 10s
    /**
     * Both radii are compared as squared distances: 18² = 324 for air targets, 8² = 64 for ground
     * defence.
     */
    private static final double AIR_DEFEND_RADIUS = 18.0;
    private static final double DEFEND_RADIUS = 8.0;

    /** Called when a target can't be reached. */
    void markUnreachable(LivingEntity target) {
        // Only the latest unreachable target is remembered; marking another replaces it.
        unreachableTarget = target;
        unreachableUntilTick = tickCount + UNREACHABLE_COOLDOWN;
    }

    @Override
    public boolean canAttack(LivingEntity target) {
        // The unreachable entry expires 200 ticks (10 seconds) after marking.
        if (target == unreachableTarget && tickCount < unreachableUntilTick) return false;
        if (isTooDeadly(target)) return false;
        if (isCalmNeutral(target)) return false;
        if (isRetreating()) return false;
        return super.canAttack(target);
    }

    /** Bosses are always off-limits; ravagers and elder guardians below level 15 (when configured). */
    private boolean isTooDeadly(LivingEntity target) {
        // With avoidDeadlyMobs off nothing counts as too deadly; with it on, bosses are always
        // refused and ravagers and elder guardians until level 15.
        if (!MochiConfig.get().avoidDeadlyMobs) return false;
        if (target instanceof Warden || target instanceof WitherBoss || target instanceof EnderDragon) return true;
        if (target instanceof Ravager || target instanceof ElderGuardian) return mochiLevel() < 15;
        return false;
    }

    /** A neutral mob that isn't angry at or targeting her, her owner, or her owner's mochis. */
    public boolean isCalmNeutral(LivingEntity le) {
        if (MochiConfig.get().attackNeutralMobs) return false;
        // Zombified-piglin-style NeutralMob types and piglins count as neutral; piglin brutes
        // never do.
        boolean neutralKind = le instanceof NeutralMob
                || (le instanceof AbstractPiglin && !(le instanceof PiglinBrute));
        if (!neutralKind) return false;
        LivingEntity owner = getOwner();
        // Anger is only checked on the server, where isAngryAt can read the level.
        if (le instanceof NeutralMob nm && level() instanceof ServerLevel sl) {
            if (nm.isAngryAt(this, sl)) return false;
            if (owner != null && nm.isAngryAt(owner, sl)) return false;
        }
        // A neutral whose target is her, her owner, or another mochi with the same owner is no
        // longer calm.
        LivingEntity t = le instanceof Mob mob ? mob.getTarget() : null;
        if (t != null) {
            if (t == this || t == owner) return false;
            if (t instanceof MochiEntity other && owner != null && other.getOwner() == owner) return false;
        }
        // A neutral with no anger and no such target is left alone.
        return true;
    }

    @Override
    public boolean wantsToAttack(LivingEntity target, LivingEntity owner) {
        // Other pets are valid only when wild or owned by someone else, so she never turns on the
        // owner's own tame animals, mochis included.
        if (target instanceof TamableAnimal pet) return !pet.isTame() || pet.getOwner() != owner;
        if (target instanceof Creeper) return false;
        if (isTooDeadly(target)) return false;
        if (isCalmNeutral(target)) return false;
        return super.wantsToAttack(target, owner);
    }

    @Override
    public boolean isWithinMeleeAttackRange(LivingEntity target) {
        // Reach is 2.2 plus half of each width: with both widths 0.6 it is 2.8 blocks.
        double reach = meleeReach(target);
        double dx = target.getX() - getX();
        double dz = target.getZ() - getZ();
        // Range is a horizontal circle plus a 3-block vertical window, not the vanilla box check.
        return dx * dx + dz * dz <= reach * reach && Math.abs(target.getY() - getY()) <= 3.0;
    }

    double meleeReach(LivingEntity target) {
        // Also used by the lunge code in tick(), so lunges start exactly where melee range ends.
        return 2.2 + getBbWidth() * 0.5 + target.getBbWidth() * 0.5;
    }

    ServerLevel getServerLevelSafe() {
        // Null on the client, which callers treat as nothing to do.
        return level() instanceof ServerLevel sl ? sl : null;
    }

    /** True every n ticks, staggered per entity. */
    boolean everyN(int n) {
        // The entity id offsets the phase: with id 7 and n = 10 it fires on ticks 3, 13, 23 and so
        // on, so mochis do not all scan on the same tick.
        return (tickCount + getId()) % n == 0;
    }

    /**
     * Cache for packNear used by smartRetarget, which runs every 2 or 5 ticks.
     */
    private List<MochiEntity> packCache = List.of();
    private int packCd = 0;
    private static final int PACK_RECHECK = 10;

    private List<MochiEntity> packNearCached() {
        // The counter is tested before the decrement: after a refresh sets it to 10, the next 10
        // calls reuse the cache and the 11th scans again.
        if (packCd-- > 0) return packCache;
        packCd = PACK_RECHECK;
        packCache = packNear();
        return packCache;
    }

    /** Other living tame mochis of the same owner near the owner. */
    private List<MochiEntity> packNear() {
        if (getOwner() instanceof LivingEntity owner) {
            // The search box is 24 blocks around the owner, not around her, and a mochi counts
            // only if its owner UUID equals hers.
            return level().getEntitiesOfClass(MochiEntity.class, owner.getBoundingBox().inflate(24.0),
                    o -> o != this && o.isAlive() && o.isTame() && o.ownerUuid() != null
                            && o.ownerUuid().equals(ownerUuid()));
        }
        return List.of();
    }

    /** Remember what her owner hits and, when idle, pick the best of those targets. */
    private void smartRetarget() {
        // Without a living owner the remembered marks are dropped.
        if (!(getOwner() instanceof LivingEntity owner)) {
            ownerMarks.clear();
            return;
        }
        LivingEntity hit = owner.getLastHurtMob();
        // Her owner's last hurt mob is recorded unless it is dead, herself, the owner, any mochi,
        // or a calm neutral.
        if (hit != null && hit.isAlive() && hit != this && hit != owner && !(hit instanceof MochiEntity)
                && !isCalmNeutral(hit)) {
            // Removing then re-adding moves an existing mark to the newest end of the
            // insertion-ordered set.
            ownerMarks.remove(hit);
            ownerMarks.add(hit);
            // Trims from the oldest end until at most 6 marks remain.
            while (ownerMarks.size() > 6) {
                Iterator<LivingEntity> it = ownerMarks.iterator();
                it.next();
                it.remove();
            }
        }
        // Marks that died or are more than 30 blocks away (900 squared) are forgotten each call.
        ownerMarks.removeIf(e -> e == null || !e.isAlive() || e.distanceToSqr(this) > 900.0);
        LivingEntity cur = getTarget();
        // A live target is never switched; only an empty or dead target is replaced with the best
        // mark.
        if (cur == null || !cur.isAlive()) {
            LivingEntity best = MochiThreat.best(this, owner, new ArrayList<>(ownerMarks), packNearCached());
            if (best != null) setTarget(best);
        }
    }

    @Override
    public boolean doHurtTarget(ServerLevel level, Entity target) {
        // Archer and raven forms never land melee hits; a dragon does only when MochiDragon allows
        // ground defence.
        if (isArcherForm()) return false;
        if (isRavenForm()) return false;
        if (isDragonForm() && !MochiDragon.canGroundDefend(this)) return false;
        // The clip index picks both the animation and its impact delay, so scheduleImpactBurst
        // times the burst to the clip that actually played.
        int clip = random.nextInt(MochiAnimations.ATTACK_CLIPS.length);
        attackImpactDelay = MochiAnimations.ATTACK_IMPACT_TICKS[clip];
        triggerAnim("main", MochiAnimations.ATTACK_CLIPS[clip]);
        playSound(ModSounds.MOCHI_ATTACK, 0.9f, 0.95f + random.nextFloat() * 0.2f);
        // Animation and sound play even if the vanilla hit then misses; MochiCombat.onHit runs
        // only on a landed hit against a living target.
        boolean hit = super.doHurtTarget(level, target);
        if (hit && target instanceof LivingEntity le) MochiCombat.onHit(this, level, le);
        return hit;
    }

    public static boolean isSpellBook(ItemStack s) {
        // Enchanted books qualify directly; any other item qualifies only if it carries stored
        // enchantments.
        if (s.isEmpty()) return false;
        if (s.is(Items.ENCHANTED_BOOK)) return true;
        return !s.getOrDefault(DataComponents.STORED_ENCHANTMENTS, ItemEnchantments.EMPTY).isEmpty();
    }

    boolean tryTeleportNearOwner(LivingEntity owner) {
        return MochiSafety.teleportNearOwner(this, owner);
    }

    int lavaTicks = 0;

    public boolean isRetreating() {
        // Counted by the safety helpers; any positive value also makes canAttack refuse every
        // target.
        return retreatTicks > 0;
    }

    @Override
    public void addAdditionalSaveData(ValueOutput output) {
        // The inventory is written through ContainerHelper as the usual Items list; armor tier,
        // forms and dragon stamina go alongside it.
        super.addAdditionalSaveData(output);
        output.putInt("Variant", entityData.get(DATA_VARIANT));
        output.putInt("GeneA", geneA);
        output.putInt("GeneB", geneB);
        output.putBoolean("Perched", isPerched());
        output.putInt("PerchSide", perchSide());
        // Home, depot and guard coordinates are written only when set; home and depot also write a
        // Has flag, while the guard post uses the Guarding flag.
        output.putBoolean("HasHome", homePos != null);
        if (homePos != null) {
            output.putInt("HomeX", homePos.getX());
            output.putInt("HomeY", homePos.getY());
            output.putInt("HomeZ", homePos.getZ());
        }
        ContainerHelper.saveAllItems(output, mochiInv.getItems());
        output.putInt("ArmorTier", armorTier());
        output.putBoolean("Backpack", hasBackpack());
        // An empty stolen item is not written, and loading falls back to EMPTY.
        if (!stolenItem.isEmpty()) output.store("StolenItem", ItemStack.CODEC, stolenItem);
        output.putByte("Personality", personality());
        output.putInt("Tint", tintId());
        output.putInt("Size", sizeStep());
        output.putInt("Xp", xp);
        output.putInt("Bond", bond());
        output.putInt("BondCarry", bondCarry);
        output.putBoolean("Guarding", isGuarding());
        output.putBoolean("ArcherStance", archerStance());
        output.putInt("ArrowsFired", arrowsFired);
        output.putInt("StormCharge", stormCharge());
        output.putInt("Modes", modeMask());
        output.putInt("StatMined", statMined());
        output.putInt("StatKills", statKills());
        output.putInt("StatGifts", statGifts());
        output.putInt("StatSaves", statSaves());
        output.putInt("StatChopped", statChopped());
        if (guardPos != null) {
            output.putInt("GuardX", guardPos.getX());
            output.putInt("GuardY", guardPos.getY());
            output.putInt("GuardZ", guardPos.getZ());
        }
        output.putBoolean("HasDepot", depotPos != null);
        if (depotPos != null) {
            output.putInt("DepotX", depotPos.getX());
            output.putInt("DepotY", depotPos.getY());
            output.putInt("DepotZ", depotPos.getZ());
        }
        // Stamina -1 means not yet initialised and is saved as is.
        output.putInt("DragonStamina", dragonStamina);
        output.putInt("DragonSprint", dragonSprint);
        output.putBoolean("DragonTired", dragonTired);
        output.putBoolean("DragonResting", dragonResting);
        // Dimension keys are written only when known; loading turns missing ones into null, which
        // sameDim treats as the current dimension.
        if (depotDim != null) output.putString("DepotDim", depotDim);
        if (homeDim != null) output.putString("HomeDim", homeDim);
        if (guardDim != null) output.putString("GuardDim", guardDim);
    }

    @Override
    public void readAdditionalSaveData(ValueInput input) {
        super.readAdditionalSaveData(input);
        // Genes default to the saved variant so data without gene keys loads as a pure-bred mochi.
        int v = input.getIntOr("Variant", 0);
        geneA = input.getIntOr("GeneA", v);
        geneB = input.getIntOr("GeneB", v);
        setVariant(MochiVariant.dominantOf(geneA, geneB));
        // Loading a perched mochi only sets the flag; tick() pins her again next tick or clears
        // the flag when the owner is missing.
        setPerched(input.getBooleanOr("Perched", false));
        setPerchSide(input.getIntOr("PerchSide", 0));
        homePos = input.getBooleanOr("HasHome", false)
                ? new BlockPos(input.getIntOr("HomeX", 0), input.getIntOr("HomeY", 0), input.getIntOr("HomeZ", 0))
                : null;
        // The container is cleared before loading so no stale stacks survive a reload onto a live
        // entity.
        mochiInv.clearContent();
        ContainerHelper.loadAllItems(input, mochiInv.getItems());
        // Older saves kept a separate cheek pouch list.
        if (mochiInv.isEmpty()) {
            // Only used when the loaded container is empty: a CheekPouch list fills slots 0 to 4
            // in order, and anything past 5 entries is ignored.
            List<ItemStack> old = input.read("CheekPouch", ItemStack.CODEC.listOf()).orElse(List.of());
            for (int i = 0; i < old.size() && i < POUCH_CAPACITY; i++) mochiInv.setItem(i, old.get(i));
        }
        setArmorTier(input.getIntOr("ArmorTier", 0));
        setBackpack(input.getBooleanOr("Backpack", false));
        stolenItem = input.read("StolenItem", ItemStack.CODEC).orElse(ItemStack.EMPTY);
        setPersonality(input.getByteOr("Personality", (byte) 0));
        setTint(input.getIntOr("Tint", 0));
        setSizeStep(input.getIntOr("Size", 3));
        xp = input.getIntOr("Xp", 0);
        setBond(input.getIntOr("Bond", MochiMood.START));
        bondCarry = Math.max(0, Math.min(99, input.getIntOr("BondCarry", 0)));
        entityData.set(DATA_ARCHER_STANCE, input.getBooleanOr("ArcherStance", false));
        arrowsFired = Math.max(0, input.getIntOr("ArrowsFired", 0));
        // Storm charge is clamped into 0 to 100 on load.
        entityData.set(DATA_STORM, Math.max(0, Math.min(STORM_MAX, input.getIntOr("StormCharge", 0))));
        entityData.set(DATA_FIRED, arrowsFired);
        entityData.set(DATA_MODES, MochiModes.sanitize(input.getIntOr("Modes", MochiModes.DEFAULT_ON)));
        entityData.set(DATA_MINED, Math.max(0, input.getIntOr("StatMined", 0)));
        entityData.set(DATA_KILLS, Math.max(0, input.getIntOr("StatKills", 0)));
        entityData.set(DATA_GIFTS, Math.max(0, input.getIntOr("StatGifts", 0)));
        entityData.set(DATA_SAVES, Math.max(0, input.getIntOr("StatSaves", 0)));
        entityData.set(DATA_CHOPPED, Math.max(0, input.getIntOr("StatChopped", 0)));
        entityData.set(DATA_MASTERY, MochiArcher.mastery(arrowsFired));
        boolean guarding = input.getBooleanOr("Guarding", false);
        // The post is restored only when Guarding is true; coordinates without the flag are
        // ignored.
        guardPos = guarding
                ? new BlockPos(input.getIntOr("GuardX", 0), input.getIntOr("GuardY", 0), input.getIntOr("GuardZ", 0))
                : null;
        // The synced guard flag follows the position, so the two cannot disagree after loading.
        entityData.set(DATA_GUARD, guardPos != null);
        depotPos = input.getBooleanOr("HasDepot", false)
                ? new BlockPos(input.getIntOr("DepotX", 0), input.getIntOr("DepotY", 0), input.getIntOr("DepotZ", 0))
                : null;
        dragonStamina = input.getIntOr("DragonStamina", -1);
        dragonSprint = input.getIntOr("DragonSprint", -1);
        dragonTired = input.getBooleanOr("DragonTired", false);
        // Without a saved value, resting defaults to tired and sitting, using the sit order
        // super.readAdditionalSaveData has just restored.
        dragonResting = input.getBooleanOr("DragonResting", dragonTired && isOrderedToSit());
        // Empty strings from the defaults become null, meaning unknown dimension.
        depotDim = emptyToNull(input.getStringOr("DepotDim", ""));
        homeDim = emptyToNull(input.getStringOr("HomeDim", ""));
        guardDim = emptyToNull(input.getStringOr("GuardDim", ""));
        // Level and XP are restored from the total, as in readIdentity.
        entityData.set(DATA_LEVEL, MochiProgression.levelForXp(xp));
        entityData.set(DATA_XP, xp);
        // Gravity is switched back on after loading; perching sets no-gravity again on its next
        // tick.
        setNoGravity(false);
        // Stats need personality, level and bond, which are all restored by this point.
        applyLevelStats();
        // Ensures pouch, backpack and bow sync even when the load placed no items.
        syncPouch();
    }

    private static String emptyToNull(String v) {
        // Returns null for null or empty input, otherwise the string unchanged.
        return v != null && !v.isEmpty() ? v : null;
    }

    @Override
    public SpawnGroupData finalizeSpawn(ServerLevelAccessor level, DifficultyInstance difficulty,
            EntitySpawnReason reason, SpawnGroupData data) {
        // For breeding the random rolls are skipped, so genes, personality, tint and size set by
        // getBreedOffspring stay as they are.
        if (reason != EntitySpawnReason.BREEDING) {
            // Natural spawns can take one allele from the local biome palette.
            if (MochiConfig.get().biomeVariants && reason != EntitySpawnReason.SPAWN_ITEM_USE) {
                // With biome variants on, one allele is the biome palette's pick for her position
                // and the other is random; spawn-egg spawns get two random alleles.
                int local = MochiBiomePalette.pick(level.getLevel(), blockPosition(), random).id();
                setGenes(local, randomAllele());
            } else {
                setGenes(randomAllele(), randomAllele());
            }
            // Personality, tint and size are rolled uniformly over their full ranges.
            setPersonality((byte) random.nextInt(MochiPersonality.KEYS.length));
            setTint(random.nextInt(TINT_COUNT));
            setSizeStep(random.nextInt(SIZE_STEPS));
        }
        // Stats and full health are set for every spawn reason, including breeding.
        applyLevelStats();
        setHealth(getMaxHealth());
        return super.finalizeSpawn(level, difficulty, reason, data);
    }

    @Override
    public boolean isFood(ItemStack stack) {
        // Thirteen items count as food, for taming, tempting, begging, healing, pouching and
        // dragon feeding alike.
        return stack.is(ModItems.MOCHI_TREAT) || stack.is(ModItems.SWEET_DANGO) || stack.is(ModItems.BAMBOO_TREAT)
                || stack.is(ModItems.CUCUMBER) || stack.is(ModItems.GREEN_BEANS) || stack.is(ModItems.CHEESE)
                || stack.is(ModItems.SLICED_CUCUMBER) || stack.is(ModItems.STEAMED_GREEN_BEANS)
                || stack.is(ModItems.HAMSTER_FOOD_MIX) || stack.is(ModItems.ACORN) || stack.is(Items.SWEET_BERRIES)
                || stack.is(Items.APPLE) || stack.is(Items.MELON_SLICE);
    }

    /**
     * -1.0 is a value the sword bonus never holds at start, so the first server syncPouch always
     * applies stats once.
     */
    private double lastSwordBonus = -1.0;

    /** Refresh synced pouch/backpack counts and bow state; re-applies stats when the sword bonus changes. */
    void syncPouch() {
        // Stats are reapplied only on the server and only when the sword bonus actually changed,
        // since this runs on every container change.
        if (!level().isClientSide()) {
            double now = MochiWarrior.damageBonus(this);
            if (now != lastSwordBonus) {
                lastSwordBonus = now;
                applyLevelStats();
            }
        }
        // Only the enabled pouch slots are counted, so items left in slots beyond the current
        // capacity do not show as pouch fill.
        int n = 0;
        int cap = pouchCapacity();
        for (int i = 0; i < cap; i++) {
            if (!mochiInv.getItem(i).isEmpty()) n++;
        }
        entityData.set(DATA_POUCH, n);
        // Backpack fill is synced even without a backpack; the field comment notes it only matters
        // while hasBackpack() is true.
        entityData.set(DATA_PACK, backpackUsed());
        syncBow();
    }

    public int pouchCapacity() { return MochiPouch.capacity(this); }
    public static int configuredPouchCapacity() { return MochiPouch.configCapacity(); }
    public boolean pouchSlotEnabled(int slot) { return MochiPouch.slotEnabled(this, slot); }

    // ---- storm charge ----
    public int stormCharge() { return entityData.get(DATA_STORM); }
    /**
     * Storm charge exists only from level 15.
     */
    public boolean stormUnlocked() { return mochiLevel() >= STORM_LEVEL; }
    public float stormProgress() { return stormCharge() / (float) STORM_MAX; }

    void addStormCharge(int amount) {
        // Below level 15 charge is dropped; otherwise it is capped at 100 and decay is held off
        // for the next 100 ticks.
        if (!stormUnlocked()) return;
        entityData.set(DATA_STORM, Math.min(STORM_MAX, stormCharge() + amount));
        // Any new charge restarts the 100-tick hold before bleeding starts.
        stormDecayCd = 100;
    }

    void resetStormCharge() { entityData.set(DATA_STORM, 0); }

    /** Bleed off an idle charge and show sparks that grow with it. */
    private void stormTick() {
        // Runs only on the server and only once unlocked; the client sees the charge through
        // DATA_STORM.
        if (!(level() instanceof ServerLevel sl) || !stormUnlocked()) return;
        int charge = stormCharge();
        // After the hold, one point drains every 10 ticks, so a full 100 charge empties in 1000
        // ticks.
        if (stormDecayCd > 0) stormDecayCd--;
        else if (charge > 0 && tickCount % 10 == 0) entityData.set(DATA_STORM, Math.max(0, charge - 1));
        if (charge <= 0) return;
        float p = stormProgress();
        // Spark interval shrinks with charge: 10% charge gives int(9.2) = 9 ticks, 50% gives 6,
        // full gives 2.
        int period = Math.max(1, (int) (10.0f - p * 8.0f));
        if (tickCount % period == 0) {
            // Sparks per burst: 1 at low charge, 2 from 34%, 4 at full.
            int n = 1 + (int) (p * 3.0f);
            sl.sendParticles(ParticleTypes.ELECTRIC_SPARK, getX(), getY() + getBbHeight() * 0.75, getZ(), n, 0.25, 0.2, 0.25, 0.02);
        }
        // Above 35% charge, moving faster than about 0.063 blocks per tick (0.004 squared) leaves
        // a spark trail every 3 ticks.
        if (p > 0.35f && getDeltaMovement().horizontalDistanceSqr() > 0.004 && tickCount % 3 == 0) {
            sl.sendParticles(ParticleTypes.ELECTRIC_SPARK, getX(), getY() + 0.15, getZ(), 1, 0.12, 0.05, 0.12, 0.01);
        }
        // The charge value read at the start of this call is compared, so a full bar shows smoke
        // and a warning sound every 20 ticks until decay begins.
        if (charge >= STORM_MAX) {
            if (tickCount % 4 == 0) {
                sl.sendParticles(ParticleTypes.LARGE_SMOKE, getX(), getY() + getBbHeight() + 0.45, getZ(), 2, 0.3, 0.06, 0.3, 0.005);
            }
            if (tickCount % 20 == 0) playSound(ModSounds.MOCHI_WARN, 0.35f, 1.9f);
        }
    }

    // ---- bow ----
    public int arrowsSynced() { return entityData.get(DATA_ARROWS); }
    public int bowState() { return entityData.get(DATA_BOW); }
    public boolean hasBow() { return bowState() != BOW_NONE; }
    public boolean isDrawingBow() { return bowState() == BOW_DRAWING; }

    void setDrawingBow(boolean drawing) {
        if (level().isClientSide()) return;
        // Drawing is shown only while MochiArcher.armed allows it; otherwise the pose falls back
        // to the idle render state.
        entityData.set(DATA_BOW, drawing && MochiArcher.armed(this) ? BOW_DRAWING : MochiArcher.renderState(this));
    }

    void syncBow() {
        if (level().isClientSide()) return;
        // Arrow count refreshes on every sync, even when the pose is left unchanged.
        entityData.set(DATA_ARROWS, MochiArcher.arrowCount(this));
        // A drawing pose is kept while she is still armed, so container changes mid-draw do not
        // interrupt the pull animation.
        if (bowState() == BOW_DRAWING && MochiArcher.armed(this)) return;
        entityData.set(DATA_BOW, MochiArcher.renderState(this));
    }

    public int archeryMastery() { return entityData.get(DATA_MASTERY); }

    // ---- modes ----
    public int modeMask() { return entityData.get(DATA_MODES); }
    public boolean modeOn(int mode) { return MochiModes.isOn(modeMask(), mode); }

    /** Toggle a mode server-side; turning mining (0) or chopping (9) off aborts the job. */
    public boolean toggleMode(int mode) {
        // The client, or a mode that cannot be toggled now, just reports the current state without
        // changing it.
        if (level().isClientSide() || !MochiModes.togglable(this, mode)) return modeOn(mode);
        entityData.set(DATA_MODES, MochiModes.toggle(modeMask(), mode));
        // Turning mining or chopping off aborts the job in progress so she does not finish a block
        // she was told to leave.
        if (mode == MochiModes.MINE && !modeOn(mode)) MochiMiner.abort(this);
        if (mode == MochiModes.CHOP && !modeOn(mode)) MochiLumber.abort(this);
        return modeOn(mode);
    }

    // ---- stats ----
    public int statMined() { return entityData.get(DATA_MINED); }
    public int statKills() { return entityData.get(DATA_KILLS); }
    public int statGifts() { return entityData.get(DATA_GIFTS); }
    public int statSaves() { return entityData.get(DATA_SAVES); }
    public int statFired() { return entityData.get(DATA_FIRED); }
    public int statChopped() { return entityData.get(DATA_CHOPPED); }

    /**
     * Counters that bumpStat can raise; arrows use recordArrowShot instead.
     */
    public enum Stat {
        MINED,
        KILLS,
        GIFTS,
        SAVES,
        CHOPPED
    }

    public void bumpStat(Stat which) {
        if (level().isClientSide()) return;
        // The switch covers every constant, so each value maps to its own synced counter.
        EntityDataAccessor<Integer> key = switch (which) {
            case MINED -> DATA_MINED;
            case KILLS -> DATA_KILLS;
            case GIFTS -> DATA_GIFTS;
            case SAVES -> DATA_SAVES;
            case CHOPPED -> DATA_CHOPPED;
        };
        // Saturates at 1,000,000 rather than wrapping.
        entityData.set(key, Math.min(1000000, entityData.get(key) + 1));
    }

    void recordArrowShot(int weight) {
        // Server only; zero or negative weights are ignored.
        if (level().isClientSide() || weight <= 0) return;
        int before = MochiArcher.mastery(arrowsFired);
        // The weighted total is capped at 1,000,000 and mastery is recomputed from it.
        arrowsFired = Math.min(1000000, arrowsFired + weight);
        entityData.set(DATA_FIRED, arrowsFired);
        int after = MochiArcher.mastery(arrowsFired);
        if (after != before) {
            entityData.set(DATA_MASTERY, after);
            // The marksman message and event fire only on the shot that crosses mastery 90, so
            // they happen once per mochi.
            if (after >= 90 && before < 90) {
                tellOwner(Component.translatable("mochipets.msg.marksman", getName()));
                fireCriterion("marksman");
            }
        }
    }

    public boolean archerStance() { return entityData.get(DATA_ARCHER_STANCE); }

    public boolean toggleArcherStance() {
        // Plays a higher pitch when turning on and a lower one when turning off.
        boolean on = !archerStance();
        entityData.set(DATA_ARCHER_STANCE, on);
        playSound(ModSounds.MOCHI_CELEBRATE, 0.6f, on ? 1.4f : 0.9f);
        return on;
    }

    /** Reset motion and rotation after leaving a form. */
    void settleAfterForm() {
        setNoGravity(false);
        // Keeps 12% of horizontal and 35% of vertical speed so leaving a form does not fling her.
        setDeltaMovement(getDeltaMovement().multiply(0.12, 0.35, 0.12));
        syncVelocity = true;
        setXRot(0f);
        yHeadRot = yBodyRot;
        getNavigation().stop();
        resetFallDistance();
    }

    /** Free-following, within 12 blocks of an owner who has stood still for 40+ ticks. */
    boolean waitingBesideOwner() {
        // Only a free-following mochi waits; sitting, guarding or a home anchor already keep her
        // in place.
        if (!isTame() || isOrderedToSit() || isGuarding() || isWandering()) return false;
        LivingEntity owner = getOwner();
        if (owner == null || owner.level() != level()) return false;
        // Within 12 blocks (144 squared) of an owner still for 40 ticks, about two seconds.
        return distanceToSqr(owner) <= 144.0 && ownerStillTicks >= 40;
    }

    private void ownerStillTick() {
        // A missing owner or one in another level resets the still count.
        if (!(getOwner() instanceof LivingEntity owner) || owner.level() != level()) {
            ownerStillTicks = 0;
            return;
        }
        double dx = owner.getX() - ownerLastX;
        double dy = owner.getY() - ownerLastY;
        double dz = owner.getZ() - ownerLastZ;
        ownerLastX = owner.getX();
        ownerLastY = owner.getY();
        ownerLastZ = owner.getZ();
        // Moving less than 0.01 blocks since last tick counts as still; the count stops at 200.
        if (dx * dx + dy * dy + dz * dz < 0.0001) {
            if (ownerStillTicks < 200) ownerStillTicks++;
        } else {
            ownerStillTicks = 0;
        }
    }

    /** Smooth the dragon's roll (from turn rate / sideways drift) and pitch (from climb). */
    private void dragonAnimTick() {
        if (!isDragonForm()) return;
        dragonRollO = dragonRoll;
        // Lateral is the velocity along the body's sideways axis, which MochiDragon.rollTarget
        // turns into roll while flying.
        float yawRad = yBodyRot * Mth.DEG_TO_RAD;
        Vec3 mv0 = getDeltaMovement();
        // The previous values are saved first so the model can interpolate between ticks.
        double lateral = mv0.x * Mth.cos(yawRad) + mv0.z * Mth.sin(yawRad);
        float rawYaw = Mth.wrapDegrees(yBodyRot - dragonPrevYaw);
        dragonPrevYaw = yBodyRot;
        // Yaw rate is smoothed by 30% per tick toward the raw turn, removing single-tick spikes.
        dragonYawRate += (rawYaw - dragonYawRate) * 0.3f;
        float dYaw = dragonYawRate;
        // On the ground roll is small and capped at ±4 degrees: turning 10 degrees per tick gives
        // -3.5.
        float rollTarget = onGround() ? Mth.clamp(-dYaw * 0.35f, -4.0f, 4.0f) : MochiDragon.rollTarget(lateral, dYaw);
        dragonRoll += (rollTarget - dragonRoll) * 0.12f;
        dragonPitchO = dragonPitch;
        float pitchTarget = onGround() ? 0f : MochiDragon.pitchTarget(mv0.y, Math.sqrt(mv0.x * mv0.x + mv0.z * mv0.z));
        // Pitch eases 14% per tick toward its target, which is 0 on the ground.
        dragonPitch += (pitchTarget - dragonPitch) * 0.14f;
    }

    public String jobKey() {
        int i = entityData.get(DATA_JOB);
        MochiJobs.Job[] all = MochiJobs.Job.values();
        // An out-of-range job index falls back to the last enum constant instead of throwing.
        return all[i >= 0 && i < all.length ? i : all.length - 1].name().toLowerCase(Locale.ROOT);
    }

    // ---- forms ----
    public boolean isDragonForm() { return entityData.get(DATA_DRAGON_FORM); }

    void setDragonForm(boolean on) {
        // Server only, and only on a real change.
        if (level().isClientSide() || isDragonForm() == on) return;
        entityData.set(DATA_DRAGON_FORM, on);
        // Dimensions are refreshed at once on the server; the client refreshes through
        // onSyncedDataUpdated.
        refreshDimensions();
        if (on) {
            // Seeding the previous yaw with the current one stops the first tick reading a large
            // turn.
            dragonPrevYaw = getYRot();
        } else {
            dragonRoll = 0f;
            dragonRollO = 0f;
            dragonPitch = 0f;
            dragonPitchO = 0f;
        }
    }

    @Override
    public void onSyncedDataUpdated(EntityDataAccessor<?> key) {
        // Refreshing before the super call makes the new box apply in the same update on both
        // sides.
        if (DATA_DRAGON_FORM.equals(key)) refreshDimensions();
        super.onSyncedDataUpdated(key);
    }

    @Override
    protected EntityDimensions getDefaultDimensions(Pose pose) {
        // Dragon size grows with level through MochiDragon.scaleFor; other forms use the entity
        // type's size.
        return isDragonForm() ? DRAGON_DIMS.scale(MochiDragon.scaleFor(mochiLevel())) : super.getDefaultDimensions(pose);
    }

    @Override
    public float maxUpStep() {
        // As a dragon she steps up at least one full block.
        return isDragonForm() ? Math.max(1.0f, super.maxUpStep()) : super.maxUpStep();
    }

    @Override
    public float getPickRadius() {
        // Pick radius uses the dragon scale times sizeFactor, making large dragons easier to
        // click.
        return isDragonForm() ? MochiDragon.pickRadius(MochiDragon.scaleFor(mochiLevel()) * sizeFactor())
                : super.getPickRadius();
    }

    public boolean canSprint() {
        // Sprint is only possible for an airborne dragon with gravity off.
        return isDragonForm() && !onGround() && isNoGravity();
    }

    /**
     * Unpacking of DATA_DRAGON_FUEL: low byte flight percent, second byte sprint percent, then
     * tired, winded and resting flags at bits 16, 17 and 18.
     */
    public int dragonFlightPct() { return entityData.get(DATA_DRAGON_FUEL) & 0xff; }
    public int dragonSprintPct() { return entityData.get(DATA_DRAGON_FUEL) >> 8 & 0xff; }
    public boolean isDragonTired() { return (entityData.get(DATA_DRAGON_FUEL) & 0x10000) != 0; }
    public boolean isDragonWinded() { return (entityData.get(DATA_DRAGON_FUEL) & 0x20000) != 0; }
    public boolean isDragonResting() { return (entityData.get(DATA_DRAGON_FUEL) & 0x40000) != 0; }

    /** Pack stamina percentages and flags into DATA_DRAGON_FUEL (sprint rounded down to 5%). */
    void syncDragonFuel() {
        // Percentages are taken against the level's maxima, with an uninitialised -1 stamina
        // counted as 0.
        int max = MochiDragon.maxFlight(mochiLevel());
        int maxS = MochiDragon.maxSprint(mochiLevel());
        int fp = MochiDragon.pct(Math.max(0, dragonStamina), max);
        // Sprint is rounded down to 5%: 47 becomes 45.
        int sp = MochiDragon.pct(Math.max(0, dragonSprint), maxS) / 5 * 5;
        int packed = fp | sp << 8 | (dragonTired ? 0x10000 : 0) | (dragonWinded ? 0x20000 : 0)
                | (dragonResting ? 0x40000 : 0);
        // Example: flight 73, sprint 45, tired gives 73 | 11520 | 65536 = 77129. The value is
        // written only when it changed, to avoid resending it every tick.
        if (entityData.get(DATA_DRAGON_FUEL) != packed) entityData.set(DATA_DRAGON_FUEL, packed);
    }

    /** Action-bar message to her owner, with her name as the first argument. */
    void tellOwnerBar(String key, Object... extra) {
        // Needs a ServerPlayer owner, since the message goes out as an action-bar packet.
        if (getOwner() instanceof ServerPlayer sp) {
            Object[] args = new Object[extra.length + 1];
            args[0] = getName();
            System.arraycopy(extra, 0, args, 1, extra.length);
            sp.connection.send(new ClientboundSetActionBarTextPacket(Component.translatable(key, args)));
        }
    }

    public boolean isRavenForm() { return entityData.get(DATA_RAVEN_FORM); }

    void setRavenForm(boolean on) {
        // Writes only on the server and only on a real change.
        if (!level().isClientSide() && isRavenForm() != on) entityData.set(DATA_RAVEN_FORM, on);
    }

    public boolean isDolphinForm() { return entityData.get(DATA_DOLPHIN_FORM); }

    void setDolphinForm(boolean on) {
        if (!level().isClientSide() && isDolphinForm() != on) entityData.set(DATA_DOLPHIN_FORM, on);
    }

    public boolean isArcherForm() { return entityData.get(DATA_ARCHER_FORM); }

    /** Enter (or extend) the archer form. */
    void keepArcherForm() {
        // Every call pushes the end of the form 30 ticks out; the wind-up age resets only on
        // entering.
        archerFormTicks = ARCHER_FORM_TAIL;
        if (!isArcherForm()) {
            setArcherForm(true);
            archerFormAge = 0;
        }
    }

    /**
     * She can shoot only after 18 ticks in the form.
     */
    public boolean archerFormReady() { return isArcherForm() && archerFormAge >= ARCHER_WINDUP; }

    void dropArcherForm() {
        // Clears the timers before the flag, and resets the bow pose through setDrawingBow.
        archerFormTicks = 0;
        archerFormAge = 0;
        setArcherForm(false);
        setDrawingBow(false);
    }

    /**
     * Wind-up fraction for the client, 0 to 1; 9 ticks in gives 0.5.
     */
    float archerFormProgress() { return Math.min(1.0f, archerFormAge / (float) ARCHER_WINDUP); }

    /**
     * Every call increments the counter, so it must be called once per shot.
     */
    boolean nextShotIsSalvo(int every) { return ++shotCounter % every == 0; }

    private void setArcherForm(boolean on) {
        // Server only and change-only, so the particle and sound burst happens once per switch.
        if (level().isClientSide() || isArcherForm() == on) return;
        entityData.set(DATA_ARCHER_FORM, on);
        if (level() instanceof ServerLevel sl) {
            sl.sendParticles(ParticleTypes.POOF, getX(), getY() + getBbHeight() * 0.5, getZ(), 18, 0.3, 0.3, 0.3, 0.02);
            sl.sendParticles(ParticleTypes.SOUL_FIRE_FLAME, getX(), getY() + getBbHeight() * 0.6, getZ(), 10, 0.25, 0.3, 0.25, 0.02);
            playSound(ModSounds.MOCHI_TRANSFORM, 0.7f, on ? 1.0f : 0.88f);
        }
    }

    private void archerFormTick() {
        if (isArcherForm()) {
            // Age grows every tick in the form; wind-up particles show every third tick up to tick
            // 18.
            archerFormAge++;
            if (archerFormAge <= ARCHER_WINDUP && archerFormAge % 3 == 0 && level() instanceof ServerLevel sl) {
                sl.sendParticles(ParticleTypes.SOUL, getX(), getY() + getBbHeight() * 0.4, getZ(), 3, 0.25, 0.2, 0.25, 0.01);
            }
        }
        // When the tail count reaches 0 the form drops without dropArcherForm, so the bow pose is
        // left as it is.
        if (archerFormTicks > 0 && --archerFormTicks == 0) {
            setArcherForm(false);
            archerFormAge = 0;
        }
    }

    // ---- equipment slots ----
    public boolean toolSlotEnabled() { return MochiMiner.unlocked(this); }
    public boolean swordSlotEnabled() { return MochiWarrior.unlocked(this); }
    public boolean axeSlotEnabled() { return MochiLumber.unlocked(this); }
    public boolean lightSlotEnabled() { return MochiGear.lightUnlocked(this); }
    public boolean totemSlotEnabled() { return MochiGear.totemUnlocked(this); }
    public double swordBonus() { return MochiWarrior.damageBonus(this); }
    /**
     * The bow slot requires archery enabled in MochiArcher and her own unlock.
     */
    public boolean bowSlotEnabled() { return MochiArcher.enabled() && MochiArcher.unlocked(this); }

    public boolean isUnreachable(LivingEntity target) {
        // True only while the canAttack memory still blocks this target.
        return target != null && target == unreachableTarget && tickCount < unreachableUntilTick;
    }

    @Override
    public void performRangedAttack(LivingEntity target, float power) {
        // Ignored unless MochiArcher.ready allows a shot, so the ranged goal may call it freely.
        if (MochiArcher.ready(this)) MochiArcher.shoot(this, target, power);
    }

    // ---- backpack / cheek pouch ----
    public boolean hasBackpack() { return entityData.get(DATA_BACKPACK); }
    public void setBackpack(boolean b) { entityData.set(DATA_BACKPACK, b); }

    /** Is this backpack container slot within the level-unlocked count? */
    public boolean backpackSlotEnabled(int containerSlot) {
        // Without a backpack no backpack slot is usable; slots outside both blocks are never
        // backpack slots.
        if (!hasBackpack() || !isBackpackContainerSlot(containerSlot)) return false;
        int logical = containerSlot < BACKPACK_SLOT_START + BACKPACK_SLOTS
                ? containerSlot - BACKPACK_SLOT_START : BACKPACK_SLOTS + (containerSlot - BACKPACK_EXT_START);
        // The container slot is turned back into a logical position: slot 12 is 3 and slot 21 is
        // 9, then compared with the level's unlocked count.
        return logical < unlockedBackpackSlots();
    }

    /**
     * Unlocked count depends only on level.
     */
    public int unlockedBackpackSlots() { return MochiUnlocks.backpackSlots(mochiLevel()); }
    public int backpackUsedSynced() { return entityData.get(DATA_PACK); }
    public int backpackUsed() { return MochiPouch.backpackUsed(this); }
    public void removeBackpack() { MochiPouch.removeBackpack(this); }
    public int pouchFilled() { return entityData.get(DATA_POUCH); }
    /**
     * Compares the synced fill with the current capacity, so it also works on the client when the
     * capacity is computable there.
     */
    public boolean isCheekPouchFull() { return pouchFilled() >= pouchCapacity(); }
    public boolean hasCheekPouchItems() { return pouchFilled() > 0; }
    int stuffIntoCheekPouch(ItemStack source, int amount) { return MochiPouch.stuff(this, source, amount); }
    int stuffIntoBackpack(ItemStack source) { return MochiPouch.stuffBackpack(this, source); }

    int backpackFullCd = 0;
    /**
     * Menu actions act only within 16 blocks (256 squared) and in the same level.
     */
    private static final double MENU_REACH = 16.0;

    // ---- build and gather (/mochi build, gather-wood key) ----
    /** The build goal in her goal selector; assigned in registerGoals, which runs before field initialisers. */
    private MochiBuildGoal buildGoal;
    /** Gather assignment: the item id wanted (null = none) and how many are still to gather. */
    private String gatherItem;
    private int gatherLeft;
    private static final int GATHER_SCAN = 12;
    private static final int GATHER_WOOD_COUNT = 16;

    public MochiBuildGoal buildGoal() { return buildGoal; }

    /** Nearest living tame mochi of the player within radius, in the player's level; null if none. */
    public static MochiEntity nearestOwned(ServerPlayer p, double radius) {
        // The box and the distance check both use radius, so only mochis within a true sphere
        // count; the closest one is returned.
        return p.level().getEntitiesOfClass(MochiEntity.class, p.getBoundingBox().inflate(radius),
                        m -> m.isAlive() && m.isTame() && m.isOwnedBy(p) && m.distanceToSqr(p) <= radius * radius)
                .stream().min(Comparator.comparingDouble(m -> m.distanceToSqr(p))).orElse(null);
    }

    public boolean hasGatherTask() { return gatherItem != null; }
    public int gatherRemaining() { return gatherLeft; }
    public void clearGatherTask() { gatherItem = null; gatherLeft = 0; }

    /** Send her to gather count of the item; her owner is told what she goes for. */
    public void startGatherTask(String itemId, int count, Component label) {
        gatherItem = itemId;
        gatherLeft = count;
        tellOwner(label);
    }

    /** Does this block give the item she is gathering? */
    public boolean isGatherTarget(Block block) {
        // Matches when the block's item id string equals the gather id; blocks without an item
        // never match.
        return gatherItem != null && gatherItem.equals(BuiltInRegistries.ITEM.getKey(block.asItem()).toString());
    }

    /** Nearest block she is gathering (the foot of its column), skipping the column of skip; null if none. */
    public BlockPos findGatherTarget(BlockPos skip) {
        // skip removes a whole column by x and z, not just one block.
        return nearestBlock(skip, s -> isGatherTarget(s.getBlock()));
    }

    private BlockPos nearestBlock(BlockPos skip, Predicate<BlockState> match) {
        // Searches a box 12 blocks out horizontally and 6 up and down, 25 × 13 × 25 blocks, by
        // squared distance from her block.
        BlockPos c = blockPosition(), best = null;
        // betweenClosed reuses one mutable BlockPos, which is why the best match is copied with
        // immutable().
        for (BlockPos p : BlockPos.betweenClosed(c.offset(-GATHER_SCAN, -6, -GATHER_SCAN), c.offset(GATHER_SCAN, 6, GATHER_SCAN))) {
            // Every block in the skip column is ignored, whatever its height.
            if (skip != null && p.getX() == skip.getX() && p.getZ() == skip.getZ()) continue;
            // Among equal distances the first found stays. After the scan the result walks down
            // while the block below still matches, giving the foot of the column, such as a tree's
            // lowest log.
            if (match.test(level().getBlockState(p)) && (best == null || c.distSqr(p) < c.distSqr(best))) best = p.immutable();
        }
        while (best != null && match.test(level().getBlockState(best.below()))) best = best.below();
        return best;
    }

    /** Stuck on the way: break the soft blocks (leaves, plants, dirt) in front of her, at feet and head height. */
    public void digToward(BlockPos target) {
        if (!(level() instanceof ServerLevel sl)) return;
        // Front is the neighbour of her block in the horizontal direction nearest to the target's
        // centre.
        BlockPos front = blockPosition().relative(Direction.getApproximateNearest(target.getX() + 0.5 - getX(), 0, target.getZ() + 0.5 - getZ()));
        for (BlockPos p : List.of(front, front.above())) {
            BlockState s = sl.getBlockState(p);
            // Breaks leaves, dirt-tagged blocks, and replaceable blocks without fluid, with drops;
            // air, water and solid non-dirt blocks are left.
            if (!s.isAir() && (s.is(BlockTags.LEAVES) || s.is(BlockTags.DIRT) || s.canBeReplaced() && s.getFluidState().isEmpty()))
                sl.destroyBlock(p, true, this);
        }
    }

    /** Break the block at target with all joined to it (a whole tree) into her bag; what arrives there counts. */
    public void harvestConnected(BlockPos target) {
        // Does nothing on the client or without a gather task.
        if (!(level() instanceof ServerLevel sl) || gatherItem == null) return;
        // Counts the wanted item before and after, so only what actually reached her inventory
        // reduces gatherLeft.
        int before = InventorySnapshot.of(mochiInv).getOrDefault(gatherItem, 0);
        ItemStack axe = mochiInv.getItem(AXE_SLOT);
        // Tries felling a whole tree first; if no blocks were felled, only the target block is
        // broken and collected.
        if (MochiHarvest.fellTree(this, sl, target, axe) <= 0) MochiHarvest.breakAndCollect(this, sl, target, axe);
        // Items that did not fit do not count, and extra items from a large tree can take
        // gatherLeft below zero.
        gatherLeft -= InventorySnapshot.of(mochiInv).getOrDefault(gatherItem, 0) - before;
        triggerAnim("main", MochiAnimations.ATTACK_CLIPS[0]);
    }

    /** Spill her bag (cheek pouch and backpack slots) as item entities at the point. */
    public void dumpBagAt(double x, double y, double z) {
        if (level().isClientSide()) return;
        // Only pouch and backpack slots are spilled; armor, spells, weapons and other gear stay.
        for (int i = 0; i < INV_SIZE; i++) {
            if (isBagSlot(i) && !mochiInv.getItem(i).isEmpty())
                level().addFreshEntity(new ItemEntity(level(), x, y, z, mochiInv.removeItemNoUpdate(i)));
        }
        syncPouch();
    }

    /** Cheek pouch and backpack container slots: the bag she carries loads in (gear slots excluded). */
    public static boolean isBagSlot(int c) { return c < POUCH_CAPACITY || isBackpackContainerSlot(c); }

    /** Put a stack into her bag slots, backpack first, never gear slots; returns what did not fit. */
    ItemStack stowInBag(ItemStack stack) {
        // Pass 0 tops up stacks already holding the same item and components; pass 1 puts the rest
        // into empty slots.
        for (int pass = 0; pass < 2; pass++) {
            for (int i = 0; i < BACKPACK_TOTAL + POUCH_CAPACITY && !stack.isEmpty(); i++) {
                // Backpack positions 0 to 53 come first, then pouch slots 0 to 4, so loot fills
                // the backpack before the pouch.
                int c = i < BACKPACK_TOTAL ? backpackSlot(i) : i - BACKPACK_TOTAL;
                ItemStack s = mochiInv.getItem(c);
                // Each empty slot takes at most one full stack of the remainder.
                if (pass == 1 && s.isEmpty()) {
                    mochiInv.setItem(c, stack.split(stack.getMaxStackSize()));
                } else if (pass == 0 && ItemStack.isSameItemSameComponents(s, stack)) {
                    // Tops up to the existing stack's max size: 40 of 64 with 30 incoming moves
                    // 24.
                    int n = Math.min(stack.getCount(), s.getMaxStackSize() - s.getCount());
                    s.grow(n);
                    stack.shrink(n);
                }
            }
        }
        // One setChanged at the end syncs counts once for the whole stow.
        mochiInv.setChanged();
        return stack;
    }

    // ---- alerts ----
    public int alertState() { return entityData.get(DATA_ALERT); }
    public boolean isAlerting() { return alertState() != ALERT_NONE; }

    void fireAlert(int type, SimpleParticleType particle, SoundEvent sound, float pitch) {
        // A new alert replaces any current one and restarts the 60-tick timer.
        entityData.set(DATA_ALERT, type);
        alertTimer = ALERT_DURATION;
        if (level() instanceof ServerLevel sl) {
            sl.sendParticles(particle, getX(), getY() + getBbHeight() + 0.3, getZ(), 8, 0.25, 0.2, 0.25, 0.02);
        }
        playSound(sound, 0.9f, pitch);
    }

    void fireCriterion(String event) {
        // Needs a ServerPlayer owner; the event goes to the mod's advancement criterion.
        if (getOwner() instanceof ServerPlayer sp) ModCriteria.MOCHI_EVENT.fire(sp, event);
    }

    @Override
    public InteractionResult mobInteract(Player player, InteractionHand hand) {
        ItemStack stack = player.getItemInHand(hand);
        // Feeding is the only way to tame; non-food on a wild mochi goes to vanilla handling.
        if (!isTame()) {
            if (!isFood(stack)) return super.mobInteract(player, hand);
            if (!player.getAbilities().instabuild) stack.shrink(1);
            if (!level().isClientSide()) {
                // One in tameChanceOneIn, taken as at least 1: a value of 3 gives 1/3 odds, and 0
                // or negative always tames.
                if (random.nextInt(Math.max(1, MochiConfig.get().tameChanceOneIn)) == 0) {
                    tame(player);
                    setOrderedToSit(true);
                    // Entity events 7 and 6 are the vanilla tame success hearts and failure smoke.
                    level().broadcastEntityEvent(this, (byte) 7);
                    triggerAnim("main", "celebrate");
                    playSound(ModSounds.MOCHI_CELEBRATE, 1.0f, 1.0f);
                    dropStolenItem();
                    fireCriterion("tamed");
                    applyLevelStats();
                } else {
                    // A failed attempt still uses up the food.
                    level().broadcastEntityEvent(this, (byte) 6);
                }
            }
            return InteractionResult.SUCCESS;
        }
        if (isOwnedBy(player)) {
            // Sneak + use opens her menu.
            if (player.isShiftKeyDown() && !isPerched()) {
                // Menu opening needs the server player; the client side only returns SUCCESS.
                if (!level().isClientSide() && player instanceof ServerPlayer sp) openMochiMenu(sp);
                return InteractionResult.SUCCESS;
            }
            if (stack.is(ModItems.MOCHI_BACKPACK) && !hasBackpack()) {
                // Backpacks need level 5; the item is kept and a warning sent.
                if (mochiLevel() < 5) {
                    if (!level().isClientSide()) {
                        playSound(ModSounds.MOCHI_WARN, 0.6f, 1.0f);
                        if (player instanceof ServerPlayer sp) {
                            sp.sendSystemMessage(Component.translatable("mochipets.msg.backpack_locked", getName(), 5));
                        }
                    }
                    return InteractionResult.SUCCESS;
                }
                if (!level().isClientSide()) {
                    // The backpack is consumed only outside creative, as with all feeding.
                    setBackpack(true);
                    if (!player.getAbilities().instabuild) stack.shrink(1);
                    triggerAnim("main", "bounce");
                    playSound(ModSounds.MOCHI_CELEBRATE, 0.7f, 1.2f);
                    fireCriterion("backpack");
                }
                return InteractionResult.SUCCESS;
            }
            if (ModBlocks.isMochiBedItem(stack)) {
                // Any mochi bed item toggles the home anchor at her current spot instead of being
                // placed.
                if (!level().isClientSide()) toggleWanderHome();
                return InteractionResult.SUCCESS;
            }
            // Feeding a dragon restores 30% flight stamina.
            if (isDragonForm() && isFood(stack) && dragonStamina < MochiDragon.maxFlight(mochiLevel())) {
                // Fed only below max flight stamina; the gain is max × MochiDragon.FEED_PCT / 100,
                // multiplied before dividing so it does not truncate to 0 early, then capped at
                // max.
                if (!level().isClientSide()) {
                    int max = MochiDragon.maxFlight(mochiLevel());
                    dragonStamina = Math.min(max, dragonStamina + max * MochiDragon.FEED_PCT / 100);
                    if (!player.getAbilities().instabuild) stack.shrink(1);
                    syncDragonFuel();
                    playSound(ModSounds.MOCHI_EAT, 0.9f, 0.9f);
                    if (level() instanceof ServerLevel sl) {
                        sl.sendParticles(ParticleTypes.HAPPY_VILLAGER, getX(), getY() + 0.8, getZ(), 8, 0.4, 0.3, 0.4, 0.02);
                    }
                    tellOwnerBar("mochipets.act.dragon_fed", MochiDragon.pct(dragonStamina, max));
                    MochiMood.add(this, MochiMood.HAND_FEED);
                }
                return InteractionResult.SUCCESS;
            }
            // A dragon already at full stamina keeps the food and just reports her level.
            if (isDragonForm() && isFood(stack)) {
                if (!level().isClientSide()) {
                    tellOwnerBar("mochipets.act.dragon_fed",
                            MochiDragon.pct(Math.max(0, dragonStamina), MochiDragon.maxFlight(mochiLevel())));
                }
                return InteractionResult.SUCCESS;
            }
            // Food heals or breeds only when she is hurt, able to fall in love, or a baby;
            // otherwise it goes to the pouch below.
            if (isFood(stack) && (getHealth() < getMaxHealth() || canFallInLove() || isBaby())) {
                if (!level().isClientSide()) {
                    triggerAnim("main", "bounce");
                    playSound(ModSounds.MOCHI_EAT, 0.8f, 1.0f);
                    if (stack.is(ModItems.SWEET_DANGO)) addEffect(new MobEffectInstance(MobEffects.SPEED, 200, 0));
                    if (stack.is(ModItems.STEAMED_GREEN_BEANS)) {
                        addEffect(new MobEffectInstance(MobEffects.SPEED, 160, 2));
                        triggerAnim("main", "bounce");
                        if (level() instanceof ServerLevel sl) {
                            sl.sendParticles(ParticleTypes.HAPPY_VILLAGER, getX(), getY() + 0.3, getZ(), 10, 0.3, 0.2, 0.3, 0.05);
                        }
                    }
                    if (stack.is(ModItems.CHEESE)) {
                        // Cheese starts a 1200-tick, one-minute, perk and five seconds of
                        // Regeneration.
                        cheesePerkTicks = 1200;
                        addEffect(new MobEffectInstance(MobEffects.REGENERATION, 100, 0));
                        triggerAnim("main", "celebrate");
                        if (level() instanceof ServerLevel sl) {
                            sl.sendParticles(ParticleTypes.HAPPY_VILLAGER, getX(), getY() + 0.4, getZ(), 8, 0.3, 0.3, 0.3, 0.02);
                        }
                    }
                    // Feeding pays XP at most once per 240 ticks.
                    if (feedXpCd <= 0) {
                        addXp(treatXp(stack));
                        feedXpCd = 240;
                    }
                    MochiMood.add(this, MochiMood.HAND_FEED);
                    if (getHealth() < getMaxHealth()) {
                        FoodProperties food = stack.get(DataComponents.FOOD);
                        // Heals the food's nutrition, at least 2, times the mood multiplier;
                        // non-food-component items heal 2.
                        heal((food != null ? Math.max(2.0f, food.nutrition()) : 2.0f) * MochiMood.healMultiplier(this));
                    }
                }
                // Vanilla handles love mode and baby growth here; if it returns PASS the item is
                // consumed anyway so every feed costs one item.
                InteractionResult fed = super.mobInteract(player, hand);
                // Neither in love nor grown by it: she still ate it.
                if (fed == InteractionResult.PASS && !level().isClientSide()) { usePlayerItem(player, hand, stack); return InteractionResult.SUCCESS; }
                return fed;
            }
            // Full health and not breedable: the food goes into her cheek pouch.
            if (isFood(stack) && !isCheekPouchFull()) {
                if (!level().isClientSide()) {
                    // In creative a copy is stuffed so the held stack never shrinks.
                    ItemStack src = player.getAbilities().instabuild ? stack.copy() : stack;
                    if (stuffIntoCheekPouch(src, 1) > 0) {
                        triggerAnim("main", "bounce");
                        playSound(ModSounds.MOCHI_EAT, 0.7f, 1.3f);
                    }
                }
                return InteractionResult.SUCCESS;
            }
            if (stack.is(Items.SADDLE)) {
                if (!level().isClientSide() && !isPerched() && !isBaby()) {
                    // Riding and dismounting need the server side, an unperched adult and the
                    // saddle item.
                    if (isVehicle()) {
                        if (player.isShiftKeyDown()) {
                            ejectPassengers();
                        } else {
                            playSound(ModSounds.MOCHI_WARN, 0.5f, 1.2f);
                            tellOwnerBar("mochipets.msg.dismount_hint");
                        }
                    } else if (isDragonForm() && dragonTired) {
                        tellOwnerBar("mochipets.msg.dragon_resting",
                                MochiDragon.pct(Math.max(0, dragonStamina), MochiDragon.maxFlight(mochiLevel())));
                        playSound(ModSounds.MOCHI_SAD, 0.7f, 1.0f);
                    } else {
                        // Mounting cancels any automatic rest and sit, then the player rides.
                        MochiDragon.cancelAutomaticRest(this);
                        setOrderedToSit(false);
                        setInSittingPose(false);
                        getNavigation().stop();
                        player.startRiding(this);
                        playSound(ModSounds.MOCHI_CELEBRATE, 0.7f, 1.1f);
                        fireCriterion("ride");
                    }
                }
                return InteractionResult.SUCCESS;
            }
            if (stack.isEmpty()) {
                // Empty hand on an adult dragon mounts (or dismounts) her.
                if (isDragonForm() && !isBaby()) {
                    // Empty hand on an adult dragon toggles riding; a tired dragon refuses with a
                    // percentage message.
                    if (!level().isClientSide()) {
                        if (isVehicle()) {
                            ejectPassengers();
                        } else if (dragonTired) {
                            tellOwnerBar("mochipets.msg.dragon_resting",
                                    MochiDragon.pct(Math.max(0, dragonStamina), MochiDragon.maxFlight(mochiLevel())));
                            playSound(ModSounds.MOCHI_SAD, 0.7f, 1.0f);
                        } else {
                            MochiDragon.cancelAutomaticRest(this);
                            setOrderedToSit(false);
                            setInSittingPose(false);
                            getNavigation().stop();
                            player.startRiding(this);
                            playSound(ModSounds.MOCHI_CELEBRATE, 0.7f, 0.8f);
                            fireCriterion("ride");
                        }
                    }
                    return InteractionResult.SUCCESS;
                }
                if (!level().isClientSide()) {
                    // Empty hand while perched: sneak throws her, otherwise she hops down.
                    if (isPerched()) {
                        if (player.isShiftKeyDown()) throwPet(player);
                        else dismount();
                    } else if (player.isShiftKeyDown()) {
                        if (!requestPerch(player)) playSound(ModSounds.MOCHI_WARN, 0.6f, 1.0f);
                    } else {
                        // Plain empty-hand use cycles the park pose; the particle shows the sit
                        // state after the change.
                        cycleParkPose();
                        boolean sit = isOrderedToSit();
                        if (level() instanceof ServerLevel sl) {
                            sl.sendParticles(sit ? ParticleTypes.POOF : ParticleTypes.HAPPY_VILLAGER, getX(),
                                    getY() + 0.25, getZ(), 5, 0.18, 0.05, 0.18, 0.01);
                        }
                    }
                }
                return InteractionResult.SUCCESS;
            }
        }
        return super.mobInteract(player, hand);
    }

    /** Perch on a free shoulder of the owner (right first); fails if both are taken or she is a dragon. */
    public boolean requestPerch(Player owner) {
        // Dragons cannot perch.
        if (isDragonForm()) return false;
        MochiDragon.cancelAutomaticRest(this);
        boolean rightTaken = false;
        boolean leftTaken = false;
        // Only this owner's perched mochis within 2.5 blocks of them count as holding a shoulder.
        for (MochiEntity m : level().getEntitiesOfClass(MochiEntity.class, owner.getBoundingBox().inflate(2.5))) {
            if (m != this && m.isPerched() && m.isOwnedBy(owner)) {
                if (m.perchSide() == PERCH_LEFT) leftTaken = true;
                else rightTaken = true;
            }
        }
        // Right is taken first; if both are taken she refuses.
        if (rightTaken && leftTaken) return false;
        setPerchSide(rightTaken ? PERCH_LEFT : PERCH_RIGHT);
        setPerched(true);
        setOrderedToSit(false);
        setInSittingPose(false);
        getNavigation().stop();
        // Gravity and physics are switched off here; tick() then sets her position directly each
        // tick.
        setNoGravity(true);
        noPhysics = true;
        if (level() instanceof ServerLevel sl) {
            sl.sendParticles(ParticleTypes.HEART, getX(), getY() + getBbHeight() + 0.2, getZ(), 4, 0.2, 0.1, 0.2, 0.0);
        }
        playSound(ModSounds.MOCHI_CELEBRATE, 0.6f, 1.5f);
        return true;
    }

    public void dismount() {
        // Restores gravity and physics, the same as setPerched(false).
        setPerched(false);
        setNoGravity(false);
        noPhysics = false;
    }

    /** Only a riding owner controls her. */
    @Override
    public LivingEntity getControllingPassenger() {
        // Only an owner rider controls her; other riders fall back to vanilla.
        return getFirstPassenger() instanceof Player p && isOwnedBy(p) ? p : super.getControllingPassenger();
    }

    /** Sneak-use while perched: throw her along the owner's look direction. */
    private void throwPet(Player owner) {
        // She leaves the perch and sit state before the launch.
        setPerched(false);
        setNoGravity(false);
        noPhysics = false;
        setOrderedToSit(false);
        setInSittingPose(false);
        Vec3 look = owner.getLookAngle();
        double power = MochiConfig.get().yeetPower;
        // Velocity is the owner's look vector times yeetPower with a 0.38 upward boost.
        setDeltaMovement(look.x * power, look.y * power + 0.38, look.z * power);
        syncVelocity = true;
        // 40 ticks of throw state; tick() triggers the landing shockwave on ground contact.
        thrownTicks = 40;
        playSound(ModSounds.MOCHI_CELEBRATE, 1.0f, 1.4f);
        triggerAnim("main", "bounce");
        fireCriterion("yeet");
        if (level() instanceof ServerLevel sl) {
            sl.sendParticles(ParticleTypes.HAPPY_VILLAGER, getX(), getY() + 0.3, getZ(), 6, 0.2, 0.2, 0.2, 0.02);
        }
    }

    @Override protected void tickRidden(Player player, Vec3 travel) {
        super.tickRidden(player, travel);
        // Dragon steering is handled entirely by MochiDragon.
        if (isDragonForm()) {
            MochiDragon.steer(this, player);
            return;
        }
        // Other forms copy the rider's yaw and half their pitch, with body, head and previous yaw
        // set too so she turns instantly.
        setRot(player.getYRot(), player.getXRot() * 0.5f);
        float yRot = getYRot();
        yHeadRot = yRot;
        yBodyRot = yRot; // instant turn while ridden
        yRotO = yRot;
    }

    @Override
    public void travel(Vec3 input) {
        // A ridden dragon in flight uses flying physics.
        if (isDragonForm() && isVehicle() && getControllingPassenger() instanceof Player rider && MochiDragon.usesFlightPhysics(this, rider)) {
            // A ridden flying dragon uses flying movement at MochiDragon's air speed; ground
            // riding uses vanilla travel.
            travelFlying(input, MochiDragon.airSpeed(this));
            MochiDragon.hover(this, rider);
            return;
        }
        super.travel(input);
    }

    @Override
    protected float getRiddenSpeed(Player rider) {
        // Non-dragon mounts move at 1.6× her speed attribute.
        return isDragonForm() ? MochiDragon.groundSpeed(getAttributeValue(Attributes.MOVEMENT_SPEED)) : (float) getAttributeValue(Attributes.MOVEMENT_SPEED) * 1.6f;
    }

    /** Rider input: half-speed strafing, reduced backwards movement. */
    @Override
    protected Vec3 getRiddenInput(Player rider, Vec3 travel) {
        if (isDragonForm()) return MochiDragon.riddenInput(this, rider);
        // Strafing is halved.
        float strafe = rider.xxa * 0.5f;
        float forward = rider.zza;
        // Backward input is cut to a quarter; zero stays zero.
        if (forward <= 0.0f) forward *= 0.25f;
        return new Vec3(strafe, 0.0, forward);
    }

    @Override protected void positionRider(Entity passenger, Entity.MoveFunction callback) {
        // The dragon rider's body yaw follows hers so they turn together.
        super.positionRider(passenger, callback);
        if (isDragonForm() && passenger instanceof LivingEntity rider) {
            // Rider's body turns with the dragon.
            rider.yBodyRot = yBodyRot;
            rider.yBodyRotO = yBodyRot;
        }
    }

    @Override
    protected Vec3 getPassengerAttachmentPoint(Entity passenger, EntityDimensions dims, float scale) {
        if (isDragonForm()) {
            // Seat height and forward offset scale with dragon size and tilt with her current roll
            // and pitch.
            float ds = MochiDragon.scaleFor(mochiLevel()) * sizeFactor();
            return MochiDragon.seatOffset(MochiDragon.riderHeight(ds), MochiDragon.SEAT_FORWARD * ds, dragonRoll, dragonPitch, yBodyRot);
        }
        return super.getPassengerAttachmentPoint(passenger, dims, scale);
    }

    @Override
    protected BodyRotationControl createBodyControl() {
        // Body rotation uses a custom controller.
        return new MochiBodyControl(this);
    }

    @Override
    protected void removePassenger(Entity passenger) {
        // The form is read before removal, since super might change her state.
        boolean wasDragon = isDragonForm();
        super.removePassenger(passenger);
        if (wasDragon) {
            MochiDragon.softDismount(this, passenger);
            MochiDragon.afterDismount(this);
        }
    }

    // ---- owner key actions ----
    /** Execute a key action for this player's nearby mochis (server-side). */
    public static void serverAction(ServerPlayer player, int action) {
        // Key actions reach owned mochis within 12 blocks of the player.
        List<MochiEntity> owned = player.level().getEntitiesOfClass(MochiEntity.class, player.getBoundingBox().inflate(12.0),
                m -> m.isAlive() && m.isTame() && m.isOwnedBy(player));
        // Dragon fire works only for the owned dragon being ridden; messages explain fire,
        // tiredness or cooldown.
        if (action == ACTION_DRAGON_FIRE) {
            if (player.getVehicle() instanceof MochiEntity ride && ride.isOwnedBy(player) && ride.isDragonForm()) {
                if (MochiDragon.breathe(ride, player)) {
                    tell(player, ride, "mochipets.act.dragon_fire");
                } else if (ride.dragonTired) {
                    tell(player, ride, "mochipets.msg.dragon_fire_tired");
                } else {
                    // Cooldown ticks rounded up to seconds, at least 1: 21 ticks shows 2.
                    tell(player, ride, "mochipets.msg.dragon_fire_cd", Math.max(1, (ride.dragonFireCd + 19) / 20));
                }
                return;
            }
            tellPlain(player, "mochipets.msg.not_riding_dragon");
            return;
        }
        // Calling works across levels, so it runs before the nearby-empty check.
        if (action == ACTION_CALL) {
            callAll(player);
            return;
        }
        // Every other action needs at least one owned mochi nearby.
        if (owned.isEmpty()) {
            tellPlain(player, "mochipets.msg.none_nearby");
            return;
        }
        switch (action) {
            // Perching chooses among nearby mochis that are not already perched.
            case ACTION_PERCH -> pick(owned, player, m -> !m.isPerched()).ifPresentOrElse(m -> {
                if (m.requestPerch(player)) {
                    tell(player, m, "mochipets.act.perch");
                } else {
                    m.playSound(ModSounds.MOCHI_WARN, 0.6f, 1.0f);
                    tell(player, m, "mochipets.act.perch_busy");
                }
            }, () -> tellPlain(player, "mochipets.msg.none_nearby"));
            // Dismount applies to all perched nearby mochis, naming the first.
            case ACTION_DISMOUNT -> {
                List<MochiEntity> perched = owned.stream().filter(MochiEntity::isPerched).toList();
                if (perched.isEmpty()) {
                    tellPlain(player, "mochipets.msg.none_perched");
                } else {
                    perched.forEach(MochiEntity::dismount);
                    tell(player, perched.get(0), "mochipets.act.dismount");
                }
            }
            // Throw uses the first perched mochi found.
            case ACTION_THROW -> owned.stream().filter(MochiEntity::isPerched).findFirst().ifPresentOrElse(m -> {
                m.throwPet(player);
                tell(player, m, "mochipets.act.throw");
            }, () -> tellPlain(player, "mochipets.msg.none_perched"));
            // Sit toggles without a message for dragons, whose pose cycle is separate.
            case ACTION_SIT -> pick(owned, player, m -> !m.isPerched()).ifPresentOrElse(m -> {
                m.cycleParkPose();
                if (!m.isDragonForm()) tell(player, m, m.isOrderedToSit() ? "mochipets.act.sit" : "mochipets.act.stand");
            }, () -> tellPlain(player, "mochipets.msg.none_nearby"));
            case ACTION_WANDER -> pick(owned, player, m -> !m.isPerched()).ifPresentOrElse(m -> {
                m.toggleWanderHome();
                tell(player, m, m.isWandering() ? "mochipets.act.home_on" : "mochipets.act.home_off");
            }, () -> tellPlain(player, "mochipets.msg.none_nearby"));
            // Petting can pick any nearby mochi, including perched ones.
            case ACTION_PET -> pick(owned, player, m -> true).ifPresent(m -> {
                MochiMood.pet(m);
                tell(player, m, "mochipets.act.pet", m.bond(), MochiMood.MAX);
            });
            case ACTION_GUARD -> pick(owned, player, m -> !m.isPerched()).ifPresentOrElse(m -> {
                m.toggleGuard();
                tell(player, m, m.isGuarding() ? "mochipets.act.guard_on" : "mochipets.act.guard_off");
            }, () -> tellPlain(player, "mochipets.msg.none_nearby"));
            // The bag key needs a backpack on an unperched mochi.
            case ACTION_OPEN_BAG_KEY -> pick(owned, player, m -> m.hasBackpack() && !m.isPerched())
                    .ifPresentOrElse(m -> m.openBagMenu(player), () -> tellPlain(player, "mochipets.msg.no_bag_nearby"));
            // Archer stance prefers a mochi with a bow and falls back to any.
            case ACTION_ARCHER_STANCE -> pick(owned, player, MochiEntity::hasBow).or(() -> pick(owned, player, m -> true)).ifPresent(m -> {
                m.toggleArcherStance();
                tell(player, m, m.archerStance() ? "mochipets.act.archer_on" : "mochipets.act.archer_off");
            });
            case ACTION_OPEN_MENU -> pick(owned, player, m -> true).ifPresent(m -> m.openMochiMenu(player));
            // Crouching moves items out of the backpack to the player; standing moves them in.
            case ACTION_STASH -> pick(owned, player, m -> m.hasBackpack() && !m.isPerched()).ifPresentOrElse(m -> {
                // Crouching takes items out of the backpack; otherwise items go in.
                boolean out = player.isCrouching();
                int n = out ? MochiPouch.unstashToPlayer(m, player) : MochiPouch.stashFromPlayer(m, player);
                if (n > 0) {
                    m.playSound(ModSounds.MOCHI_EAT, 0.5f, out ? 0.9f : 1.3f);
                    tell(player, m, out ? "mochipets.act.unstash" : "mochipets.act.stash", n);
                } else {
                    tell(player, m, out ? "mochipets.act.unstash_none" : "mochipets.act.stash_none");
                }
            }, () -> tellPlain(player, "mochipets.msg.no_bag_nearby"));
            // A ridden owned mochi is chosen before nearby ones.
            case ACTION_DRAGON -> Optional.ofNullable(player.getVehicle() instanceof MochiEntity ridden && ridden.isOwnedBy(player)
                    ? ridden : null).or(() -> pick(owned, player, m -> true)).ifPresentOrElse(m -> {
                // A mode that cannot be toggled yet reports the dragon level needed.
                if (!MochiModes.togglable(m, MochiModes.DRAGON)) {
                    tell(player, m, "mochipets.msg.dragon_locked", MochiDragon.dragonLevel());
                    return;
                }
                boolean on = m.toggleMode(MochiModes.DRAGON);
                tell(player, m, on ? "mochipets.act.dragon_on" : "mochipets.act.dragon_off");
            }, () -> tellPlain(player, "mochipets.msg.none_nearby"));
            case ACTION_GATHER_WOOD -> pick(owned, player, m -> !m.isPerched()).ifPresentOrElse(m -> {
                // The kind of log nearest to her (oak when none is in sight).
                BlockPos log = m.nearestBlock(null, s -> s.is(BlockTags.LOGS));
                // Sitting mochis are stood up before gathering.
                if (m.isOrderedToSit()) m.orderSit(false);
                // Gathers 16 of the nearest log's item, or oak logs if none is found.
                m.startGatherTask(log == null ? "minecraft:oak_log"
                        : BuiltInRegistries.ITEM.getKey(m.level().getBlockState(log).getBlock().asItem()).toString(),
                        GATHER_WOOD_COUNT, Component.translatable("mochipets.gather.wood"));
            }, () -> tellPlain(player, "mochipets.msg.none_nearby"));
            default -> {
            }
        }
    }

    private static Optional<MochiEntity> pick(List<MochiEntity> owned, ServerPlayer player, Predicate<MochiEntity> filter) {
        // Selection among filtered mochis is left to MochiTargeting.
        return MochiTargeting.choose(owned.stream().filter(filter).toList(), player);
    }

    /** Bring every tame mochi of the player (all dimensions) that isn't already within 20 blocks. */
    private static void callAll(ServerPlayer player) {
        // Without a server, nothing happens.
        MinecraftServer server = player.level().getServer();
        if (server == null) return;
        int called = 0;
        for (ServerLevel lvl : server.getAllLevels()) {
            for (MochiEntity m : lvl.getEntities(EntityTypeTest.forClass(MochiEntity.class),
                    e -> e.isAlive() && e.isTame() && player.getUUID().equals(e.ownerUuid()))) {
                // A mochi in the player's level within 20 blocks (400 squared) is skipped without
                // calling bring; every other one counts only if MochiTether.bring succeeds.
                if (m.level() == player.level() && m.distanceToSqr(player) < 400.0 || !MochiTether.bring(m, player)) continue;
                called++;
            }
        }
        // Reports the count, or a none message when zero.
        tellPlain(player, called > 0 ? "mochipets.whistle.called" : "mochipets.whistle.none", called);
    }

    private static void tell(ServerPlayer player, MochiEntity m, String key, Object... extra) {
        // The mochi's name goes first, before the extra arguments.
        Object[] args = new Object[extra.length + 1];
        args[0] = m.getName();
        System.arraycopy(extra, 0, args, 1, extra.length);
        player.connection.send(new ClientboundSetActionBarTextPacket(Component.translatable(key, args)));
        // A small marker shows which mochi responded.
        if (m.level() instanceof ServerLevel sl) {
            sl.sendParticles(ParticleTypes.END_ROD, m.getX(), m.getY() + m.getBbHeight() + 0.15, m.getZ(), 3, 0.1, 0.05, 0.1, 0.0);
        }
    }

    private static void tellPlain(ServerPlayer player, String key, Object... args) {
        // Plain action-bar text, with no name.
        player.connection.send(new ClientboundSetActionBarTextPacket(Component.translatable(key, args)));
    }

    /** Leave forms that MochiForms says must give way to another active form. */
    private void enforceFormLadder() {
        // Server only; the flags are read once so each check sees the state from the start of this
        // call.
        if (level().isClientSide()) return;
        boolean dragon = isDragonForm();
        boolean raven = isRavenForm();
        boolean water = isDolphinForm();
        boolean archer = isArcherForm();
        // Water, flight and archer forms are left when MochiForms says another active form wins.
        if (water && MochiForms.shouldClear(MochiForms.WATER, dragon, raven, water, archer)) MochiDolphin.forceExit(this);
        if (raven && MochiForms.shouldClear(MochiForms.FLIGHT, dragon, raven, water, archer)) MochiRaven.land(this);
        if (archer && MochiForms.shouldClear(MochiForms.ARCHER, dragon, raven, water, archer)) dropArcherForm();
    }

    /** Menu action on a specific mochi: owner only, same level, within MENU_REACH. */
    public static void serverMenuAction(ServerPlayer player, int entityId, int action) {
        // Targets one entity by id; anything else is ignored.
        if (!(player.level().getEntity(entityId) instanceof MochiEntity m)) return;
        if (!m.isTame() || !m.isOwnedBy(player)) return;
        // Same level and within 16 blocks.
        if (m.level() != player.level() || m.distanceToSqr(player) > MENU_REACH * MENU_REACH) return;
        // Actions 100 and above set armor tier: 103 means tier 3.
        if (action >= ACTION_SET_ARMOR) {
            MochiArmory.setTo(m, player, action - ACTION_SET_ARMOR);
            return;
        }
        // Actions 50 to 62 toggle modes 0 to 12.
        if (action >= ACTION_TOGGLE_MODE && action < 63) {
            int mode = action - ACTION_TOGGLE_MODE;
            boolean now = m.toggleMode(mode);
            m.playSound(ModSounds.MOCHI_EAT, 0.4f, now ? 1.6f : 0.9f);
            return;
        }
        switch (action) {
            // Menu actions ignore ids not listed here, such as perch, call or dragon fire.
            case ACTION_DISMOUNT -> { if (m.isPerched()) m.dismount(); }
            case ACTION_THROW -> { if (m.isPerched()) m.throwPet(player); }
            case ACTION_SIT -> m.cycleParkPose();
            case ACTION_WANDER -> m.toggleWanderHome();
            case ACTION_PET -> MochiMood.pet(m);
            case ACTION_GUARD -> m.toggleGuard();
            case ACTION_REMOVE_BACKPACK -> m.removeBackpack();
            case ACTION_OPEN_BAG -> { if (m.hasBackpack()) m.openBagMenu(player); }
            case ACTION_ARCHER_STANCE -> m.toggleArcherStance();
            default -> {
            }
        }
    }

    private void openMochiMenu(ServerPlayer sp) {
        MochiEntity self = this;
        // The screen data is her entity id, sent with the open packet so the client menu can find
        // her.
        sp.openMenu(new ExtendedMenuProvider<Integer>() {
            @Override
            public Component getDisplayName() {
                return Component.translatable("mochipets.container.title",
                        self.getName(), (int) self.getHealth(), (int) self.getMaxHealth());
            }

            @Override
            public AbstractContainerMenu createMenu(int id, Inventory inv, Player p) {
                return new MochiMenu(id, inv, self);
            }

            @Override
            public Integer getScreenOpeningData(ServerPlayer p) {
                // Entity id identifies her on the client.
                return self.getId();
            }
        });
    }

    /**
     * Bag menu opens with no level or backpack check here; callers check the backpack.
     */
    public void openBagMenu(ServerPlayer sp) {
        MochiEntity self = this;
        sp.openMenu(new ExtendedMenuProvider<Integer>() {
            @Override
            public Component getDisplayName() {
                return Component.translatable("mochipets.container.bag", self.getName());
            }

            @Override
            public AbstractContainerMenu createMenu(int id, Inventory inv, Player p) {
                return new MochiBagMenu(id, inv, self);
            }

            @Override
            public Integer getScreenOpeningData(ServerPlayer p) {
                return self.getId();
            }
        });
    }

    /**
     * Perched or ridden mochis cannot be pushed.
     */
    @Override
    public boolean isPushable() { return !isPerched() && !isVehicle(); }

    /** Never push her owner. */
    @Override
    protected void doPush(Entity entity) {
        // Her owner is never pushed by her.
        UUID ou = ownerUuid();
        if (ou != null && ou.equals(entity.getUUID())) return;
        super.doPush(entity);
    }

    // ---- home ----
    BlockPos homePos = null;

    /**
     * A home counts only in its own dimension or an unknown one.
     */
    public boolean isWandering() { return homePos != null && sameDim(homeDim); }

    /** Set home at her current spot (ends guarding and sitting), or clear it. */
    public void toggleWanderHome() {
        MochiDragon.cancelAutomaticRest(this);
        // Home is set at her current block and dimension, ending guard and sit.
        if (homePos == null) {
            homePos = blockPosition();
            homeDim = dimKey();
            // Guard is turned off through toggleGuard, so its feedback plays as well.
            if (isGuarding()) toggleGuard();
            setOrderedToSit(false);
            setInSittingPose(false);
            getNavigation().stop();
            if (level() instanceof ServerLevel sl) {
                sl.sendParticles(ParticleTypes.HAPPY_VILLAGER, getX(), getY() + 0.4, getZ(), 8, 0.25, 0.1, 0.25, 0.02);
            }
            playSound(ModSounds.MOCHI_CELEBRATE, 0.7f, 1.2f);
        } else {
            homePos = null;
            homeDim = null;
            if (level() instanceof ServerLevel sl) {
                sl.sendParticles(ParticleTypes.POOF, getX(), getY() + 0.3, getZ(), 5, 0.2, 0.05, 0.2, 0.01);
            }
            playSound(ModSounds.MOCHI_EAT, 0.7f, 1.0f);
        }
    }

    /** Make a bed her home and walk to it. */
    public void assignBed(BlockPos bed) {
        MochiDragon.cancelAutomaticRest(this);
        homePos = bed.immutable();
        homeDim = dimKey();
        setOrderedToSit(false);
        setInSittingPose(false);
        // She walks to the bed's centre at normal speed.
        getNavigation().moveTo(bed.getX() + 0.5, bed.getY(), bed.getZ() + 0.5, 1.0);
        if (level() instanceof ServerLevel sl) {
            sl.sendParticles(ParticleTypes.HEART, getX(), getY() + getBbHeight() + 0.2, getZ(), 6, 0.25, 0.15, 0.25, 0.01);
            sl.sendParticles(ParticleTypes.HAPPY_VILLAGER, bed.getX() + 0.5, bed.getY() + 0.4, bed.getZ() + 0.5, 8, 0.3, 0.1, 0.3, 0.02);
        }
        playSound(ModSounds.MOCHI_CELEBRATE, 0.8f, 1.2f);
    }

    public BlockPos getHomePos() { return homePos; }

    public boolean isNearHome() {
        // Within 12 blocks (144 squared) of home.
        return homePos != null && distanceToSqr(homePos.getX() + 0.5, homePos.getY(), homePos.getZ() + 0.5) <= 144.0;
    }

    /** Reduced server tick while perched: cooldowns, mood, pouch feeding and alerts. */
    private void shoulderTick() {
        // Perched tick: cooldowns count down as in tick(), since tick() returns early for perched
        // mochis.
        if (level().isClientSide() || !isAlive()) return;
        if (pounceCd > 0) pounceCd--;
        if (petCd > 0) petCd--;
        if (depotCd > 0) depotCd--;
        if (depotFullCd > 0) depotFullCd--;
        if (oreChatCd > 0) oreChatCd--;
        if (backpackFullCd > 0) backpackFullCd--;
        if (hungerChatCd > 0) hungerChatCd--;
        if (feedXpCd > 0) feedXpCd--;
        if (cheesePerkTicks > 0) cheesePerkTicks--;
        if (sulkTicks > 0) sulkTicks--;
        // Fatigue drops by one every 400 ticks, as in the normal tick.
        if (killFatigue > 0 && ++fatigueTimer >= 400) {
            fatigueTimer = 0;
            killFatigue--;
        }
        // Mood, feeding, companion and alerts are only for tame mochis.
        if (!isTame()) return;
        // Mood drift every second and owner auto-feeding every 2 seconds.
        if (tickCount % 20 == 0) MochiMood.driftTick(this);
        if (tickCount % 40 == 0) MochiPouch.autoFeedOwner(this);
        MochiCompanion.tick(this);
        if (tickCount % 10 == 0 && MochiModes.active(this, MochiModes.WATCH)) MochiAlerts.scareCreepers(this);
        // Alerts expire after their timer; otherwise scans run every second within 16 blocks of
        // the owner.
        if (alertTimer > 0) {
            if (--alertTimer == 0) {
                entityData.set(DATA_ALERT, ALERT_NONE);
                lastOrePos = null;
            }
        } else if (tickCount % 20 == 0 && MochiModes.active(this, MochiModes.ALERTS) && getOwner() instanceof Player owner
                && distanceToSqr(owner) <= 256.0) {
            MochiAlerts.scanForAlerts(this);
        }
    }

    @Override
    public void tick() {
        // Super first so movement and data sync are current.
        super.tick();
        stormTick();
        // Owner movement tracking runs only on the server.
        if (!level().isClientSide()) ownerStillTick();
        dragonAnimTick();
        impactBurstTick();
        // Perched mochis follow the owner and skip all later tick code.
        if (isPerched()) {
            LivingEntity owner = getOwner();
            // A dead, missing or spectating owner ends the perch.
            if (owner != null && owner.isAlive() && !owner.isSpectator()) {
                shoulderTick();
                // Ride on the owner's shoulder with a small bob and sway that grow with walking speed.
                float yawRad = owner.getYRot() * Mth.DEG_TO_RAD;
                // Forward from owner yaw: yaw 0 gives (0, 1).
                double fx = -Math.sin(yawRad);
                double fz = Math.cos(yawRad);
                // Right vector is forward rotated: yaw 0 gives (-1, 0).
                double rx = -fz;
                double rz = fx;
                // Left shoulder mirrors the side offset.
                double sideSign = perchSide() == PERCH_LEFT ? -1.0 : 1.0;
                double side = PERCH_SIDE_OFFSET * sideSign;
                // Bob and sway grow with the owner's horizontal speed.
                double speed = owner.getDeltaMovement().horizontalDistance();
                double phase = (tickCount + owner.tickCount) * 0.7;
                // At speed 0.1 the bob amplitude is 0.015 + 0.09 = 0.105 blocks.
                double bob = Math.sin(phase) * (0.015 + speed * 0.9);
                double swayMag = Math.cos(phase * 0.5) * speed * 0.5;
                boolean sneaking = owner.isCrouching();
                // Sneaking raises her relative height and leans her forward.
                double heightF = sneaking ? 0.82 : PERCH_HEIGHT_FACTOR;
                double fwdLean = sneaking ? 0.22 : 0.0;
                // For a 1.8-tall owner facing yaw 0 on the right: offset (-0.34, 1.33, -0.1).
                setPos(owner.getX() + rx * (side + swayMag) + fx * (fwdLean - PERCH_BACK),
                        owner.getY() + owner.getBbHeight() * heightF + bob,
                        owner.getZ() + rz * (side + swayMag) + fz * (fwdLean - PERCH_BACK));
                setYRot(owner.getYRot());
                setYHeadRot(owner.getYRot());
                // Pitch tilts with speed up to 15 degrees: speed 0.2 gives 8.
                setXRot(sneaking ? 18.0f : (float) Math.min(15.0, speed * 40.0));
                // Gravity, physics and movement are reset every tick so nothing drifts her off the
                // shoulder.
                setNoGravity(true);
                noPhysics = true;
                setDeltaMovement(0.0, 0.0, 0.0);
                getNavigation().stop();
                return;
            }
            // Leaving the perch when the owner is gone.
            setPerched(false);
            setNoGravity(false);
            noPhysics = false;
            return;
        }
        // Begging: owner (or, when wild, the nearest player) holding food within 6 blocks.
        if (level() instanceof ServerLevel sl && tickCount % 5 == 0) {
            // Tame mochis beg only at their owner; wild ones at the nearest player within 6
            // blocks.
            Player p = isTame() ? (getOwner() instanceof Player op ? op : null) : sl.getNearestPlayer(this, 6.0);
            // The player must hold food within 6 blocks (36 squared).
            boolean beg = p != null && p.isAlive() && p.distanceToSqr(this) <= 36.0
                    && (isFood(p.getMainHandItem()) || isFood(p.getOffhandItem()));
            // The flag updates only on a change.
            if (beg != isBegging()) {
                setBegging(beg);
                // A beg sound plays on starting to beg, at most once per 60 updates.
                if (beg && begCd <= 0) {
                    begCd = 60;
                    playSound(ModSounds.MOCHI_BEG, 0.7f, 1.0f);
                }
            }
            if (begCd > 0) begCd--;
        }
        // The lazy personality heals slowly while resting.
        if (level() instanceof ServerLevel restLvl && isTame() && personality() == MochiPersonality.LAZY && !isPerched()
                && tickCount % 40 == 0 && getHealth() < getMaxHealth()
                && (isOrderedToSit() || isInSittingPose() || isVisuallySleeping())) {
            // Lazy resting heals 1 HP every 2 seconds.
            heal(1.0f);
            restLvl.sendParticles(ParticleTypes.HEART, getX(), getY() + 0.5, getZ(), 1, 0.1, 0.1, 0.1, 0.01);
        }
        // Suffocating in a wall triggers a nudge.
        if (!level().isClientSide() && isAlive() && !isPerched() && isInWall()) {
            MochiSafety.nudgeOutOfWall(this);
        }
        // Server tick of helpers, each at its own interval.
        if (!level().isClientSide() && isAlive()) {
            if (MochiHazards.avoidance()) MochiHazards.lavaSwimTick(this);
            if (tickCount % 10 == 0) MochiSafety.rescueTick(this);
            if (tickCount % 5 == 0) MochiSafety.retreatTick(this);
            if (tickCount % 100 == 0) MochiSafety.whistleTick(this);
            if (tickCount % 20 == 0) MochiGifts.tick(this);
            if (tickCount % 20 == 0) MochiPorter.tick(this);
            if (tickCount % 20 == 0) MochiMood.driftTick(this);
            // Archer timing, form ladder and dragon logic run every tick.
            archerFormTick();
            enforceFormLadder();
            MochiDragon.tick(this);
            // Dolphin and raven logic only outside dragon form.
            if (!isDragonForm()) {
                MochiDolphin.tick(this);
                // A raven timeout stays set until the follow code below acts on it.
                ravenTimedOut |= MochiRaven.tick(this);
            }
            // Job synced every 10 ticks, written only on change.
            if (everyN(10)) {
                int job = MochiJobs.of(this).ordinal();
                if (entityData.get(DATA_JOB) != job) entityData.set(DATA_JOB, job);
            }
            if (everyN(5)) MochiRescue.tick(this);
            MochiMiner.tick(this);
            MochiLumber.tick(this);
            if (everyN(10)) MochiGear.torchTick(this);
            if (everyN(10)) MochiRescue.reclaimTick(this);
            // Cooldowns count down every tick.
            if (pounceCd > 0) pounceCd--;
            if (killFatigue > 0 && ++fatigueTimer >= 400) {
                fatigueTimer = 0;
                killFatigue--;
            }
            if (petCd > 0) petCd--;
            if (depotCd > 0) depotCd--;
            if (depotFullCd > 0) depotFullCd--;
            // Unload at the depot once within 2.6 blocks of it.
            if (depotCd <= 0 && !isGuarding() && MochiDepot.needsTrip(this)
                    && distanceToSqr(depotPos.getX() + 0.5, depotPos.getY(), depotPos.getZ() + 0.5) <= 2.6 * 2.6) {
                // Unloading waits 200 ticks before trying again.
                MochiDepot.unload(this);
                depotCd = 200;
            }
            MochiCompanion.tick(this);
            if (oreChatCd > 0) oreChatCd--;
            if (backpackFullCd > 0) backpackFullCd--;
            // Tame mochis become persistent so they do not despawn.
            if (everyN(100) && isTame() && !isPersistenceRequired()) setPersistenceRequired();
        }
        if (!level().isClientSide() && isTame() && isAlive() && !isPerched()) {
            // Pouch food pickup every 4 ticks, self-heal every 30.
            if (everyN(4)) MochiPouch.absorbNearbyFood(this);
            if (everyN(30)) MochiPouch.selfHeal(this);
        }
        if (!level().isClientSide() && isTame() && isAlive() && everyN(40)) {
            // Owner auto-feed every 40 ticks.
            MochiPouch.autoFeedOwner(this);
        }
        if (!level().isClientSide() && isTame() && isAlive() && !isPerched() && !isVehicle() && ownerDefense()
                && (getTarget() == null ? everyN(5) : everyN(2))) {
            // Retargeting runs every 5 ticks idle, every 2 in a fight.
            smartRetarget();
        }
        if (!level().isClientSide() && isTame() && isAlive() && everyN(10) && MochiModes.active(this, MochiModes.WATCH)) {
            MochiAlerts.scareCreepers(this);
        }
        // Keep up with the owner: take off as a raven, or teleport when too far.
        if (!level().isClientSide() && isTame() && isAlive() && !isPerched() && !isVehicle() && !isWandering()
                && !isGuarding() && !isOrderedToSit() && everyN(20) && getOwner() instanceof LivingEntity owner
                && owner.isAlive()) {
            // Raven flight or teleport to keep up.
            double dSq = distanceToSqr(owner);
            boolean swimming = isDolphinForm() && MochiDolphin.inWater(this);
            if (isDragonForm()) {
                // Dragons only teleport beyond 64 blocks (4096 squared).
                if (dSq > 4096.0 && !isVehicle()) tryTeleportNearOwner(owner);
            } else if (!isRavenForm()) {
                // Non-dragons take off as ravens when allowed.
                if (!swimming && MochiRaven.shouldFly(this, owner)) {
                    MochiRaven.takeOff(this);
                } else if (ravenTimedOut || !MochiRaven.allowed(this) && !swimming && dSq > 576.0 || dSq > 4096.0) {
                    ravenTimedOut = false;
                    tryTeleportNearOwner(owner);
                }
            }
        }
        // Lunge at a target that's just out of melee reach.
        if (!level().isClientSide() && isAlive() && !isPerched() && !isVehicle()
                && getTarget() instanceof LivingEntity tgt && tgt.isAlive()) {
            // The lunge cooldown counts down only while she has a living target.
            if (lungeCd > 0) lungeCd--;
            double dx = tgt.getX() - getX();
            double dz = tgt.getZ() - getZ();
            double horizSq = dx * dx + dz * dz;
            double reach = meleeReach(tgt);
            // Lunge when just beyond melee reach but within 4.5 blocks, on ground, with a clear
            // line.
            if (lungeCd == 0 && onGround() && horizSq > reach * reach && horizSq < LUNGE_MAX_D * LUNGE_MAX_D
                    && MochiCombat.hasClearAttackLine(this, tgt)) {
                double d = Math.sqrt(horizSq);
                Vec3 dir = new Vec3(dx, 0.0, dz).normalize();
                double dy = tgt.getY() - getY();
                // Upward push grows with target height: dy 1 gives 0.64, capped at 0.87; lower
                // targets get 0.42.
                double up = 0.42 + Math.max(0.0, Math.min(0.45, dy * 0.22));
                // Forward push scales with distance: 3 blocks gives 0.39, capped at 0.45.
                double push = Math.max(0.2, Math.min(0.45, d * 0.13));
                setDeltaMovement(getDeltaMovement().add(dir.x * push, up, dir.z * push));
                syncVelocity = true;
                triggerAnim("main", "pounce");
                // Cooldown depends on personality.
                lungeCd = MochiPersonality.lungeCooldown(personality());
            }
        }
        // On fire: head for nearby water.
        if (!level().isClientSide() && isAlive() && !isPerched() && !isVehicle() && getRemainingFireTicks() > 0
                && !isInWater() && tickCount % 8 == 0) {
            // Burning mochis head for water within 7 blocks every 8 ticks.
            BlockPos water = MochiSafety.findNearbyWater(this, 7);
            if (water != null) getNavigation().moveTo(water.getX() + 0.5, water.getY(), water.getZ() + 0.5, 1.6);
        }
        if (!level().isClientSide() && isTame() && isAlive()) {
            // Tame cooldowns and alerts, the same as in shoulderTick.
            if (cheesePerkTicks > 0) cheesePerkTicks--;
            if (sulkTicks > 0) sulkTicks--;
            if (hungerChatCd > 0) hungerChatCd--;
            if (feedXpCd > 0) feedXpCd--;
            // Alerts expire or scans run every second near the owner.
            if (alertTimer > 0) {
                if (--alertTimer == 0) {
                    entityData.set(DATA_ALERT, ALERT_NONE);
                    lastOrePos = null;
                }
            } else if (tickCount % 20 == 0 && MochiModes.active(this, MochiModes.ALERTS) && getOwner() instanceof Player owner
                    && distanceToSqr(owner) <= 256.0) {
                MochiAlerts.scanForAlerts(this);
            }
        }
        // Thrown: trail particles, then a landing shockwave that pushes nearby monsters away.
        if (!level().isClientSide() && thrownTicks > 0) {
            // Throw trail every other tick.
            thrownTicks--;
            if (level() instanceof ServerLevel sl && thrownTicks % 2 == 0) {
                sl.sendParticles(ParticleTypes.HAPPY_VILLAGER, getX(), getY() + 0.25, getZ(), 1, 0.05, 0.05, 0.05, 0.0);
            }
            // Landing counts only after at least 4 ticks, so the launch tick's ground contact does
            // not count.
            if (onGround() && thrownTicks < 36) {
                thrownTicks = 0;
                if (level() instanceof ServerLevel sl) {
                    sl.sendParticles(ParticleTypes.POOF, getX(), getY() + 0.1, getZ(), 10, 0.25, 0.05, 0.25, 0.02);
                }
                // Monsters within 2.5 blocks are pushed away.
                for (Monster m : level().getEntitiesOfClass(Monster.class, getBoundingBox().inflate(2.5))) {
                    Vec3 dir = m.position().subtract(position()).normalize();
                    m.push(dir.x * 0.45, 0.25, dir.z * 0.45);
                }
                playSound(ModSounds.MOCHI_WARN, 0.8f, 1.5f);
            }
        }
        // Heal slowly on a mochi bed.
        if (!level().isClientSide() && isTame() && isAlive() && tickCount % 40 == 0 && getHealth() < getMaxHealth()
                && ModBlocks.isMochiBed(level().getBlockState(blockPosition().below()).getBlock())) {
            // Sleeping on a mochi bed heals 1 HP every 2 seconds with hearts.
            heal(1.0f);
            level().broadcastEntityEvent(this, (byte) 7);
        }
        // Greet the owner after being apart.
        if (!level().isClientSide() && isTame() && isAlive() && tickCount % 20 == 0
                && getOwner() instanceof LivingEntity go && go.isAlive() && go.level() == level()) {
            double gd = distanceToSqr(go);
            // Time apart grows when over 32 blocks away (1024 squared), capped at 6000.
            if (gd > 1024.0) {
                if (awayTicks < 6000) awayTicks += 20;
            } else if (gd < 64.0) {
                // Greeting plays within 8 blocks after at least 100 ticks apart.
                if (awayTicks >= 100) playSound(ModSounds.MOCHI_GREET, 0.8f, 1.0f);
                awayTicks = 0;
            }
        }
        // Occasional idle yawn or sneeze.
        if (!level().isClientSide() && isTame() && isAlive() && !isPerched() && !isAlerting() && !isVisuallySleeping()
                && getTarget() == null && tickCount % 120 == 0 && random.nextInt(12) == 0) {
            // Idle sound every 120 ticks with a 1/12 chance, about once per 1440 ticks.
            boolean sleepy = isInSittingPose() || isOrderedToSit();
            playSound(sleepy ? ModSounds.MOCHI_YAWN : ModSounds.MOCHI_SNEEZE, 0.5f, 1.0f);
            if (!sleepy) triggerAnim("main", "headshake");
        }
        if (level() instanceof ServerLevel sl
                && isTame() && isAlive() && !isPerched() && !isAlerting() && random.nextInt(220) == 0) {
            // Random sparkle about once per 220 ticks.
            sl.sendParticles(ParticleTypes.HAPPY_VILLAGER, getX(), getY() + getBbHeight() * 0.7, getZ(), 1, 0.2, 0.2, 0.2, 0.0);
        }
    }

    /** Drops her inventory, backpack and stolen item; a tame mochi also leaves a soul item and tells her owner where. */
    @Override
    public void die(DamageSource source) {
        // Drops happen only on the server.
        if (!level().isClientSide()) {
            for (int i = 0; i < mochiInv.getContainerSize(); i++) {
                ItemStack s = mochiInv.getItem(i);
                // Stack copies are dropped; the container is cleared afterwards.
                if (!s.isEmpty()) level().addFreshEntity(new ItemEntity(level(), getX(), getY() + 0.3, getZ(), s.copy()));
            }
            // Clearing and syncing stops the counts showing items that were just dropped.
            mochiInv.clearContent();
            syncPouch();
            // Backpack item drops separately.
            if (hasBackpack()) {
                level().addFreshEntity(new ItemEntity(level(), getX(), getY() + 0.3, getZ(), new ItemStack(ModItems.MOCHI_BACKPACK)));
                setBackpack(false);
            }
            dropStolenItem();
            if (isTame()) {
                // Tame mochis leave a soul item built from her data.
                ItemEntity soul = new ItemEntity(level(), getX(), getY() + 0.4, getZ(), MochiSoulItem.of(this));
                // The config can make the soul permanent and glowing.
                if (MochiConfig.get().soulIndestructible) {
                    soul.setUnlimitedLifetime();
                    soul.setPermanentlyInvulnerable(true);
                    soul.setGlowingTag(true);
                }
                level().addFreshEntity(soul);
                // The whistle forgets her, then the owner is told where she died.
                if (getOwner() instanceof Player op) MochiWhistleItem.forget(this, op);
                if (getOwner() instanceof ServerPlayer sp) {
                    sp.sendSystemMessage(Component.translatable("mochipets.msg.died", getName(),
                            blockPosition().getX(), blockPosition().getY(), blockPosition().getZ()));
                }
            }
        }
        super.die(source);
    }

    private void dropStolenItem() {
        // The stolen item drops only on the server; the field is cleared on both sides.
        if (!stolenItem.isEmpty() && !level().isClientSide()) {
            level().addFreshEntity(new ItemEntity(level(), getX(), getY() + 0.3, getZ(), stolenItem.copy()));
        }
        stolenItem = ItemStack.EMPTY;
    }

    /** Baby inherits one allele, personality, tint and size from each side, with small mutation chances. */
    @Override
    public AgeableMob getBreedOffspring(ServerLevel level, AgeableMob other) {
        // Baby creation may fail, returning null.
        if (!(ModEntities.MOCHI.create(level, EntitySpawnReason.BREEDING) instanceof MochiEntity baby)) return null;
        int fromThis = passAllele();
        // Each parent passes one allele; a non-mochi partner means this mochi passes both.
        int fromOther = other instanceof MochiEntity o ? o.passAllele() : passAllele();
        // Each allele has an 8% chance to mutate.
        if (random.nextInt(100) < 8) fromThis = randomAllele();
        if (random.nextInt(100) < 8) fromOther = randomAllele();
        baby.setGenes(fromThis, fromOther);
        // Personality comes from either parent, with a 15% reroll.
        byte pTrait = random.nextBoolean() ? personality()
                : other instanceof MochiEntity o1 ? o1.personality() : personality();
        // The reroll is uniform over all personalities.
        if (random.nextInt(100) < 15) pTrait = (byte) random.nextInt(MochiPersonality.KEYS.length);
        baby.setPersonality(pTrait);
        int baseTint = random.nextBoolean() ? tintId() : other instanceof MochiEntity o2 ? o2.tintId() : tintId();
        // Tint drifts by -3 to 3 with 20% chance, wrapping in setTint.
        if (random.nextInt(100) < 20) baseTint += random.nextInt(7) - 3;
        baby.setTint(baseTint);
        int baseSize = random.nextBoolean() ? sizeStep()
                : other instanceof MochiEntity o3 ? o3.sizeStep() : sizeStep();
        // Size shifts by one with 25% chance, clamped to 0 to 6.
        if (random.nextInt(100) < 25) baseSize += random.nextBoolean() ? 1 : -1;
        baby.setSizeStep(baseSize);
        return baby;
    }

    @Override
    public boolean canBeLeashed() {
        // Always leashable.
        return true;
    }

    /** Silent in any form; sleeping, lonely (owner far) or idle sounds otherwise. */
    @Override
    protected SoundEvent getAmbientSound() {
        // Forms are silent.
        if (isDragonForm() || isRavenForm() || isDolphinForm() || isArcherForm()) return null;
        if (isVisuallySleeping()) return ModSounds.MOCHI_SLEEP;
        if (isTame()) {
            LivingEntity owner = getOwner();
            // Tame mochis sound lonely when the owner is missing, in another level or over 20
            // blocks away.
            if (owner == null || owner.level() != level() || distanceToSqr(owner) > 400.0) return ModSounds.MOCHI_LONELY;
        }
        return ModSounds.MOCHI_IDLE;
    }

    @Override
    public int getAmbientSoundInterval() {
        if (!isTame()) return super.getAmbientSoundInterval();
        LivingEntity owner = getOwner();
        boolean alone = owner == null || owner.level() != level() || distanceToSqr(owner) > 400.0;
        // Lonely mochis call every 160 ticks, otherwise every 400.
        return alone ? 160 : 400;
    }

    @Override
    protected SoundEvent getHurtSound(DamageSource source) {
        return ModSounds.MOCHI_HURT;
    }

    @Override
    protected SoundEvent getDeathSound() {
        return ModSounds.MOCHI_DEATH;
    }

    @Override
    protected float getSoundVolume() {
        // Volume grows with size: 0.425 at band 0, 0.53 at band 6.
        return 0.5f * (0.85f + (sizeFactor() - 0.82f) * 0.5f);
    }

    /** Bigger mochis sound lower; a small per-entity offset makes each voice distinct. */
    @Override
    public float getVoicePitch() {
        // Bigger means lower: size 1.24 gives 0.868.
        float size = 1.0f - (sizeFactor() - 1.0f) * 0.55f;
        // Per-entity offset -6% to +6%: id 1 gives 1.05.
        float identity = 1.0f + (getId() * 37 % 13 - 6) * 0.01f;
        return super.getVoicePitch() * size * identity;
    }

    @Override
    public void registerControllers(AnimatableManager.ControllerRegistrar controllers) {
        // Animation controllers are registered by MochiAnimations.
        MochiAnimations.register(this, controllers);
    }

    @Override
    public AnimatableInstanceCache getAnimatableInstanceCache() {
        return cache;
    }
}
