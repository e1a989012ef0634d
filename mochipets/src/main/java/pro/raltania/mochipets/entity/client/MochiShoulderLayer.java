package pro.raltania.mochipets.entity.client;

import com.mojang.blaze3d.vertex.PoseStack;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.client.Minecraft;
import net.minecraft.client.model.player.PlayerModel;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.entity.EntityRenderDispatcher;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.RenderLayerParent;
import net.minecraft.client.renderer.entity.layers.RenderLayer;
import net.minecraft.client.renderer.entity.state.AvatarRenderState;
import net.minecraft.client.renderer.entity.state.EntityRenderState;
import net.minecraft.client.renderer.entity.state.LivingEntityRenderState;
import net.minecraft.client.renderer.state.level.CameraRenderState;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.Vec3;

import org.joml.Quaternionf;

import pro.raltania.mochipets.MochiConfig;
import pro.raltania.mochipets.entity.MochiEntity;

/**
 * Renders the Mochis perched on a player at the carrier's shoulder, on their
 * perch side, through their own entity renderer.
 */
public class MochiShoulderLayer extends RenderLayer<AvatarRenderState, PlayerModel> {

    public MochiShoulderLayer(RenderLayerParent<AvatarRenderState, PlayerModel> parent) {
        super(parent);
    }

    @Override
    public void submit(PoseStack pose, SubmitNodeCollector collector, int light,
                       AvatarRenderState state, float yRot, float xRot) {
        Minecraft mc = Minecraft.getInstance();
        if (mc.level == null) {
            return;
        }
        // Render state holds only the entity id; a carrier missing from the client level draws
        // nothing.
        Entity e = mc.level.getEntity(state.id);
        if (!(e instanceof Player player)) {
            return;
        }
        // Mochis perched on this player and owned by them.
        List<MochiEntity> pets = perchedOn(mc, player);
        if (pets.isEmpty()) {
            return;
        }
        MochiConfig cfg = MochiConfig.live();
        // With realShoulderMount off, this layer draws nothing.
        if (!cfg.realShoulderMount) {
            return;
        }
        float pt = mc.getDeltaTracker().getGameTimeDeltaPartialTick(true);
        EntityRenderDispatcher disp = mc.getEntityRenderDispatcher();
        // A fixed camera at the origin with no rotation: the pose stack already places her
        // relative to the player's model.
        CameraRenderState cam = new CameraRenderState();
        cam.orientation = new Quaternionf();
        cam.pos = Vec3.ZERO;

        for (MochiEntity m : pets) {
            // Build the renderer's state for Mochi, then pin the whole-body
            // rotation (bodyRot/yRot/xRot) and walk animation to zero so she
            // sits upright on the shoulder.
            EntityRenderer r = disp.getRenderer(m);
            EntityRenderState st = r.createRenderState(m, pt);
            if (st instanceof LivingEntityRenderState ls) {
                ls.bodyRot = 0f;
                ls.yRot = 0f;
                ls.xRot = 0f;
                ls.isUpsideDown = false;
                ls.walkAnimationSpeed = 0f;
            }
            // Offset, rotation and scale come from the live config, mirrored
            // to the perch side.
            double sideSign = (m.perchSide() == MochiEntity.PERCH_LEFT) ? 1.0 : -1.0;
            // Push and pop keep each pet's transform from leaking into the next pet or the rest of
            // the player render.
            pose.pushPose();
            pose.translate(sideSign * cfg.shoulderX, cfg.shoulderY, cfg.shoulderZ);
            pose.rotate(new Quaternionf().rotationXYZ(
                    (float) Math.toRadians(cfg.shoulderRotX),
                    (float) Math.toRadians(cfg.shoulderRotY * sideSign),
                    (float) Math.toRadians(cfg.shoulderRotZ)));
            float sc = (float) cfg.shoulderScale;
            pose.scale(sc, sc, sc);
            r.submit(st, pose, collector, cam);
            pose.popPose();
        }
    }

    // Caches perchedOn's getEntitiesOfClass result per carrier, cleared on a
    // fresh game tick.
    private static final Map<Integer, List<MochiEntity>> PERCH_CACHE = new HashMap<>();
    private static long cacheTick = Long.MIN_VALUE;

    private static List<MochiEntity> perchedOn(Minecraft mc, Player player) {
        // Without a level the key is 0, and the lookup below returns an empty list anyway.
        long now = mc.level == null ? 0 : mc.level.getGameTime();
        // Cleared on each new game tick, so each carrier's entity search runs at most once a tick
        // however many frames are drawn; the map also never grows past one tick's carriers.
        if (now != cacheTick) {
            PERCH_CACHE.clear();
            cacheTick = now;
        }
        return PERCH_CACHE.computeIfAbsent(player.getId(), id -> {
            // computeIfAbsent caches even the empty list for this player until
            // the next tick. isOwnedBy is kept last so it only runs on
            // already-perched candidates.
            ClientLevel lvl = mc.level;
            if (lvl == null) {
                return List.of();
            }
            // Searches 2 blocks around the player's box; only perched pets owned by this player
            // are kept.
            return lvl.getEntitiesOfClass(MochiEntity.class, player.getBoundingBox().inflate(2.0),
                    m -> m.isPerched() && m.isOwnedBy(player));
        });
    }
}
