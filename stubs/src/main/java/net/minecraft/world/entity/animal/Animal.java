// Stand-in for Minecraft's net.minecraft.world.entity.animal.Animal: food, love mode and breeding.
package net.minecraft.world.entity.animal;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.tags.BlockTags;
import net.minecraft.util.RandomSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.AgeableMob;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;

public abstract class Animal extends AgeableMob {
    private int inLove;

    protected Animal(EntityType<? extends Animal> type, Level level) {
        super(type, level);
    }

    public abstract boolean isFood(ItemStack stack);

    /** Vanilla animal rule, plainly: the block below is one animals spawn on. */
    public static boolean checkAnimalSpawnRules(EntityType<? extends Animal> type, LevelAccessor level, EntitySpawnReason reason, BlockPos pos, RandomSource random) {
        // Minecraft also requires enough light at pos (isBrightEnoughToSpawn); this stub checks
        // only the block below.
        return level.getBlockState(pos.below()).is(BlockTags.ANIMALS_SPAWNABLE_ON);
    }

    @Override protected InteractionResult mobInteract(Player player, InteractionHand hand) {
        ItemStack stack = player.getItemInHand(hand);
        if (isFood(stack)) {
            if (!level().isClientSide() && getAge() == 0 && canFallInLove()) {
                usePlayerItem(player, hand, stack);
                setInLove(player);
                return InteractionResult.SUCCESS;
            }
            if (isBaby()) {
                usePlayerItem(player, hand, stack);
                ageUp(-getAge() / 20 / 10);
                return InteractionResult.SUCCESS;
            }
        }
        return super.mobInteract(player, hand);
    }

    protected void usePlayerItem(Player player, InteractionHand hand, ItemStack stack) {
        if (!player.getAbilities().instabuild) stack.shrink(1);
    }

    public boolean canFallInLove() { return inLove <= 0; }
    /**
     * The player is ignored here; Minecraft records them as the love cause, saves it and shows
     * hearts.
     */
    public void setInLove(Player player) { inLove = 600; }
    public boolean isInLove() { return inLove > 0; }
    public void resetLove() { inLove = 0; }
    public boolean canMate(Animal other) {
        return other != this && other.getClass() == getClass() && isInLove() && other.isInLove();
    }

    public void spawnChildFromBreeding(ServerLevel level, Animal partner) {
        AgeableMob baby = getBreedOffspring(level, partner);
        if (baby == null) return;
        baby.setBaby(true);
        baby.snapTo(getX(), getY(), getZ(), 0f, 0f);
        setAge(6000);
        partner.setAge(6000);
        resetLove();
        partner.resetLove();
        // Minecraft also credits the breeding player, shows hearts and drops experience when mob
        // loot is on; this stub only adds the baby.
        level.addFreshEntity(baby);
    }

    @Override public void aiStep() {
        super.aiStep();
        if (getAge() != 0) inLove = 0;
        if (inLove > 0) inLove--;
    }

    @Override protected void addAdditionalSaveData(ValueOutput output) {
        super.addAdditionalSaveData(output);
        output.putInt("InLove", inLove);
    }

    @Override protected void readAdditionalSaveData(ValueInput input) {
        super.readAdditionalSaveData(input);
        inLove = input.getIntOr("InLove", 0);
    }
}
