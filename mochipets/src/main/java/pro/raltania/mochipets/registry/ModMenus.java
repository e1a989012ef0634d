/*
 * Registers two menu types whose client-side construction receives one extra integer, sent as a
 * VAR_INT and passed to the menu as entityId. Registration happens in the static field
 * initialisers, so it runs when the class is first loaded, which calling init guarantees.
 */
package pro.raltania.mochipets.registry;

import net.fabricmc.fabric.api.menu.v1.ExtendedMenuType;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.resources.Identifier;
import net.minecraft.world.inventory.MenuType;

import pro.raltania.mochipets.inventory.MochiBagMenu;
import pro.raltania.mochipets.inventory.MochiMenu;

public final class ModMenus {

    /**
     * The factory lambda builds the menu from the sync id, the player inventory and the decoded
     * integer. The server must send that integer when it opens this menu.
     */
    public static final MenuType<MochiMenu> MOCHI_MENU = Registry.register(
            BuiltInRegistries.MENU,
            Identifier.fromNamespaceAndPath("mochipets", "mochi"),
            new ExtendedMenuType<>(
                    (syncId, inv, entityId) -> new MochiMenu(syncId, inv, entityId),
                    ByteBufCodecs.VAR_INT));

    /**
     * Uses the same opening data shape as MOCHI_MENU, one VAR_INT decoded into the entity id.
     */
    public static final MenuType<MochiBagMenu> MOCHI_BAG_MENU = Registry.register(
            BuiltInRegistries.MENU,
            Identifier.fromNamespaceAndPath("mochipets", "mochi_bag"),
            new ExtendedMenuType<>(
                    (syncId, inv, entityId) -> new MochiBagMenu(syncId, inv, entityId),
                    ByteBufCodecs.VAR_INT));

    /**
     * The body is empty because the work is in the static initialisers. Call it during mod setup,
     * before registries freeze, so the fields register in time.
     */
    public static void init() {
        // Referenced to trigger loading.
    }

    private ModMenus() {}
}
