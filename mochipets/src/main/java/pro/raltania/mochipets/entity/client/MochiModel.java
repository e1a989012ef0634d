/*
 * Picks the GeckoLib geometry, animation set and texture for a Mochi pet, switching between a
 * regular form and a dragon form. The data tickets declared here are keys for values copied into
 * each render state, such as variant, sleep and the dragon flag. The model and texture lookups
 * read those values back with defaults, while the animation lookup asks the entity directly.
 * Texture paths are built from the variant's texture name, with a separate sleep folder while the
 * sleep flag is set.
 */
package pro.raltania.mochipets.entity.client;

import com.geckolib.constant.dataticket.DataTicket;
import com.geckolib.model.GeoModel;
import com.geckolib.renderer.base.GeoRenderState;

import net.minecraft.client.renderer.item.ItemStackRenderState;
import net.minecraft.resources.Identifier;

import pro.raltania.mochipets.entity.MochiEntity;
import pro.raltania.mochipets.entity.MochiVariant;

public class MochiModel extends GeoModel<MochiEntity> {

    /**
     * Holds a numeric variant id that getTextureResource resolves through MochiVariant.byId; an
     * absent value reads as id 0.
     */
    public static final DataTicket<Integer> VARIANT = DataTicket.create("rpp_variant", Integer.class);
    public static final DataTicket<Float> SIZE = DataTicket.create("rpp_size", Float.class);
    public static final DataTicket<Integer> ARMOR = DataTicket.create("rpp_armor", Integer.class);
    public static final DataTicket<Boolean> SLEEP = DataTicket.create("rpp_sleep", Boolean.class);
    /** Client mirror of Mochi's archer flag. */
    public static final DataTicket<Boolean> ARCHER = DataTicket.create("rpp_archer", Boolean.class);
    /** Client mirror of Mochi's dolphin status. */
    public static final DataTicket<Boolean> DOLPHIN = DataTicket.create("rpp_dolphin", Boolean.class);
    /** Client mirror of Mochi's raven status. */
    public static final DataTicket<Boolean> RAVEN = DataTicket.create("rpp_raven", Boolean.class);
    /** Client mirror of dragon form — swaps in the dragon model. */
    public static final DataTicket<Boolean> DRAGON = DataTicket.create("rpp_dragon", Boolean.class);
    /** Dragon roll and pitch. */
    public static final DataTicket<Float> DRAGON_ROLL = DataTicket.create("rpp_dragon_roll", Float.class);
    public static final DataTicket<Float> DRAGON_PITCH = DataTicket.create("rpp_dragon_pitch", Float.class);
    /** How much the dragon morph has grown. */
    public static final DataTicket<Float> DRAGON_SCALE = DataTicket.create("rpp_dragon_scale", Float.class);
    /** Tint of the Archer's bow. */
    public static final DataTicket<Integer> ARCHER_TINT = DataTicket.create("rpp_archer_tint", Integer.class);
    /** True while the Archer is drawing the bow. */
    public static final DataTicket<Boolean> DRAWING = DataTicket.create("rpp_drawing", Boolean.class);
    /** The bow's item render state. */
    public static final DataTicket<ItemStackRenderState> BOW_ITEM =
            DataTicket.create("rpp_bow_item", ItemStackRenderState.class);

    /**
     * The regular geometry and animation use the same path, as do the dragon pair; which resource
     * is meant depends on the method returning it.
     */
    private static final Identifier MODEL =
            Identifier.fromNamespaceAndPath("mochipets", "entity/mochi");
    private static final Identifier ANIM =
            Identifier.fromNamespaceAndPath("mochipets", "entity/mochi");
    // Dragon form's own model + animation + texture.
    private static final Identifier DRAGON_MODEL =
            Identifier.fromNamespaceAndPath("mochipets", "entity/mochi_dragon");
    private static final Identifier DRAGON_ANIM =
            Identifier.fromNamespaceAndPath("mochipets", "entity/mochi_dragon");
    private static final Identifier DRAGON_TEX = Identifier.fromNamespaceAndPath(
            "mochipets", "textures/entity/mochi_dragon.png");

    private static boolean isDragon(GeoRenderState state) {
        // A missing entry or a non-Boolean value both count as false, so render states without the
        // ticket get the regular model and texture.
        Object raw = state.getOrDefaultGeckolibData(DRAGON, false);
        return raw instanceof Boolean b && b;
    }

    public Identifier getModelResource(GeoRenderState state) {
        return isDragon(state) ? DRAGON_MODEL : MODEL;
    }

    // Point the renderer at the Dragon animation set while dragon-formed.
    @Override
    public Identifier getAnimationResource(MochiEntity animatable) {
        // This reads the entity rather than render state, so it follows isDragonForm at call time
        // even if the DRAGON ticket was never filled.
        return animatable.isDragonForm() ? DRAGON_ANIM : ANIM;
    }

    public Identifier getTextureResource(GeoRenderState state) {
        // Dragon form wins over variant and sleep, so one texture covers every dragon regardless
        // of variant.
        if (isDragon(state)) {
            return DRAGON_TEX;
        }
        Object raw = state.getOrDefaultGeckolibData(VARIANT, 0);
        // Anything that is not an Integer falls back to id 0 rather than failing.
        int id = raw instanceof Integer i ? i : 0;
        String variant = MochiVariant.byId(id).textureName();

        Object rawSleep = state.getOrDefaultGeckolibData(SLEEP, false);
        // For a variant whose textureName is "x", this returns textures/entity/mochi/sleep/x.png
        // while asleep and textures/entity/mochi/x.png otherwise.
        if (rawSleep instanceof Boolean b && b) {
            return Identifier.fromNamespaceAndPath(
                    "mochipets", "textures/entity/mochi/sleep/" + variant + ".png");
        }
        return Identifier.fromNamespaceAndPath(
                "mochipets", "textures/entity/mochi/" + variant + ".png");
    }
}
