package pro.raltania.mochipets.client;

import com.mojang.blaze3d.platform.InputConstants;

import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.keymapping.v1.KeyMappingHelper;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.client.KeyMapping;
import net.minecraft.resources.Identifier;

import pro.raltania.mochipets.network.MochiNetworking;

/**
 * Mochi kısayolları — yuva (0) / yere indir (1) / fırlat (2) / otur (3) / odun topla (7).
 * Vanilya Controls ekranında Mochi kategorisinde yeniden tuşlanabilir; varsayılan
 * atanmamış. Basışlar {@link MochiNetworking.ActionPayload} olarak gönderilir.
 */
public final class MochiKeys {

    private static final KeyMapping.Category CATEGORY = KeyMapping.Category.register(
            Identifier.fromNamespaceAndPath("mochipets", "mochi"));
    private static final int UNBOUND = InputConstants.UNKNOWN.getValue(); // GLFW_KEY_UNKNOWN

    private static KeyMapping perch;
    private static KeyMapping dismount;
    private static KeyMapping throwKey;
    private static KeyMapping sit;
    private static KeyMapping gatherWood;

    public static void register() {
        perch = bind("perch", UNBOUND);
        dismount = bind("dismount", UNBOUND);
        throwKey = bind("throw", UNBOUND);
        sit = bind("sit", UNBOUND);
        gatherWood = bind("gather_wood", UNBOUND);

        ClientTickEvents.END_CLIENT_TICK.register(client -> {
            if (client.player == null) {
                return; // menüde/yüklemede basışları yutma
            }
            while (perch.consumeClick()) {
                send(0);
            }
            while (dismount.consumeClick()) {
                send(1);
            }
            while (throwKey.consumeClick()) {
                send(2);
            }
            while (sit.consumeClick()) {
                send(3);
            }
            while (gatherWood.consumeClick()) {
                send(7);
            }
        });
    }

    private static KeyMapping bind(String name, int code) {
        KeyMapping km = new KeyMapping("key.mochipets." + name, InputConstants.Type.KEYSYM, code, CATEGORY);
        return KeyMappingHelper.registerKeyMapping(km);
    }

    private static void send(int action) {
        if (ClientPlayNetworking.canSend(MochiNetworking.ActionPayload.TYPE)) { // bağlantı yokken korur
            ClientPlayNetworking.send(new MochiNetworking.ActionPayload(action));
        }
    }

    private MochiKeys() {
    }
}
