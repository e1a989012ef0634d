/*
 * Feeds MochiVersions.fetchLatest a list that mixes game versions and loaders, then checks the
 * ordering rules of isNewer.
 */
package pro.raltania.mochipets;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;

import com.modrinth.api.VersionServer;
import com.sun.net.httpserver.HttpServer;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The newest version for the game version comes from the version server; any failure gives null. */
class MochiVersionsTest {

    @Test
    void newestForTheGameVersionOrNull(@TempDir Path dir) throws Exception {
        // Only the first two entries match 1.21.11 on fabric; the third is for another game
        // version and the fourth for another loader.
        Path list = Files.writeString(dir.resolve("versions.json"), """
                [{"version_number": "1.9.0", "game_versions": ["1.21.11"], "loaders": ["fabric"]},
                 {"version_number": "1.10.2+mc", "game_versions": ["1.21.11"], "loaders": ["fabric"]},
                 {"version_number": "2.0.0", "game_versions": ["1.22"], "loaders": ["fabric"]},
                 {"version_number": "1.11.0", "game_versions": ["1.21.11"], "loaders": ["neoforge"]}]""");
        HttpServer server = VersionServer.start(0, list);
        try {
            System.setProperty(MochiVersions.SERVER_PROPERTY, "http://127.0.0.1:" + server.getAddress().getPort());
            // 1.10.2+mc wins over 1.9.0, so parts compare as numbers rather than text, and the
            // suffix stays in the returned string.
            assertEquals("1.10.2+mc", MochiVersions.fetchLatest("1.21.11", "1.0.0"));
            assertNull(MochiVersions.fetchLatest("1.20", "1.0.0"));
        } finally {
            server.stop(0);
        }
        // With the server stopped the request fails, and fetchLatest answers null instead of
        // throwing.
        assertNull(MochiVersions.fetchLatest("1.21.11", "1.0.0"), "server gone");
        System.clearProperty(MochiVersions.SERVER_PROPERTY);
        assertTrue(MochiVersions.isNewer("1.10.0", "1.9.9"));
        // A missing trailing part counts as zero: 1.2.1 is newer than 1.2, while 1.2.0 is not.
        assertTrue(MochiVersions.isNewer("1.2.1", "1.2"));
        assertFalse(MochiVersions.isNewer("1.2.0", "1.2"));
        // A version with a dash suffix is not newer than the same version without one.
        assertFalse(MochiVersions.isNewer("1.0.0-beta", "1.0.0"));
    }
}
