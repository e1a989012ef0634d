package pro.raltania.mochipets.entity.client;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.culling.Frustum;
import net.minecraft.client.renderer.entity.EntityRenderDispatcher;
import net.minecraft.client.renderer.state.level.CameraRenderState;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntitySpawnReason;

import org.junit.jupiter.api.Test;

import pro.raltania.mochipets.MochiConfig;
import pro.raltania.mochipets.TestGame;
import pro.raltania.mochipets.entity.MochiEntity;
import pro.raltania.mochipets.entity.MochiVariant;
import pro.raltania.mochipets.registry.ModEntities;

/** J33: model, texture, armor overlay and scale follow the pet; a perched pet is drawn on the shoulder, not in the world. */
class MochiRendererTest {

    private static String render(Entity e) {
        EntityRenderDispatcher d = Minecraft.getInstance().getEntityRenderDispatcher();
        SubmitNodeCollector out = new SubmitNodeCollector();
        d.submit(d.extractEntity(e, 1f), new CameraRenderState(), 0, 0, 0, new PoseStack(), out);
        return String.join("\n", out.submitted);
    }

    @Test
    void looksFollowThePet() {
        TestGame game = new TestGame();
        MochiEntity mochi = ModEntities.MOCHI.create(game.level, EntitySpawnReason.SPAWN_ITEM_USE);
        mochi.snapTo(1.5, 64, 1.5, 0f, 0f);
        mochi.tame(game.player);
        mochi.setVariant(MochiVariant.SNOW);
        mochi.setArmorTier(3);
        game.level.addFreshEntity(mochi);
        game.play("tick 2");

        String look = render(mochi);
        assertTrue(look.contains("model mochipets:entity/mochi, texture mochipets:textures/entity/mochi/snow.png"), look);
        assertTrue(look.contains(String.format("scale %.2f", mochi.sizeFactor() * MochiConfig.get().renderScale)), look);
        assertTrue(look.contains("animations mochipets:entity/mochi:"), look);
        assertTrue(look.contains("layer MochiArmorLayer: texture mochipets:textures/entity/mochi/armor_overlay/t3.png"), look);

        MochiRenderer renderer = (MochiRenderer) Minecraft.getInstance().getEntityRenderDispatcher().getRenderer(mochi);
        mochi.requestPerch(game.player);
        game.play("tick 2");
        assertFalse(renderer.shouldRender(mochi, new Frustum(), 0, 0, 0), "perched: drawn by the shoulder layer");
        assertTrue(render(game.player).contains("texture mochipets:textures/entity/mochi/sleep/snow.png"), "on the shoulder");

        MochiConfig.get().realShoulderMount = false;
        MochiConfig.save();
        try {
            assertTrue(renderer.shouldRender(mochi, new Frustum(), 0, 0, 0));
            assertFalse(render(game.player).contains("mochipets:mochi"), "no real shoulder mount");
        } finally {
            MochiConfig.get().realShoulderMount = true;
            MochiConfig.save();
        }
    }
}
