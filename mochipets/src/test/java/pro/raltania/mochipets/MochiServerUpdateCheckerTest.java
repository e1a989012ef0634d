/*
 * Serves a version list from a local HTTP server and points MochiVersions at it through a system
 * property. It then starts a dedicated game twice: once with only the running version listed, once
 * with a newer one. The finally block undoes the property, the server and the checker's static
 * pending news, since every TestGame here runs in one process.
 */
package pro.raltania.mochipets;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Path;

import com.modrinth.api.VersionServer;
import com.sun.net.httpserver.HttpServer;

import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import pro.raltania.mochipets.network.MochiNetworking;

/** On a dedicated server, an operator who joins after the check is told of a newer version; with the same one, nobody. */
class MochiServerUpdateCheckerTest {

    @Test
    void operatorsAreToldOfANewerVersion(@TempDir Path dir) throws Exception {
        Path list = dir.resolve("versions.json");
        // Port 0 lets the system pick a free port, which is read back below to build the address.
        HttpServer server = VersionServer.start(0, list);
        System.setProperty(MochiVersions.SERVER_PROPERTY, "http://127.0.0.1:" + server.getAddress().getPort());
        try {
            Files.writeString(list, "[{\"version_number\": \"1.0.0\", \"game_versions\": [\"1.21.11\"], \"loaders\": [\"fabric\"]}]");
            TestGame game = new TestGame(true);
            assertTrue(ServerPlayNetworking.canSend(game.player, MochiNetworking.ServerVersionPayload.TYPE), "the client takes the server's version");
            // The list holds only 1.0.0, the version this server runs, so no notice may appear.
            assertFalse(game.play("wait 1", "reload").contains("is out"));

            Files.writeString(list, "[{\"version_number\": \"1.2.0\", \"game_versions\": [\"1.21.11\"], \"loaders\": [\"fabric\"]}]");
            TestGame later = new TestGame(true);
            String out = "";
            // Polls up to 50 times at 0.1 s each, about five seconds in all, until the background
            // check's notice shows.
            for (int i = 0; i < 50 && !out.contains("is out"); i++) out = later.play("wait 0.1", "reload"); // the check runs in the background
            assertTrue(out.contains("[chat] Mochi Pets 1.2.0 is out (this server has 1.0.0): https://modrinth.com/mod/adorable-mochi-pets"), out);
        } finally {
            System.clearProperty(MochiVersions.SERVER_PROPERTY);
            server.stop(0);
            Field pending = MochiServerUpdateChecker.class.getDeclaredField("pending"); // a real server is a new process: no news left over
            pending.setAccessible(true);
            pending.set(null, null);
        }
    }
}
