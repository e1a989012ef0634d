// Stand-in for Minecraft's net.minecraft.world.food.FoodData: a player's hunger (saturation is not kept).
package net.minecraft.world.food;

import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;

public class FoodData {
    private int foodLevel = 20;

    /**
     * Ignores saturation, which Minecraft also adds.
     */
    public void eat(int nutrition, float saturation) {
        foodLevel = Math.max(0, Math.min(20, foodLevel + nutrition));
    }
    public void eat(FoodProperties food) { eat(food.nutrition(), food.saturation()); }
    public boolean needsFood() { return foodLevel < 20; }
    public int getFoodLevel() { return foodLevel; }

    /** The player's saved data holds the food level. */
    public void readAdditionalSaveData(ValueInput input) { foodLevel = input.getIntOr("foodLevel", 20); }
    public void addAdditionalSaveData(ValueOutput output) { output.putInt("foodLevel", foodLevel); }
}
