package pro.raltania.mochipets.entity.client;

import com.geckolib.renderer.base.GeoRenderState;
import com.geckolib.renderer.base.GeoRenderer;
import com.geckolib.renderer.layer.builtin.TextureLayerGeoLayer;

import net.minecraft.client.renderer.entity.state.LivingEntityRenderState;
import net.minecraft.resources.Identifier;

import pro.raltania.mochipets.entity.MochiEntity;

/**
 * Armor overlay for Mochi. Picks one of six tier textures from the armor value stored in the
 * render state under MochiModel.ARMOR; missing or out-of-range values are clamped to 0..5.
 */
public class MochiArmorLayer extends TextureLayerGeoLayer<MochiEntity, Void, LivingEntityRenderState> {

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
		int tier = 0;
		Object raw = ((GeoRenderState) state).getOrDefaultGeckolibData(MochiModel.ARMOR, 0);
		if (raw instanceof Integer i) {
			tier = i;
		}
		return TEX[Math.max(0, Math.min(5, tier))];
	}
}
