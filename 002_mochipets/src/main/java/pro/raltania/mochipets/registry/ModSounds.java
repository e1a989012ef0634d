package pro.raltania.mochipets.registry;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.sounds.SoundEvent;

public final class ModSounds {

	public static final SoundEvent MOCHI_IDLE      = reg("entity.mochi.idle");
	public static final SoundEvent MOCHI_HURT      = reg("entity.mochi.hurt");
	public static final SoundEvent MOCHI_DEATH     = reg("entity.mochi.death");
	public static final SoundEvent MOCHI_EAT       = reg("entity.mochi.eat");
	public static final SoundEvent MOCHI_CELEBRATE = reg("entity.mochi.celebrate");
	public static final SoundEvent MOCHI_ALERT     = reg("entity.mochi.alert");
	public static final SoundEvent MOCHI_WARN      = reg("entity.mochi.warn");

	private static SoundEvent reg(String path) {
		Identifier id = Identifier.fromNamespaceAndPath("mochipets", path);
		return Registry.register(BuiltInRegistries.SOUND_EVENT, id, SoundEvent.createVariableRangeEvent(id));
	}

	public static void init() {}
	private ModSounds() {}
}
