package pro.raltania.mochipets.entity.client;

import com.geckolib.constant.dataticket.DataTicket;
import com.geckolib.model.GeoModel;
import com.geckolib.renderer.base.GeoRenderState;

import net.minecraft.resources.Identifier;

import pro.raltania.mochipets.entity.MochiEntity;
import pro.raltania.mochipets.entity.MochiVariant;

public class MochiModel extends GeoModel<MochiEntity> {

	public static final DataTicket<Integer> VARIANT = DataTicket.create("rpp_variant", Integer.class);
	public static final DataTicket<Float> SIZE = DataTicket.create("rpp_size", Float.class);
	public static final DataTicket<Integer> ARMOR = DataTicket.create("rpp_armor", Integer.class);
	public static final DataTicket<Boolean> SLEEP = DataTicket.create("rpp_sleep", Boolean.class);

	private static final Identifier MODEL = Identifier.fromNamespaceAndPath("mochipets", "entity/mochi");
	private static final Identifier ANIM = Identifier.fromNamespaceAndPath("mochipets", "entity/mochi");

	public Identifier getModelResource(GeoRenderState state) {
		return MODEL;
	}

	@Override
	public Identifier getAnimationResource(MochiEntity animatable) {
		return ANIM;
	}

	public Identifier getTextureResource(GeoRenderState state) {
		// Read the variant the renderer attached in its render state; default to 0.
		Object raw = state.getOrDefaultGeckolibData(VARIANT, 0);
		int id = (raw instanceof Integer i) ? i : 0;
		String variant = MochiVariant.byId(id).textureName();
		Object rawSleep = state.getOrDefaultGeckolibData(SLEEP, Boolean.FALSE);
		if (rawSleep instanceof Boolean b && b) {
			return Identifier.fromNamespaceAndPath("mochipets",
					"textures/entity/mochi/sleep/" + variant + ".png");
		}
		return Identifier.fromNamespaceAndPath("mochipets", "textures/entity/mochi/" + variant + ".png");
	}
}
