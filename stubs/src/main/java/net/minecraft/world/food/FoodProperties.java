// Stand-in for Minecraft's net.minecraft.world.food.FoodProperties: nutrition and saturation of a food item.
package net.minecraft.world.food;

public record FoodProperties(int nutrition, float saturation, boolean canAlwaysEat) {
    public static class Builder {
        private int nutrition;
        private float saturationModifier;

        public Builder nutrition(int nutrition) { this.nutrition = nutrition; return this; }
        public Builder saturationModifier(float modifier) { this.saturationModifier = modifier; return this; }
        /**
         * Always false here, while Minecraft's builder can set it with alwaysEdible().
         */
        public FoodProperties build() { return new FoodProperties(nutrition, nutrition * saturationModifier * 2f, false); }
    }
}
