/*
 * Checks the pet's gear in one scripted run on a pet whose XP is set to the totem level: the
 * sword's attack bonus, the armor upgrade buttons, a torch placed under a roof, and the totem
 * saving her once. Every step uses the same pet and the items handed over at the start, so each
 * step depends on the ones before it.
 */
package pro.raltania.mochipets.entity;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.level.block.Blocks;

import org.junit.jupiter.api.Test;

import pro.raltania.mochipets.TestGame;

/** Gear: armor bought tier by tier with its material (creative players pay nothing), the sword, torches in the dark, the totem. */
class MochiGearTest {

    @Test
    void armorSwordTorchesAndTotem() {
        TestGame game = new TestGame();
        MochiEntity mochi = game.tameMochi(2, 2);
        game.play("data mochi Xp " + MochiProgression.totalXpFor(MochiGear.TOTEM_LEVEL));
        // Read before the sword is handed over, so the later comparison isolates swordBonus.
        double bare = mochi.getAttributeValue(Attributes.ATTACK_DAMAGE);
        game.play("give minecraft:iron_sword", "give minecraft:torch 4", "give minecraft:totem_of_undying",
                "sneak on", "interact mochi", "sneak off", "slot 43", "slot 11", "slot 44", "slot 13", "slot 45", "slot 14");
        assertTrue(mochi.swordBonus() > 0);
        assertEquals(bare + mochi.swordBonus(), mochi.getAttributeValue(Attributes.ATTACK_DAMAGE), 0.01, "the sword adds");

        // Eight acorns buy the Acorn tier; the next upgrade reports needing 5 of something, and
        // the creative-mode click below then pays nothing.
        String out = game.play("give mochipets:acorn 8", "click Upgrade armor", "click ▶", "click Upgrade armor");
        assertTrue(out.contains("[chat] Mochi now wears Acorn!") && out.contains("[chat] Need 5 "), out);
        assertTrue(game.play("gamemode creative", "click Upgrade armor", "close").contains("[chat] Mochi now wears Iron!"));
        // Acorn and then Iron leave her at armor tier 2.
        assertEquals(2, mochi.armorTier());

        game.play("block 1 66 1 minecraft:oak_planks", "tick 40");
        assertTrue(game.level.placedBlocks().containsValue(Blocks.TORCH.defaultBlockState()), "a torch under the roof");
        // Four torches were given and one was placed under the plank roof, leaving 3.
        assertEquals(3, MochiGear.light(mochi).getCount());

        // The first kill is absorbed by the totem and restores full health; the second one kills
        // her.
        assertTrue(game.play("kill mochi").contains("[chat] [Mochi] My totem saved me!"));
        assertTrue(mochi.isAlive() && mochi.getHealth() == mochi.getMaxHealth());
        game.play("kill mochi", "tick 20");
        assertFalse(mochi.isAlive());
    }
}
