/*
 * Starts the game through TestGame and checks what the mod registered at start: its sound and menu
 * counts, the advancement trigger, the seed and spawn-egg items, the crop block and both
 * client-to-server payloads.
 */
package pro.raltania.mochipets;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.stream.StreamSupport;

import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;

import org.junit.jupiter.api.Test;

import pro.raltania.mochipets.network.MochiNetworking;

/** The mod's start fills the registries and hooks up the payloads. */
class MochiPetsTest {

    private static <T> long own(Registry<T> r) {
        // Counts only the entries whose key namespace is the mod id, so vanilla and other mods'
        // entries are left out.
        return StreamSupport.stream(r.spliterator(), false).filter(v -> r.getKey(v).getNamespace().equals(MochiPets.MOD_ID)).count();
    }

    @Test
    void startFillsEveryRegistry() {
        new TestGame(); // the launcher starts the mod
        // These counts are exact, so adding or removing a sound or menu means updating them.
        assertEquals(19, own(BuiltInRegistries.SOUND_EVENT));
        assertEquals(2, own(BuiltInRegistries.MENU));
        assertNotNull(BuiltInRegistries.TRIGGER_TYPES.getValue(Identifier.parse("mochipets:mochi_event")));
        for (String id : new String[] {"mochipets:cucumber_seeds", "mochipets:green_bean_seeds", "mochipets:mochi_spawn_egg"})
            assertTrue(BuiltInRegistries.ITEM.getOptional(Identifier.parse(id)).isPresent(), id);
        assertTrue(BuiltInRegistries.BLOCK.getOptional(Identifier.parse("mochipets:cucumber_crop")).isPresent());
        // On the client, canSend is true only once the server has said it receives that payload
        // type.
        assertTrue(ClientPlayNetworking.canSend(MochiNetworking.ActionPayload.TYPE)
                && ClientPlayNetworking.canSend(MochiNetworking.MenuActionPayload.TYPE));
    }
}
