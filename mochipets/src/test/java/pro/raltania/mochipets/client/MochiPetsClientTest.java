package pro.raltania.mochipets.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;

import org.junit.jupiter.api.Test;

import pro.raltania.mochipets.TestGame;
import pro.raltania.mochipets.network.MochiNetworking;

/** The client entrypoint registers the keys and the server-version receiver; the screens, renderer and layers are reached in their own tests. */
class MochiPetsClientTest {

    @Test
    void clientStartRegistersTheKeysAndTheReceiver() {
        TestGame game = new TestGame();
        // Sixteen key mappings; adding or dropping a binding changes this count.
        assertEquals(16, MochiKeys.all().size());
        // canSend is true only when the player's side has registered a receiver for that payload
        // type, so this proves the client entrypoint did.
        assertTrue(ServerPlayNetworking.canSend(game.player, MochiNetworking.ServerVersionPayload.TYPE));
    }
}
