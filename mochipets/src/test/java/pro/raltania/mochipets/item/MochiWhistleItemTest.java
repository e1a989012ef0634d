/*
 * Tames a pet and gives her level-5 XP, then gives her the backpack from slot 2 and runs 100
 * ticks. The player is teleported to 60 64 60 and blows the whistle from slot 1. Chat output and
 * pet state are checked for three actions: the recall, the list shown while sneaking, and linking
 * a chest as depot.
 */
package pro.raltania.mochipets.item;

import static org.junit.jupiter.api.Assertions.assertTrue;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;

import org.junit.jupiter.api.Test;

import pro.raltania.mochipets.TestGame;
import pro.raltania.mochipets.entity.MochiEntity;
import pro.raltania.mochipets.entity.MochiProgression;

/** The whistle recalls far pets, lists them when sneaking, and links a chest as depot. */
class MochiWhistleItemTest {

    @Test
    void recallsListsAndSetsTheDepot() {
        TestGame game = new TestGame();
        game.play("summon mochipets:mochi 2 64 2", "give mochipets:mochi_whistle", "give mochipets:mochi_backpack");
        MochiEntity pet = (MochiEntity) game.level.getAllEntities().stream().filter(e -> e instanceof MochiEntity).findFirst().orElseThrow();
        pet.tame(game.player);
        pet.setCustomName(Component.literal("Dumpling"));
        // totalXpFor(5) is the total XP of level 5, which the sneaking list later shows as Lv.5.
        pet.addXp(MochiProgression.totalXpFor(5));

        String out = game.play("select 2", "interact mochi", "tick 100", "tp 60 64 60", "select 1", "use");
        // A squared distance under 100 means the recalled pet ended within 10 blocks of the
        // player.
        assertTrue(out.contains("[chat] 1 Mochi called") && pet.distanceToSqr(game.player) < 100, out);
        out = game.play("sneak on", "use", "sneak off");
        assertTrue(out.contains("[chat] Whistle Mochi (1):") && out.contains("[chat] Dumpling  Lv.5  Overworld  "), out);
        out = game.play("block 62 64 62 minecraft:chest", "useon 62 64 62");
        // Using the whistle on the chest must both report the link in chat and set that position
        // as the pet's depot.
        assertTrue(out.contains("[chat] 1 Mochi deliver to the chest at 62, 64, 62") && new BlockPos(62, 64, 62).equals(pet.getDepotPos()), out);
    }
}
