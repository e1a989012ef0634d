// Stand-in for Minecraft's net.minecraft.world.food.FoodData: a player's hunger (saturation is not kept).
package net.minecraft.world.food;

public class FoodData {
    private int foodLevel = 20;

    public void eat(int nutrition, float saturation) {
        foodLevel = Math.max(0, Math.min(20, foodLevel + nutrition));
    }
    public void eat(FoodProperties food) { eat(food.nutrition(), food.saturation()); }
    public boolean needsFood() { return foodLevel < 20; }
    public int getFoodLevel() { return foodLevel; }
    public void setFoodLevel(int level) { foodLevel = level; }
}
