/*
 * Sets up the mod on startup: loads the config, runs each registry's init, wires up networking,
 * the tether and the commands, hooks a player-join handler that hands out the guide book, and
 * registers the server update notice. Everything runs once from onInitialize in the order written,
 * and it ends with a log line that gives the colour-variant count.
 */
package pro.raltania.mochipets;

import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback;
import net.fabricmc.fabric.api.networking.v1.ServerPlayConnectionEvents;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.item.ItemStack;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import pro.raltania.mochipets.command.MochiBuildCommand;
import pro.raltania.mochipets.command.MochiCommands;
import pro.raltania.mochipets.command.MochiSelfTestCommand;
import pro.raltania.mochipets.entity.MochiTether;
import pro.raltania.mochipets.entity.MochiVariant;
import pro.raltania.mochipets.item.MochiGuideBook;
import pro.raltania.mochipets.network.MochiNetworking;
import pro.raltania.mochipets.registry.ModBlocks;
import pro.raltania.mochipets.registry.ModCreativeTab;
import pro.raltania.mochipets.registry.ModCriteria;
import pro.raltania.mochipets.registry.ModEntities;
import pro.raltania.mochipets.registry.ModItems;
import pro.raltania.mochipets.registry.ModLootModifiers;
import pro.raltania.mochipets.registry.ModMenus;
import pro.raltania.mochipets.registry.ModSounds;
import pro.raltania.mochipets.registry.ModSpawns;
import pro.raltania.mochipets.registry.ModWorldgen;

/**
 * Mochi Pets mod giriş noktası.
 */
public final class MochiPets implements ModInitializer {

    public static final String MOD_ID = "mochipets";
    /**
     * Shared logger for the whole mod; MochiVersions also writes to it when a version check fails.
     */
    public static final Logger LOG = LoggerFactory.getLogger("MochiPets");

    @Override
    public void onInitialize() {
        // 1) Config'i yükle
        MochiConfig.load();

        // 2) Kayıtları kur (entity / menü / blok / item / ses / criteria / spawn / worldgen / loot / tab)
        ModEntities.init();
        ModMenus.init();
        ModBlocks.init();
        ModItems.init();
        ModSounds.init();
        ModCriteria.init();
        ModSpawns.init();
        ModWorldgen.init();
        ModLootModifiers.init();
        ModCreativeTab.init();

        // 3) Ağ (common), tether ve komutlar
        MochiNetworking.initCommon();
        MochiTether.init();
        MochiCommands.init();
        // Both hooks below only register callbacks; nothing in them runs until the command event
        // fires or a player joins.
        registerCommands();
        registerGuideBookGiver();
        // Sunucu güncelleme duyurusu — op oyunculara chat'e.
        MochiServerUpdateChecker.register();

        LOG.info("[MochiPets] yüklendi — Mochi pet'leri hazır ({} renk morfu)", MochiVariant.count());
    }

    /** Giriş yapan oyuncunun envanterinde rehber kitap yoksa bir tane verir. */
    private static void registerGuideBookGiver() {
        // Runs on the server for every join, so a player who threw the book away gets a new one at
        // the next login. A player who still has one in any slot the inventory reports gets none.
        ServerPlayConnectionEvents.JOIN.register((handler, sender, server) -> {
            ServerPlayer p = handler.player;
            Inventory inv = p.getInventory();
            for (int i = 0; i < inv.getContainerSize(); i++) {
                if (MochiGuideBook.isGuide(inv.getItem(i))) return;  // zaten envanterde
            }
            ItemStack book = MochiGuideBook.create();
            // Inventory.add returns false when the stack could not be placed, for example in a
            // full inventory; the book is then dropped at the player instead.
            if (!inv.add(book)) p.drop(book, false);  // sığmıyorsa düşür, kaybolmasın
        });
    }

    /** Komut kaydı. */
    private static void registerCommands() {
        // The callback may fire each time the server builds its command tree, and it registers
        // both commands on the dispatcher it is given. The environment argument is ignored, so the
        // commands are added in every environment.
        CommandRegistrationCallback.EVENT.register((dispatcher, registry, env) -> {
            MochiBuildCommand.register(dispatcher);
            MochiSelfTestCommand.register(dispatcher);
        });
    }
}
