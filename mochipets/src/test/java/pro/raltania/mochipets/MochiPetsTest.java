package pro.raltania.mochipets;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Arrays;

import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.world.level.Level;

import org.junit.jupiter.api.Test;

import pro.raltania.mochipets.entity.MochiEntity;
import pro.raltania.mochipets.network.MochiNetworking;

/** J1: the mod's start fills the registries and hooks up payloads, tether, commands, spawns, worldgen, loot and the tab. */
class MochiPetsTest {

    private static long own(Registry<?> r) {
        return r.keySet().stream().filter(id -> id.getNamespace().equals(MochiPets.MOD_ID)).count();
    }

    @Test
    void startFillsEveryRegistry() {
        TestGame game = new TestGame();
        assertEquals(19, own(BuiltInRegistries.SOUND_EVENT));
        assertEquals(2, own(BuiltInRegistries.MENU));
        assertNotNull(BuiltInRegistries.TRIGGER_TYPES.getValue(Identifier.parse("mochipets:mochi_event")));
        for (String id : new String[] {"mochipets:cucumber_seeds", "mochipets:green_bean_seeds", "mochipets:mochi_spawn_egg"})
            assertTrue(BuiltInRegistries.ITEM.containsKey(Identifier.parse(id)), id);
        assertTrue(BuiltInRegistries.BLOCK.containsKey(Identifier.parse("mochipets:cucumber_crop")));
        assertTrue(ClientPlayNetworking.canSend(MochiNetworking.ActionPayload.TYPE)
                && ClientPlayNetworking.canSend(MochiNetworking.MenuActionPayload.TYPE));

        String out = game.play("summon mochipets:mochi 2 64 2", "biome minecraft:forest", "tab mochipets:mochi", "/mochi list");
        assertTrue(out.contains("spawn mochipets:mochi CREATURE weight 8 group 2-4"), out);
        assertTrue(out.contains("feature mochipets:wild_cucumber_patch VEGETAL_DECORATION"), out);
        assertTrue(out.contains("Tab Mochi Pets (icon 1 mochipets:mochi_spawn_egg"), out);
        assertTrue(out.contains("[chat] You have no Mochi"), out);
        String[] loot = new String[60];
        Arrays.fill(loot, "loot minecraft:chests/igloo_chest");
        assertTrue(game.play(loot).contains("mochipets:cheese"));

        // The tether brings a tame Mochi along when her owner changes dimension.
        MochiEntity mochi = (MochiEntity) game.level.getAllEntities().stream().filter(e -> e instanceof MochiEntity).findFirst().orElseThrow();
        mochi.tame(game.player);
        game.play("tick 20", "dimension minecraft:the_nether", "tick 20");
        assertEquals(Level.NETHER, mochi.level().dimension());
    }
}
