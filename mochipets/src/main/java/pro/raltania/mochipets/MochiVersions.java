/*
 * Reads the installed mod and game versions from the Fabric loader, asks a version server for the
 * newest release of this project for a given game version, and compares dotted version strings.
 * fetchLatest chooses its winner with isNewer, so both follow the same ordering rules.
 */
package pro.raltania.mochipets;

import java.math.BigInteger;
import java.net.URI;
import java.net.URLEncoder;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.charset.StandardCharsets;
import java.time.Duration;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import net.fabricmc.loader.api.FabricLoader;

/**
 * Sürümler: modun ve oyunun sürümü, Modrinth'teki en yeni sürüm, sürüm karşılaştırma.
 */
public final class MochiVersions {

    /** Sürüm sunucusunun adresi; çalıştırmalar ve testler bu ayarla kendi sunucularını gösterir. */
    public static final String SERVER_PROPERTY = "mochipets.versionServer";
    private static final String DEFAULT_SERVER = "https://api.modrinth.com";
    private static final String PROJECT = "adorable-mochi-pets";

    private MochiVersions() {}

    public static String modVersion() {
        return versionOf(MochiPets.MOD_ID);
    }

    public static String mcVersion() {
        return versionOf("minecraft");
    }

    private static String versionOf(String modId) {
        // Falls back to "0" when no mod with that id is loaded; isNewer treats that as older than
        // any version with a non-zero part.
        return FabricLoader.getInstance().getModContainer(modId)
                .map(c -> c.getMetadata().getVersion().getFriendlyString()).orElse("0");
    }

    /** Bu oyun sürümü için yayımlanmış en yeni sürüm; her hatada null (asla fırlatmaz). */
    public static String fetchLatest(String mcVersion, String current) {
        try {
            // Both filters are JSON arrays, URL-encoded as query values, so the quotes and
            // brackets reach the server intact.
            String query = "?loaders=" + URLEncoder.encode("[\"fabric\"]", StandardCharsets.UTF_8)
                    + "&game_versions=" + URLEncoder.encode("[\"" + mcVersion + "\"]", StandardCharsets.UTF_8);
            // When the system property is set, it replaces the base URL. current is used only in
            // the User-Agent and plays no part in choosing the result.
            HttpRequest req = HttpRequest.newBuilder(URI.create(System.getProperty(SERVER_PROPERTY, DEFAULT_SERVER)
                            + "/v2/project/" + PROJECT + "/version" + query))
                    .timeout(Duration.ofSeconds(10))
                    .header("User-Agent", "raltania/mochipets/" + current + " (modrinth.com/mod/" + PROJECT + ")")
                    .build();
            HttpResponse<String> res = HttpClient.newBuilder().connectTimeout(Duration.ofSeconds(10)).build()
                    .send(req, HttpResponse.BodyHandlers.ofString());
            if (res.statusCode() != 200) return null;
            String latest = null;
            for (JsonElement e : JsonParser.parseString(res.body()).getAsJsonArray()) {
                JsonObject v = e.getAsJsonObject();
                // Each entry is checked again for an exact game-version match, so the result never
                // depends only on the server's filtering.
                if (!v.getAsJsonArray("game_versions").contains(new JsonPrimitive(mcVersion))) continue;
                String n = v.get("version_number").getAsString();
                // Keeps the highest version_number according to isNewer; an empty array leaves
                // latest null.
                if (latest == null || isNewer(n, latest)) latest = n;
            }
            return latest;
        } catch (Exception e) {
            MochiPets.LOG.info("[MochiPets] sürüm denetimi yapılamadı: {}", e.toString());
            return null;
        }
    }

    /** {@code a}, {@code b}'den yeni mi? Noktayla ayrılan sayılar sırayla karşılaştırılır ("1.10" > "1.9"); "+..." / "-..." eki sayılmaz. */
    public static boolean isNewer(String a, String b) {
        // Everything from the first + or - onward is dropped, so "1.2.0+build" compares as 1.2.0.
        String[] x = a.split("[+-]", 2)[0].split("\\.");
        String[] y = b.split("[+-]", 2)[0].split("\\.");
        // Missing parts count as 0, so "1.0" against "1" is equal and returns false, while "1.10"
        // against "1.9" is decided at index 1 because 10 > 9.
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int c = part(x, i).compareTo(part(y, i));
            if (c != 0) return c > 0;
        }
        return false;
    }

    /** i. parçanın baştaki rakamları (yoksa 0). */
    private static BigInteger part(String[] parts, int i) {
        // Cuts at the first non-digit: "3rc" gives 3, and "rc1" gives nothing and so 0. BigInteger
        // keeps very long digit runs from overflowing.
        String digits = i < parts.length ? parts[i].replaceAll("\\D.*", "") : "";
        return digits.isEmpty() ? BigInteger.ZERO : new BigInteger(digits);
    }
}
