package pro.raltania.mochipets;

import net.fabricmc.fabric.api.event.lifecycle.v1.ServerLifecycleEvents;
import net.fabricmc.fabric.api.networking.v1.ServerPlayConnectionEvents;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;

import pro.raltania.mochipets.network.MochiNetworking;

/**
 * Dedicated sunucuda yeni sürüm varsa operatörlere chat'e bildirir.
 *
 * Sıra: (1) açılışta arka plan thread'inde sürüm kontrolü, (2) join'de sunucu sürümünü
 * istemciye gönder, (3) yeni sürüm varsa ve oyuncu op ise bildir.
 */
public final class MochiServerUpdateChecker {

    /** Bulunan daha yeni sürüm — join anında op'lara chat'e bildirilir. */
    private static volatile String pending = null;

    private MochiServerUpdateChecker() {}

    public static void register() {
        ServerLifecycleEvents.SERVER_STARTED.register(server -> {
            if (!server.isDedicatedServer()) return; // yalnızca dedicated sunucuda
            if (!MochiConfig.get().updateCheck) return;
            Thread t = new Thread(MochiServerUpdateChecker::check, "mochipets-server-update-check");
            t.setDaemon(true);
            t.start();
        });

        // İstemciye sunucu sürümünü gönder (ServerVersionPayload), sonra
        // bekleyen yeni sürüm varsa VE oyuncu op ise chat'e bildir.
        ServerPlayConnectionEvents.JOIN.register((handler, sender, server) -> {
            ServerPlayer player = handler.getPlayer();
            if (ServerPlayNetworking.canSend(player, MochiNetworking.ServerVersionPayload.TYPE)) {
                ServerPlayNetworking.send(player,
                    new MochiNetworking.ServerVersionPayload(MochiVersions.modVersion()));
            }
            String newest = pending;
            if (newest == null) return;
            if (server.getPlayerList().isOp(player.nameAndId())) {
                player.sendSystemMessage(Component.translatable("mochipets.msg.update_server",
                    newest, MochiVersions.modVersion(), "https://modrinth.com/mod/adorable-mochi-pets"));
            }
        });
    }

    private static void check() {
        String current = MochiVersions.modVersion();
        String latest = MochiVersions.fetchLatest(MochiVersions.mcVersion(), current);
        if (latest == null) return;
        if (MochiVersions.isNewer(latest, current)) {
            pending = latest;
            MochiPets.LOG.warn("[MochiPets] YENİ SÜRÜM: {} (sunucuda {}) — {}",
                latest, current, "https://modrinth.com/mod/adorable-mochi-pets");
        } else {
            MochiPets.LOG.info("[MochiPets] sürüm güncel ({}).", current);
        }
    }
}
