package pro.raltania.mochipets;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.Reader;
import java.io.Writer;
import java.nio.file.Files;
import java.nio.file.Path;

import net.fabricmc.loader.api.FabricLoader;

/**
 * Basit JSON config (Gson ile). config/mochipets.json yolunda düzenlenebilir.
 */
public final class MochiConfig {

    /** Mochi pet'lerinin görsel boyut çarpanı (1.0 = normal). */
    public float renderScale = 1.0F;

    public boolean updateCheck = true;

    public double yeetPower = 0.95;

    /** Bir besinin evcil yapma ihtimali (1 / x). */
    public int tameChanceOneIn = 3;

    /** Pet'in temel vuruş gücü. */
    public double attackDamage = 2.0;
    public int cheekPouchSlots = 5;
    /** İnşa hızı çarpanı. */
    public double buildSpeed = 1.0;
    /** İnşa planı için en çok blok sayısı. */
    public int maxBuildBlocks = 1024;
    public boolean ownerDefense = true;
    public boolean itemStealing = true;

    public boolean cheekPouch = true;        // keseden item taşıma
    public boolean oreAlert = true;          // maden yakınlığı ilanı
    public boolean naturalSpawn = true;      // doğada Mochi doğması
    public boolean crossDimensionFollow = true; // boyut değişiminde takip
    public boolean voidRescue = true;        // boşluğa düşmeden kurtar
    public boolean lostWarning = true;       // kullanıcı çok uzaklaşınca uyar
    public boolean soulIndestructible = true;
    /** Can düşükken geri çekil. */
    public boolean retreatWhenHurt = true;
    public int retreatHealthPercent = 25;
    /** Çok sert moblardan uzak dur. */
    public boolean avoidDeadlyMobs = true;
    /** Nötr mob'lara da saldır. */
    public boolean attackNeutralMobs = false;
    /** Akıllı takip. Kapatınca düz takip. */
    public boolean smartFollow = true;
    /** Nether'de doğma. */
    public boolean netherSpawn = true;

    /** Biyoma göre renk varyantları. */
    public boolean biomeVariants = true;
    public boolean petGifts = true;
    /** Hediye aralığı (dakika). */
    public int giftIntervalMinutes = 5;
    /** Maden keşfini chat'e yaz. */
    public boolean oreChat = true;
    /** Yerdeki eşyaları toplayıp keseye alır. */
    public boolean backpackPickup = true;
    public boolean fireproof = true;
    public boolean petPlay = true;

    public boolean companionWatch = true;
    /** Tehlikeli bloklardan kaçın. */
    public boolean hazardAvoidance = true;

    public boolean bondSystem = true;
    /** Depolar arası item taşıma. */
    public boolean depotDelivery = true;
    public boolean archery = true;
    public int archeryLevel = 18;
    public boolean dragonForm = true;
    public int dragonLevel = 20;
    public boolean waterRescue = true;
    public boolean mining = true;

    /** Omuzdaki pet gerçek 3D modeliyle omuzda otursun; shoulder* değerleri ofset, ölçek ve dönüştür. */
    public boolean realShoulderMount = true;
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

    /**
     * The first call loads from disk, and that load may write the default file.
     */
    public static MochiConfig get() {
        if (INSTANCE == null) load();
        return INSTANCE;
    }

    /** Config'i dosyadan en fazla saniyede bir kez yeniden okur. */
    private static long lastLiveReload = 0L;

    /**
     * Rereads the file at most about once a second and swaps in a new object, so a reference taken
     * from an earlier call keeps the old values. A missing, empty or unreadable file leaves the
     * current config in place. Unlike load(), this never writes to disk.
     */
    public static MochiConfig live() {
        long now = System.currentTimeMillis();
        if (INSTANCE == null) { load(); lastLiveReload = now; return INSTANCE; }
        // The timestamp moves even when the read fails, so a broken file is retried at most once a
        // second, not on every call.
        if (now - lastLiveReload > 1000L) {
            lastLiveReload = now;
            Path p = path();
            if (Files.exists(p)) {
                try (Reader r = Files.newBufferedReader(p)) {
                    MochiConfig cfg = GSON.fromJson(r, MochiConfig.class);
                    // Gson returns null for an empty file, and that case keeps the existing
                    // config.
                    if (cfg != null) INSTANCE = cfg;
                } catch (Exception ignored) { /* dosya okunamazsa mevcut config kalsın */ }
            }
        }
        return INSTANCE;
    }

    private static Path path() {
        return FabricLoader.getInstance().getConfigDir().resolve("mochipets.json");
    }

    /**
     * A missing file gives defaults and writes them out. An unreadable file gives defaults in
     * memory only and is left untouched. Gson builds the object through the no-arg constructor, so
     * keys absent from the JSON keep their field defaults, and the save here adds them to the
     * file.
     */
    public static void load() {
        MochiConfig cfg = null;
        boolean broken = false;
        Path p = path();
        if (Files.exists(p)) {
            try (Reader r = Files.newBufferedReader(p)) {
                cfg = GSON.fromJson(r, MochiConfig.class);
            } catch (Exception e) {
                broken = true;
                MochiPets.LOG.warn("[MochiPets] config okunamadı, varsayılan kullanılıyor: {}", e.toString());
            }
        }
        // An empty file also parses to null without counting as broken, so it falls through to
        // defaults and is then overwritten.
        if (cfg == null) cfg = new MochiConfig();
        INSTANCE = cfg;
        if (!broken) save(); // varsayılanları diske yaz (kullanıcı düzenlesin); bozuk dosyanın üstüne yazılmaz
    }

    /** cfg (ayar ekranının düzenlenen kopyası; live() bu arada örneği değiştirmiş olabilir) ayar olur ve diske yazılır. */
    public static void save(MochiConfig cfg) {
        // The given object replaces INSTANCE as is; it is not copied field by field.
        INSTANCE = cfg;
        save();
    }

    public static void save() {
        // Nothing to write before the first load.
        if (INSTANCE == null) return;
        try (Writer w = Files.newBufferedWriter(path())) {
            GSON.toJson(INSTANCE, w);
        } catch (Exception e) {
            MochiPets.LOG.warn("[MochiPets] config yazılamadı: {}", e.toString());
        }
    }
}
