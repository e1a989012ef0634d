/*
 * Kills a tame, named pet with a mochi_bed placed at 4 64 4, then moves the player back to the
 * death spot to pick up the dropped soul. The soul is used first at 0 63 4 and then on the bed.
 * Chat must report the death, the hint and the revival. The revived entity must be new, owned by
 * the player, at the same level, with its home on the bed, and the soul must be used up. When the
 * owner is another player who was never added to the world, the soul is refused, kept in hand, and
 * no pet returns.
 */
package pro.raltania.mochipets.item;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.UUID;

import com.mojang.authlib.GameProfile;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;

import org.junit.jupiter.api.Test;

import pro.raltania.mochipets.TestGame;
import pro.raltania.mochipets.entity.MochiEntity;
import pro.raltania.mochipets.registry.ModItems;

/** A tame pet that dies drops her soul; the soul used on a Mochi bed revives her, only for her owner. */
class MochiSoulItemTest {

    private static MochiEntity mochi(TestGame game) {
        // Filtering on isAlive skips the killed entity, so after the revival this finds the new
        // pet.
        return (MochiEntity) game.level.getAllEntities().stream().filter(e -> e instanceof MochiEntity && e.isAlive()).findFirst().orElseThrow();
    }

    @Test
    void soulRevivesThePetOnABedForHerOwner() {
        TestGame game = new TestGame();
        game.play("summon mochipets:mochi 2 64 2", "block 4 64 4 mochipets:mochi_bed");
        MochiEntity pet = mochi(game);
        pet.tame(game.player);
        pet.setCustomName(Component.literal("Dumpling"));
        pet.addXp(400);
        // Twenty ticks let the death play out. The teleport back to 2 64 2 plus five ticks puts
        // the player on the dropped soul, and slot 1 is selected before the two uses.
        String out = game.play("kill mochi", "tick 20", "tp 2 64 2", "tick 5", "select 1", "useon 0 63 4", "useon 4 64 4");
        assertTrue(out.contains("[chat] Dumpling died at 2, 64, 2") && out.contains("[chat] Use the soul on a Mochi bed")
                && out.contains("[chat] Dumpling is back!"), out);
        MochiEntity back = mochi(game);
        // back != pet proves the revival made a new entity, and a home X of 4 ties it to the bed's
        // position.
        assertTrue(back != pet && back.isOwnedBy(game.player) && back.mochiLevel() == pet.mochiLevel() && back.getHomePos().getX() == 4);
        assertTrue(game.player.getMainHandItem().isEmpty());
    }

    @Test
    void aStrangersSoulIsRefused() {
        TestGame game = new TestGame();
        game.play("summon mochipets:mochi 2 64 2", "block 4 64 4 mochipets:mochi_bed");
        mochi(game).tame(new ServerPlayer(game.server, game.level, new GameProfile(UUID.randomUUID(), "Away"))); // her owner is offline
        String out = game.play("kill mochi", "tick 20", "tp 2 64 2", "tick 5", "select 1", "useon 4 64 4");
        assertTrue(out.contains("[chat] This soul is not yours"), out);
        // Both conditions must hold: the refusal neither revives the pet nor consumes the soul.
        assertTrue(game.level.getAllEntities().stream().noneMatch(e -> e instanceof MochiEntity) && game.player.getMainHandItem().is(ModItems.MOCHI_SOUL));
    }
}
