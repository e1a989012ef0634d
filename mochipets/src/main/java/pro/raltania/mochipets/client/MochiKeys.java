/*
 * Registers sixteen rebindable client hotkeys, all unbound by default and grouped under one
 * category, then polls them at the end of every client tick. Each queued press of an action key is
 * drained and sent to the server as an action payload holding a MochiEntity action code. The info
 * key works only on the client: it opens an info screen for a nearby owned pet. The list returned
 * by all() is filled only by register().
 */
package pro.raltania.mochipets.client;

import com.mojang.blaze3d.platform.InputConstants;

import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.keymapping.v1.KeyMappingHelper;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.resources.Identifier;

import pro.raltania.mochipets.entity.MochiEntity;
import pro.raltania.mochipets.entity.MochiTargeting;
import pro.raltania.mochipets.network.MochiNetworking;

/**
 * Rebindable pet hotkeys (client), forwarded to the server as an
 * {@link MochiNetworking.ActionPayload}. All keys are unbound by default.
 */
public final class MochiKeys {
    private static final KeyMapping.Category CATEGORY = KeyMapping.Category.register(
            Identifier.fromNamespaceAndPath("mochipets", "mochi"));
    /**
     * Key code of InputConstants.UNKNOWN, so every binding starts with no key until the player
     * assigns one.
     */
    private static final int UNBOUND = InputConstants.UNKNOWN.getValue();
    /**
     * Blocks added on every side of the player's bounding box when searching for owned pets for
     * the info screen.
     */
    private static final double REACH = 12.0;

    private static KeyMapping perch;
    private static KeyMapping dismount;
    private static KeyMapping throwKey;
    private static KeyMapping sit;
    private static KeyMapping pet;
    private static KeyMapping guard;
    private static KeyMapping bag;
    private static KeyMapping openMenu;
    private static KeyMapping stash;
    private static KeyMapping home;
    private static KeyMapping archer;
    private static KeyMapping call;
    private static KeyMapping info;
    private static KeyMapping dragon;
    private static KeyMapping dragonFire;
    private static KeyMapping gatherWood;

    // All registered bindings.
    private static final java.util.List<KeyMapping> ALL = new java.util.ArrayList<>();

    /**
     * Each call creates and registers a new set of mappings and another tick listener, and appends
     * all sixteen mappings to ALL.
     */
    public static void register() {
        perch = bind("perch");
        dismount = bind("dismount");
        throwKey = bind("throw");
        sit = bind("sit");
        pet = bind("pet");
        guard = bind("guard");
        // In the tick handler this binding sends ACTION_WANDER, so its name and its action code
        // differ.
        home = bind("home");
        archer = bind("archer");
        bag = bind("bag");
        stash = bind("stash");
        openMenu = bind("open_menu");
        call = bind("call");
        dragon = bind("dragon");
        dragonFire = bind("dragon_fire");
        info = bind("info");
        gatherWood = bind("gather_wood");
        ClientTickEvents.END_CLIENT_TICK.register(client -> {
            // With no player, no key is polled on that tick, so pending clicks are left
            // unconsumed.
            if (client.player == null) return;
            while (perch.consumeClick()) send(MochiEntity.ACTION_PERCH);
            while (dismount.consumeClick()) send(MochiEntity.ACTION_DISMOUNT);
            while (throwKey.consumeClick()) send(MochiEntity.ACTION_THROW);
            while (sit.consumeClick()) send(MochiEntity.ACTION_SIT);
            while (pet.consumeClick()) send(MochiEntity.ACTION_PET);
            while (guard.consumeClick()) send(MochiEntity.ACTION_GUARD);
            while (home.consumeClick()) send(MochiEntity.ACTION_WANDER);
            while (archer.consumeClick()) send(MochiEntity.ACTION_ARCHER_STANCE);
            while (bag.consumeClick()) send(MochiEntity.ACTION_OPEN_BAG_KEY);
            while (stash.consumeClick()) send(MochiEntity.ACTION_STASH);
            while (openMenu.consumeClick()) send(MochiEntity.ACTION_OPEN_MENU);
            while (call.consumeClick()) send(MochiEntity.ACTION_CALL);
            while (dragon.consumeClick()) send(MochiEntity.ACTION_DRAGON);
            while (dragonFire.consumeClick()) send(MochiEntity.ACTION_DRAGON_FIRE);
            while (gatherWood.consumeClick()) send(MochiEntity.ACTION_GATHER_WOOD);
            // client-side only: open the info screen for one of the caster's
            // owned pets nearby.
            while (info.consumeClick()) openBook(client);
        });
    }

    /**
     * The level is checked as well because the entity search below needs it.
     */
    private static void openBook(Minecraft client) {
        if (client.player == null || client.level == null) {
            return;
        }
        // Only living, tamed pets owned by this player count. MochiTargeting.choose picks one of
        // them, and no screen opens when it returns empty.
        java.util.List<MochiEntity> owned = client.level.getEntitiesOfClass(
                MochiEntity.class, client.player.getBoundingBox().inflate(REACH),
                m -> m.isAlive() && m.isTame() && m.isOwnedBy(client.player));
        // The info screen is given null as its parent screen.
        MochiTargeting.choose(owned, client.player)
                .ifPresent(m -> client.setScreenAndShow(new MochiInfoScreen(null, m)));
    }

    /** Every registered binding. */
    public static java.util.List<KeyMapping> all() {
        return ALL;
    }

    private static KeyMapping bind(String name) {
        // The translation key is built as key.mochipets plus the name, for example
        // key.mochipets.dragon_fire.
        KeyMapping km = new KeyMapping("key.mochipets." + name, InputConstants.Type.KEYBOARD,
                UNBOUND, CATEGORY);
        // The mapping returned by the helper is the one that is stored in ALL and polled each
        // tick.
        KeyMapping registered = KeyMappingHelper.registerKeyMapping(km);
        ALL.add(registered);
        return registered;
    }

    private static void send(int action) {
        // If the server cannot receive this payload type, the press is dropped without sending
        // anything.
        if (ClientPlayNetworking.canSend(MochiNetworking.ActionPayload.TYPE)) {
            ClientPlayNetworking.send(new MochiNetworking.ActionPayload(action));
        }
    }

    /**
     * All members are static, so no instance is ever created.
     */
    private MochiKeys() {
    }
}
