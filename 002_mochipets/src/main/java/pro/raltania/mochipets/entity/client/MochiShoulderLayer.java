package pro.raltania.mochipets.entity.client;

import com.mojang.blaze3d.vertex.PoseStack;

import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.model.player.PlayerModel;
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
		Entity e = mc.level.getEntity(state.id);
		if (!(e instanceof Player player)) {
			return;
		}

		List<MochiEntity> pets = mc.level.getEntitiesOfClass(MochiEntity.class,
				player.getBoundingBox().inflate(2.0), pet -> pet.isPerched() && pet.isOwnedBy(player));
		if (pets.isEmpty()) {
			return;
		}
		MochiConfig cfg = MochiConfig.live();
		float pt = mc.getDeltaTracker().getGameTimeDeltaPartialTick(true);
		EntityRenderDispatcher disp = mc.getEntityRenderDispatcher();
		// Minimal camera for submitting the perched pets (identity orientation, origin).
		CameraRenderState cam = new CameraRenderState();
		cam.orientation = new Quaternionf();
		cam.pos = Vec3.ZERO;

		for (MochiEntity m : pets) {
			EntityRenderer r = disp.getRenderer(m);
			EntityRenderState st = r.createRenderState(m, pt);

			if (st instanceof LivingEntityRenderState ls) {
				ls.bodyRot = 0;
				ls.yRot = 0;
				ls.xRot = 0;
				ls.isUpsideDown = false;
				ls.walkAnimationSpeed = 0;
			}

			double sideSign = m.perchSide() == 1 ? 1.0 : -1.0;
			pose.pushPose();
			pose.translate(sideSign * cfg.shoulderX, cfg.shoulderY, cfg.shoulderZ);
			pose.mulPose(new Quaternionf().rotationXYZ(
					(float) Math.toRadians(cfg.shoulderRotX),
					(float) Math.toRadians(cfg.shoulderRotY * sideSign),
					(float) Math.toRadians(cfg.shoulderRotZ)));
			float sc = (float) cfg.shoulderScale;
			pose.scale(sc, sc, sc);
			r.submit(st, pose, collector, cam);
			pose.popPose();
		}
	}
}
