/*
 * Registers the mochi sound events under the mochipets namespace when the class loads. Each public
 * field is assigned by reg in declaration order during static initialisation. init is empty and
 * only forces that initialisation, so it must be called while the sound event registry still
 * accepts entries.
 */
package pro.raltania.mochipets.registry;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.sounds.SoundEvent;

public final class ModSounds {

    public static final SoundEvent MOCHI_IDLE = reg("entity.mochi.idle");
    public static final SoundEvent MOCHI_HURT = reg("entity.mochi.hurt");
    public static final SoundEvent MOCHI_DEATH = reg("entity.mochi.death");
    public static final SoundEvent MOCHI_EAT = reg("entity.mochi.eat");
    public static final SoundEvent MOCHI_CELEBRATE = reg("entity.mochi.celebrate");
    public static final SoundEvent MOCHI_ALERT = reg("entity.mochi.alert");

    public static final SoundEvent MOCHI_WARN = reg("entity.mochi.warn");
    public static final SoundEvent MOCHI_ATTACK = reg("entity.mochi.attack");
    public static final SoundEvent MOCHI_SAD = reg("entity.mochi.sad");
    public static final SoundEvent MOCHI_GREET = reg("entity.mochi.greet");
    public static final SoundEvent MOCHI_LONELY = reg("entity.mochi.lonely");

    public static final SoundEvent MOCHI_PURR = reg("entity.mochi.purr");
    public static final SoundEvent MOCHI_BEG = reg("entity.mochi.beg");
    public static final SoundEvent MOCHI_SLEEP = reg("entity.mochi.sleep");
    public static final SoundEvent MOCHI_LAND = reg("entity.mochi.land");
    public static final SoundEvent MOCHI_LEVELUP = reg("entity.mochi.levelup");
    public static final SoundEvent MOCHI_TRANSFORM = reg("entity.mochi.transform");
    public static final SoundEvent MOCHI_SNEEZE = reg("entity.mochi.sneeze");
    public static final SoundEvent MOCHI_YAWN = reg("entity.mochi.yawn");

    /**
     * The same identifier serves as both the registry key and the sound's location. A variable
     * range event takes its audible distance from the volume it is played at instead of a fixed
     * range. Registering a path twice would fail, so every field needs a distinct path.
     */
    private static SoundEvent reg(String path) {
        Identifier id = Identifier.fromNamespaceAndPath("mochipets", path);
        return Registry.register(BuiltInRegistries.SOUND_EVENT, id,
                SoundEvent.createVariableRangeEvent(id));
    }

    /**
     * Calling this loads the class and runs every reg call above. It has nothing else to do.
     */
    public static void init() {
        // Referenced to trigger loading.
    }

    private ModSounds() {}
}
