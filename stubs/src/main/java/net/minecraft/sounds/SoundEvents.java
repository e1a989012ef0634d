// Stand-in for Minecraft's net.minecraft.sounds.SoundEvents: the vanilla sounds the mod plays, with their real ids.
package net.minecraft.sounds;

import net.minecraft.core.Holder;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;

public final class SoundEvents {
    public static final SoundEvent ITEM_BREAK = reg("entity.item.break");
    public static final Holder<SoundEvent> UI_BUTTON_CLICK = BuiltInRegistries.SOUND_EVENT.wrapAsHolder(reg("ui.button.click"));
    public static final SoundEvent TOTEM_USE = reg("item.totem.use");
    public static final SoundEvent LIGHTNING_BOLT_THUNDER = reg("entity.lightning_bolt.thunder");
    public static final SoundEvent ENDER_DRAGON_SHOOT = reg("entity.ender_dragon.shoot");
    public static final SoundEvent ENDER_DRAGON_GROWL = reg("entity.ender_dragon.growl");
    public static final SoundEvent ENDER_DRAGON_FLAP = reg("entity.ender_dragon.flap");
    public static final SoundEvent BUCKET_FILL = reg("item.bucket.fill");
    public static final SoundEvent BUCKET_EMPTY = reg("item.bucket.empty");
    public static final SoundEvent BOOK_PAGE_TURN = reg("item.book.page_turn");
    public static final SoundEvent ARROW_SHOOT = reg("entity.arrow.shoot");

    private static SoundEvent reg(String path) {
        Identifier id = Identifier.withDefaultNamespace(path);
        return Registry.register(BuiltInRegistries.SOUND_EVENT, id, SoundEvent.createVariableRangeEvent(id));
    }

    private SoundEvents() {}
}
