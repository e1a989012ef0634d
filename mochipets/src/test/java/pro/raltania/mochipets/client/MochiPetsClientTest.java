package pro.raltania.mochipets.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.client.Minecraft;
import net.minecraft.world.entity.EntitySpawnReason;

import org.junit.jupiter.api.Test;

import pro.raltania.mochipets.TestGame;
import pro.raltania.mochipets.entity.MochiEntity;
import pro.raltania.mochipets.network.MochiNetworking;
import pro.raltania.mochipets.registry.ModEntities;

/** J2: the client entrypoint registers the keys, both menu screens, the renderer, the shoulder layer and the server-version receiver. */
class MochiPetsClientTest {

    @Test
    void clientStartRegistersEverything() {
        TestGame game = new TestGame();
        Minecraft mc = Minecraft.getInstance();
        assertEquals(16, MochiKeys.all().size());
        assertTrue(ServerPlayNetworking.canSend(game.player, MochiNetworking.ServerVersionPayload.TYPE));

        MochiEntity mochi = ModEntities.MOCHI.create(game.level, EntitySpawnReason.SPAWN_ITEM_USE);
        mochi.snapTo(1.5, 64, 1.5, 0f, 0f);
        mochi.tame(game.player);
        mochi.setBackpack(true);
        game.level.addFreshEntity(mochi);
        assertTrue(game.play("render mochi").contains("model mochipets:entity/mochi"));

        game.play("key open_menu");
        assertInstanceOf(MochiMenuScreen.class, mc.screen);
        game.play("close", "key bag");
        assertInstanceOf(MochiBagScreen.class, mc.screen);
        String out = game.play("close", "key perch", "tick 2", "render @s");
        assertTrue(out.contains("texture mochipets:textures/entity/mochi/sleep/"), out);
    }
}
