/*
 * Creates a tame SNOW pet with armour tier 3 straight from the entity type and checks the text the
 * TestGame "render" command prints. That text must show the model, texture, scale, animation file
 * and armour layer. The test then perches her on the player and checks she is drawn only in the
 * player's render, with the sleep texture. Last, it switches off realShoulderMount in MochiConfig
 * and checks she is drawn in the world again, with nothing of her in the player's render.
 */
package pro.raltania.mochipets.entity.client;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import net.minecraft.world.entity.EntitySpawnReason;

import org.junit.jupiter.api.Test;

import pro.raltania.mochipets.MochiConfig;
import pro.raltania.mochipets.TestGame;
import pro.raltania.mochipets.entity.MochiEntity;
import pro.raltania.mochipets.entity.MochiVariant;
import pro.raltania.mochipets.registry.ModEntities;

/** Model, texture, armor overlay and scale follow the pet; a perched pet is drawn on the shoulder, not in the world. */
class MochiRendererTest {

    @Test
    void looksFollowThePet() {
        TestGame game = new TestGame();
        MochiEntity mochi = ModEntities.MOCHI.create(game.level, EntitySpawnReason.SPAWN_ITEM_USE);
        // Position, owner, variant and armour tier are all set before addFreshEntity, and two
        // ticks run before the first render.
        mochi.snapTo(1.5, 64, 1.5, 0f, 0f);
        mochi.tame(game.player);
        mochi.setVariant(MochiVariant.SNOW);
        mochi.setArmorTier(3);
        game.level.addFreshEntity(mochi);
        game.play("tick 2");

        String look = game.play("render mochi");
        assertTrue(look.contains("model mochipets:entity/mochi, texture mochipets:textures/entity/mochi/snow.png"), look);
        // The expected scale is sizeFactor times the config's renderScale, printed to two
        // decimals. For example, 1.0 × 0.75 gives "scale 0.75".
        assertTrue(look.contains(String.format("scale %.2f", mochi.sizeFactor() * MochiConfig.get().renderScale)), look);
        assertTrue(look.contains("animations mochipets:entity/mochi:"), look);
        assertTrue(look.contains("layer MochiArmorLayer: texture mochipets:textures/entity/mochi/armor_overlay/t3.png"), look);

        mochi.requestPerch(game.player);
        game.play("tick 2");
        String perched = game.play("render mochi");
        // While perched, the world render reports "Not drawn" and prints no [render] line at all.
        assertTrue(perched.contains("[game] Not drawn: ") && !perched.contains("[render]"), "perched: drawn by the shoulder layer");
        assertTrue(game.play("render @s").contains("texture mochipets:textures/entity/mochi/sleep/snow.png"), "on the shoulder");

        MochiConfig.get().realShoulderMount = false;
        // The changed value is saved, and the finally block sets it back to true and saves again,
        // so a failed assertion still leaves the shoulder mount on for later runs.
        MochiConfig.save();
        try {
            assertTrue(game.play("render mochi").contains("[render] mochipets:mochi #"), "drawn in the world");
            assertFalse(game.play("render @s").contains("mochipets:mochi"), "no real shoulder mount");
        } finally {
            MochiConfig.get().realShoulderMount = true;
            MochiConfig.save();
        }
    }
}
