package pro.raltania.mochipets;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.Reader;
import java.io.Writer;
import java.nio.file.Files;
import java.nio.file.Path;

import net.fabricmc.loader.api.FabricLoader;

/**
 * Yapılandırma: değerler {@code config/mochipets.json}'dan Gson ile okunur;
 * dosya yoksa ya da okunamazsa varsayılanlar kullanılır ve diske yazılır.
 */
public final class MochiConfig {

    /** Render ölçeği çarpanı. */
    public float renderScale = 1.0f;
    /** Hitbox genişliği (blok). */
    public float hitboxWidth = 0.58f;
    /** Hitbox yüksekliği (blok). */
    public float hitboxHeight = 0.55f;
    /** Güncelleme denetimi açık mı. */
    public boolean updateCheck = true;

    public double yeetPower = 0.95;
    /** Evcilleştirme şansı (1/x). */
    public int tameChanceOneIn = 3;
    public double attackDamage = 2.0;

    /** Yanak kesesi slot sayısı. */
    public int cheekPouchSlots = 5;
    /** İnşa hızı çarpanı. */
    public double buildSpeed = 1.0;
    /** İnşa planı için en çok blok sayısı. */
    public int maxBuildBlocks = 1024;
    public boolean ownerDefense = true;
    public boolean itemStealing = true;
    public boolean cheekPouch = true;
    public boolean oreAlert = true;

    public boolean naturalSpawn = true;

    public boolean realShoulderMount = true;

    /* ---- omuz oturuşu: konum, ölçek ve dönüş ---- */
    public double shoulderX = 0.34;
    public double shoulderY = -0.01;
    public double shoulderZ = -0.04;
    public double shoulderScale = 0.55;
    public double shoulderRotX = 180.0;
    public double shoulderRotY = 0.0;
    public double shoulderRotZ = 0.0;

    private static MochiConfig INSTANCE;
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();

    private MochiConfig() {}

    public static MochiConfig get() {
        if (INSTANCE == null) load();
        return INSTANCE;
    }

    /** Dosyayı en fazla saniyede bir diskten yeniden okur; okunamazsa eldeki değerler kalır. */
    public static MochiConfig live() {
        long now = System.currentTimeMillis();
        if (INSTANCE == null) { load(); lastLiveReload = now; return INSTANCE; }
        if (now - lastLiveReload > 1000L) {
            lastLiveReload = now;
            Path p = path();
            if (Files.exists(p)) {
                try (Reader r = Files.newBufferedReader(p)) {
                    MochiConfig cfg = GSON.fromJson(r, MochiConfig.class);
                    if (cfg != null) INSTANCE = cfg;
                } catch (Exception ignored) {
                }
            }
        }
        return INSTANCE;
    }

    private static long lastLiveReload;

    private static Path path() {
        return FabricLoader.getInstance().getConfigDir().resolve("mochipets.json");
    }

    public static void load() {
        MochiConfig cfg = null;
        Path p = path();
        if (Files.exists(p)) {
            try (Reader r = Files.newBufferedReader(p)) {
                cfg = GSON.fromJson(r, MochiConfig.class);
            } catch (Exception e) {
                MochiPets.LOG.warn("[MochiPets] config okunamadı, varsayılan kullanılıyor: {}", e.toString());
            }
        }
        if (cfg == null) cfg = new MochiConfig();
        INSTANCE = cfg;
        save();
    }

    /** Geçerli değerleri diske yazar. */
    public static void save() {
        if (INSTANCE == null) return;
        try (Writer w = Files.newBufferedWriter(path())) {
            GSON.toJson(INSTANCE, w);
        } catch (Exception e) {
            MochiPets.LOG.warn("[MochiPets] config yazılamadı: {}", e.toString());
        }
    }
}
