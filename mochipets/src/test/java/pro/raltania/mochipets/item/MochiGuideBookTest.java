package pro.raltania.mochipets.item;

import static org.junit.jupiter.api.Assertions.assertEquals;

import net.minecraft.world.entity.player.Inventory;

import org.junit.jupiter.api.Test;

import pro.raltania.mochipets.TestGame;

/** The guide book is given on join, once: a player who has it gets no second one. */
class MochiGuideBookTest {

    private static int books(Inventory inv) {
        int n = 0;
        // Counts every guide book across all slots, adding up stack sizes.
        for (int i = 0; i < inv.getContainerSize(); i++) if (MochiGuideBook.isGuide(inv.getItem(i))) n += inv.getItem(i).getCount();
        return n;
    }

    @Test
    void givenOnceOnJoin() {
        TestGame game = new TestGame();
        assertEquals(1, books(game.player.getInventory()));
        // Two reloads must not give a second book.
        game.play("reload", "reload");
        assertEquals(1, books(game.player.getInventory()));
        // The book given on join is in slot 0.
        assertEquals("Mochi Pets", game.player.getInventory().getItem(0).getHoverName().getString());
    }
}
