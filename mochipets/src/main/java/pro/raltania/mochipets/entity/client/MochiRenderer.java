package pro.raltania.mochipets.entity.client;

import com.geckolib.renderer.GeoEntityRenderer;
import com.geckolib.renderer.base.GeoRenderState;
import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.culling.Frustum;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.state.LivingEntityRenderState;
import net.minecraft.client.renderer.item.ItemModelResolver;
import net.minecraft.client.renderer.item.ItemStackRenderState;
import net.minecraft.client.renderer.state.level.CameraRenderState;
import net.minecraft.util.Mth;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

import pro.raltania.mochipets.MochiConfig;
import pro.raltania.mochipets.entity.MochiDragon;
import pro.raltania.mochipets.entity.MochiEntity;

/**
 * The Mochi's GeckoLib renderer: fills every {@link MochiModel} data ticket from the entity each
 * frame, draws the armor overlay, and scales the model by her size and the configured render scale.
 */
public class MochiRenderer extends GeoEntityRenderer<MochiEntity, LivingEntityRenderState> {

    private final ItemModelResolver itemModelResolver;

    public MochiRenderer(EntityRendererProvider.Context context) {
        super(context, new MochiModel());
        this.itemModelResolver = context.getItemModelResolver();
        withRenderLayer(new MochiArmorLayer(this));
    }

    @Override
    public LivingEntityRenderState createRenderState() {
        return new LivingEntityRenderState();
    }

    /** With the real shoulder mount on, a perched Mochi is drawn by the shoulder layer instead. */
    @Override
    public boolean shouldRender(MochiEntity mochi, Frustum frustum, double camX, double camY, double camZ) {
        if (mochi.isPerched() && MochiConfig.get().realShoulderMount) return false;
        return super.shouldRender(mochi, frustum, camX, camY, camZ);
    }

    @Override
    public void addRenderData(MochiEntity mochi, Void relatedObject, LivingEntityRenderState state, float partialTick) {
        state.addGeckolibData(MochiModel.VARIANT, mochi.getVariant().id());
        state.addGeckolibData(MochiModel.SIZE, mochi.sizeFactor() * MochiConfig.get().renderScale);
        state.addGeckolibData(MochiModel.ARMOR, mochi.armorTier());
        state.addGeckolibData(MochiModel.SLEEP, mochi.isVisuallySleeping());
        state.addGeckolibData(MochiModel.ARCHER, mochi.isArcherForm());
        state.addGeckolibData(MochiModel.DOLPHIN, mochi.isDolphinForm());
        state.addGeckolibData(MochiModel.RAVEN, mochi.isRavenForm());
        state.addGeckolibData(MochiModel.DRAGON, mochi.isDragonForm());
        state.addGeckolibData(MochiModel.DRAGON_ROLL, Mth.lerp(partialTick, mochi.dragonRollO, mochi.dragonRoll));
        state.addGeckolibData(MochiModel.DRAGON_PITCH, Mth.lerp(partialTick, mochi.dragonPitchO, mochi.dragonPitch));
        state.addGeckolibData(MochiModel.DRAGON_SCALE, MochiDragon.scaleFor(mochi.mochiLevel()));
        state.addGeckolibData(MochiModel.ARCHER_TINT, mochi.tintId());
        state.addGeckolibData(MochiModel.DRAWING, mochi.isDrawingBow());
        // Only the bow state is synced, not the bow stack: a plain bow is drawn while she has one.
        ItemStackRenderState bow = new ItemStackRenderState();
        itemModelResolver.updateForLiving(bow, mochi.hasBow() ? new ItemStack(Items.BOW) : ItemStack.EMPTY,
                ItemDisplayContext.THIRD_PERSON_RIGHT_HAND, mochi);
        state.addGeckolibData(MochiModel.BOW_ITEM, bow);
    }

    /** Scale by her size (times the render scale), and by the dragon's growth while in dragon form. */
    @Override
    public void submit(LivingEntityRenderState state, PoseStack pose, SubmitNodeCollector collector, CameraRenderState camera) {
        GeoRenderState data = state;
        float scale = data.getOrDefaultGeckolibData(MochiModel.SIZE, 1f);
        if (data.getOrDefaultGeckolibData(MochiModel.DRAGON, false)) {
            scale *= data.getOrDefaultGeckolibData(MochiModel.DRAGON_SCALE, 1f);
        }
        pose.pushPose();
        pose.scale(scale, scale, scale);
        super.submit(state, pose, collector, camera);
        pose.popPose();
    }
}
