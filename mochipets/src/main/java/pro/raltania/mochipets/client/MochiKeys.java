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
    private static final int UNBOUND = InputConstants.UNKNOWN.getValue();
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

    public static void register() {
        perch = bind("perch");
        dismount = bind("dismount");
        throwKey = bind("throw");
        sit = bind("sit");
        pet = bind("pet");
        guard = bind("guard");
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
        ClientTickEvents.END_CLIENT_TICK.register((ClientTickEvents.EndTick) client -> {
            if (client.player == null) return;
            while (perch.consumeClick()) send(0);
            while (dismount.consumeClick()) send(1);
            while (throwKey.consumeClick()) send(2);
            while (sit.consumeClick()) send(3);
            while (pet.consumeClick()) send(5);
            while (guard.consumeClick()) send(6);
            while (home.consumeClick()) send(4);
            while (archer.consumeClick()) send(10);
            while (bag.consumeClick()) send(7);
            while (stash.consumeClick()) send(13);
            while (openMenu.consumeClick()) send(11);
            while (call.consumeClick()) send(12);
            while (dragon.consumeClick()) send(14);
            while (dragonFire.consumeClick()) send(15);
            while (gatherWood.consumeClick()) send(16);
            // client-side only: open the info screen for one of the caster's
            // owned pets nearby.
            while (info.consumeClick()) openBook(client);
        });
    }

    private static void openBook(Minecraft client) {
        if (client.player == null || client.level == null) {
            return;
        }
        java.util.List<MochiEntity> owned = client.level.getEntitiesOfClass(
                MochiEntity.class, client.player.getBoundingBox().inflate(REACH),
                m -> m.isAlive() && m.isTame() && m.isOwnedBy(client.player));
        MochiTargeting.choose(owned, client.player)
                .ifPresent(m -> client.setScreenAndShow(new MochiInfoScreen(null, m)));
    }

    /** Every registered binding. */
    public static java.util.List<KeyMapping> all() {
        return ALL;
    }

    private static KeyMapping bind(String name) {
        KeyMapping km = new KeyMapping("key.mochipets." + name, InputConstants.Type.KEYBOARD,
                UNBOUND, CATEGORY);
        KeyMapping registered = KeyMappingHelper.registerKeyMapping(km);
        ALL.add(registered);
        return registered;
    }

    private static void send(int action) {
        if (ClientPlayNetworking.canSend(MochiNetworking.ActionPayload.TYPE)) {
            ClientPlayNetworking.send(new MochiNetworking.ActionPayload(action));
        }
    }

    private MochiKeys() {
    }
}
