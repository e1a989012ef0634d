/*
 * Picks one of six armor overlay textures for each rendered Mochi from the tier the model stored
 * in the render state, using the tier-0 texture in dragon form or when data is missing.
 */
package pro.raltania.mochipets.entity.client;

import com.geckolib.renderer.base.GeoRenderer;
import com.geckolib.renderer.layer.builtin.TextureLayerGeoLayer;

import net.minecraft.client.renderer.entity.state.LivingEntityRenderState;
import net.minecraft.resources.Identifier;

import pro.raltania.mochipets.entity.MochiEntity;

/**
 * Draws Mochi's armor overlay, {@code armor_overlay/t0-5.png}, picked by the
 * armor tier (0-5) that arrives via the render-state data ticket.
 */
public class MochiArmorLayer extends TextureLayerGeoLayer<MochiEntity, Void, LivingEntityRenderState> {

    /**
     * Indexed directly by tier, so the array length must match the clamp bound used below.
     */
    private static final Identifier[] TEX = new Identifier[6];
    static {
        for (int t = 0; t <= 5; t++) {
            TEX[t] = Identifier.fromNamespaceAndPath("mochipets",
                    "textures/entity/mochi/armor_overlay/t" + t + ".png");
        }
    }

    public MochiArmorLayer(GeoRenderer<MochiEntity, Void, LivingEntityRenderState> renderer) {
        super(renderer, TEX[0]);
    }

    @Override
    public Identifier getTextureResource(LivingEntityRenderState state) {
        // Dragon form always uses the tier-0 overlay.
        Object dragon = state.getOrDefaultGeckolibData(MochiModel.DRAGON, false);
        if (dragon instanceof Boolean d && d) {
            return TEX[0];
        }
        int tier = 0;
        Object raw = state.getOrDefaultGeckolibData(MochiModel.ARMOR, 0);
        // Any non-Integer value leaves the tier at 0.
        if (raw instanceof Integer i) {
            tier = i;
        }
        // Clamping keeps a bad tier inside the array: tier 7 draws t5, and tier -2 draws t0.
        return TEX[Math.max(0, Math.min(5, tier))];
    }
}
