/*
 * Opens the pet menu by sneak-using a level-5 tame pet wearing a backpack. It checks the screen
 * dump for her stats, a Sharpness 2 enchanted book in menu slot 5 and the numbered buttons, then
 * clicks the buttons one at a time and checks the pet's state after each. Several buttons close or
 * switch the screen, so the menu key reopens it before the next click.
 */
package pro.raltania.mochipets.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import net.minecraft.client.Minecraft;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.Registries;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.enchantment.Enchantments;
import net.minecraft.world.item.enchantment.ItemEnchantments;

import org.junit.jupiter.api.Test;

import pro.raltania.mochipets.TestGame;
import pro.raltania.mochipets.entity.MochiEntity;
import pro.raltania.mochipets.entity.MochiProgression;

/** Sneak-use opens the pet menu; it shows stats, slots and buttons, and each button acts on the pet. */
class MochiMenuScreenTest {

    @Test
    void menuButtonsActOnThePet() {
        TestGame game = new TestGame();
        Minecraft mc = Minecraft.getInstance();
        game.play("summon mochipets:mochi 2 64 2");
        MochiEntity mochi = game.level.getEntitiesOfClass(MochiEntity.class, game.player.getBoundingBox().inflate(8), m -> true).get(0);
        mochi.tame(game.player);
        mochi.addXp(MochiProgression.totalXpFor(5));
        mochi.setBackpack(true);

        // An enchanted book holding Sharpness 2 is built through the level's registry lookup, so
        // the menu has an enchantment line to list.
        ItemEnchantments.Mutable spell = new ItemEnchantments.Mutable(ItemEnchantments.EMPTY);
        spell.set(game.level.registryAccess().lookupOrThrow(Registries.ENCHANTMENT).getOrThrow(Enchantments.SHARPNESS), 2);
        ItemStack book = new ItemStack(Items.ENCHANTED_BOOK);
        book.set(DataComponents.STORED_ENCHANTMENTS, spell.toImmutable());
        game.player.getInventory().setItem(1, book);

        // Sneaking turns the interaction into opening the menu. The two slot clicks move the book
        // into menu slot 5, as the dump check confirms.
        String out = game.play("sneak on", "interact mochi", "sneak off", "slot 43", "slot 5", "screen");
        assertInstanceOf(MochiMenuScreen.class, mc.screen);
        // The bracketed numbers are button indexes as the dump prints them. "Bag 0/9" matches the
        // nine slots a level-5 backpack opens.
        for (String seen : new String[] {"Lv.5 ", "Health ", "Bond ", "State: Following", "slot 5: 1 minecraft:enchanted_book", "• enchantment.minecraft.sharpness",
                "[0] Pet", "[1] Bag 0/9", "[3] Remove backpack", "[6] Sit", "[8] Put down", "[11] Upgrade armor"})
            assertTrue(out.contains(seen), seen + " in\n" + out);

        // One tick after the Pet click lets the bounce start before the render is read.
        assertTrue(game.play("click Pet", "tick 1", "render mochi").contains("[last triggered bounce]"), "petted: she bounces");
        game.play("click Guard");
        assertTrue(mochi.isGuarding());
        game.play("click Sit");
        // Sit clears guarding, and Home below clears sitting, so each of these buttons replaces
        // the mode before it.
        assertTrue(mochi.isOrderedToSit() && !mochi.isGuarding());
        game.play("click Home");
        assertTrue(mochi.isWandering() && !mochi.isOrderedToSit());
        // Acorns are given before Upgrade armor; one upgrade must bring her to armor tier 1.
        game.play("give mochipets:acorn 8", "click Upgrade armor");
        assertEquals(1, mochi.armorTier());
        game.play("click Bag");
        assertInstanceOf(MochiBagScreen.class, mc.screen);
        // The menu is reopened after the bag screen because Remove backpack lives on the menu.
        game.play("close", "key open_menu", "click Remove backpack");
        assertFalse(mochi.hasBackpack());

        // She is perched before the menu reopens so that Put down has something to undo. The Throw
        // check at the end does the same and also expects the yeet advancement.
        game.play("close", "key perch", "key open_menu", "click Put down");
        assertFalse(mochi.isPerched());
        game.play("close", "key perch", "key open_menu");
        assertTrue(mochi.isPerched());
        assertTrue(game.play("click Throw").contains("[advancement] mochipets:yeet") && !mochi.isPerched());
    }
}
