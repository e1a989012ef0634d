/*
 * Checks the Jade tooltip for a pet while wild, where only her name and a morph line with her
 * variant's initial appear and no level. It checks again after she is tamed, given armor tier 2
 * and a backpack, and put into guard mode.
 */
package pro.raltania.mochipets.compat;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import pro.raltania.mochipets.TestGame;
import pro.raltania.mochipets.entity.MochiEntity;

/** Jade's tooltip for a Mochi: the morph for any, level, role, bond, guard, armor and backpack for a tame one. */
class MochiJadePluginTest {

    @Test
    void tooltipShowsTheMochisState() {
        TestGame game = new TestGame();
        String wild = game.play("summon mochipets:mochi 2 64 2", "jade mochi");
        MochiEntity pet = (MochiEntity) game.level.getAllEntities().stream().filter(e -> e instanceof MochiEntity).findFirst().orElseThrow();
        // The expected prefix uses the upper-cased first letter of the variant's texture name, so
        // the check holds whichever variant was rolled.
        String morph = "[jade] Morph: " + Character.toUpperCase(pet.getVariant().textureName().charAt(0));
        assertTrue(wild.contains("[jade] Mochi\n" + morph) && !wild.contains("Level"), wild);

        pet.tame(game.player);
        pet.setArmorTier(2);
        pet.setBackpack(true);
        String tame = game.play("/mochi guard", "jade mochi");
        assertTrue(tame.contains("[jade] Level 1\n[jade] Role: ") && tame.contains("[jade] Bond: ") && tame.contains("[jade] Guarding\n")
                && tame.contains("[jade] Armor tier 2\n[jade] Backpack 0/"), tame);
        // No pouch line and no bow line may appear for this pet.
        assertFalse(tame.contains("Pouch") || tame.contains("bow"), tame);
    }
}
