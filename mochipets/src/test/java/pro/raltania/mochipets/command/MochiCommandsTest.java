/*
 * Runs /mochi subcommands as the test player with two pets nearby. One is tamed by the player and
 * named Dumpling; the other is tamed by a separate ServerPlayer and seated. Each reply is checked
 * in chat, and the other pet must be left untouched: not guarding, not in archer stance and not
 * called. The unknown subcommand "dance" must be refused, and neither pet may be removed.
 */
package pro.raltania.mochipets.command;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;
import java.util.UUID;

import com.mojang.authlib.GameProfile;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;

import org.junit.jupiter.api.Test;

import pro.raltania.mochipets.TestGame;
import pro.raltania.mochipets.entity.MochiEntity;

/** Each /mochi subcommand answers and acts on the caller's own pets only; an unknown one is refused. */
class MochiCommandsTest {

    @Test
    void mochiCommandsActOnTheCallersPets() {
        TestGame game = new TestGame();
        // Before any pet is summoned, the list reports none.
        assertTrue(game.play("/mochi list").contains("[chat] You have no Mochi"));
        game.play("summon mochipets:mochi 2 64 2", "summon mochipets:mochi 3 64 3");
        List<MochiEntity> pets = game.level.getAllEntities().stream().filter(e -> e instanceof MochiEntity).map(e -> (MochiEntity) e).toList();
        MochiEntity pet = pets.get(0), other = pets.get(1);
        pet.tame(game.player);
        pet.setCustomName(Component.literal("Dumpling"));
        // A new ServerPlayer with a random UUID gives the second pet an owner other than the
        // caller.
        other.tame(new ServerPlayer(game.server, game.level, new GameProfile(UUID.randomUUID(), "Away")));
        other.setOrderedToSit(true);

        String out = game.play("/mochi list", "/mochi bond", "/mochi guard", "/mochi archer", "/mochi dragon");
        // Every count and name comes only from the caller's pet: the list shows one pet, and bond
        // shows 50/100 for a freshly tamed pet.
        assertTrue(out.contains("[chat] Your Mochi (1):\n[chat] Dumpling  Lv.1  Following  Overworld  2, 64, 2")
                && out.contains("[chat] Dumpling  bond 50/100 (") && out.contains("[chat] 1 Mochi now guard their spot")
                && out.contains("[chat] Dumpling takes an archer stance") && out.contains("[chat] Dumpling can become a dragon at level "), out);
        assertTrue(pet.isGuarding() && pet.archerStance() && !other.isGuarding() && !other.archerStance());

        assertTrue(game.play("/mochi follow").contains("[chat] 1 Mochi follow you") && !pet.isGuarding());
        // The bed is used on her to set home near x 2, and she is then moved to x 20, so going
        // home means covering distance.
        game.play("give mochipets:mochi_bed", "select 1", "interact " + pet.getId(), "tp " + pet.getId() + " 20 64 2");
        assertTrue(game.play("/mochi home").contains("[chat] 1 Mochi head home"));
        // She has up to 200 ticks to get back below x 5. The loop stops as soon as she does, since
        // she may wander once home.
        for (int t = 0; t < 200 && pet.getX() >= 5; t++) game.play("tick"); // she may wander about home once there
        assertTrue(pet.getX() < 5, "went home: " + pet.getX());

        // The player moves to 80,64,80. The call must bring her within 10 blocks, while the other
        // pet, seated near 3,64,3, stays more than about 63 blocks away (4000 squared).
        out = game.play("tp 80 64 80", "/mochi call", "/mochi dance");
        assertTrue(out.contains("[chat] 1 Mochi called") && pet.distanceToSqr(game.player) < 100 && other.distanceToSqr(game.player) > 4000, out);
        assertTrue(out.contains("[chat] Incorrect argument for command"), out);
        assertEquals(2, pets.stream().filter(m -> !m.isRemoved()).count());
    }
}
