/*
 * Tames a summoned pet with treats, gives her a name, XP and an apple stack, and snapshots her
 * identity and inventory tags. Using the carrier on her removes the entity and marks the held
 * stack occupied. Using the carrier on a block then places an entity whose written tags must equal
 * the snapshot, owned by the same player, at the block's centre. The second test hand-builds an
 * older carrier tag and checks the released pet keeps the stored name and gets size step 3.
 */
package pro.raltania.mochipets.item;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import net.minecraft.core.component.DataComponents;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.component.CustomData;

import org.junit.jupiter.api.Test;

import pro.raltania.mochipets.TestGame;
import pro.raltania.mochipets.entity.MochiEntity;
import pro.raltania.mochipets.registry.ModItems;

/** The carrier takes the player's own pet and sets the same pet down on a block. */
class MochiCarrierItemTest {

    private static MochiEntity mochi(TestGame game) {
        // Returns the first MochiEntity that is not removed, so after a pick-up and release it
        // finds the released pet. orElseThrow fails the test when there is none.
        return (MochiEntity) game.level.getAllEntities().stream().filter(e -> e instanceof MochiEntity && !e.isRemoved()).findFirst().orElseThrow();
    }

    @Test
    void carriesAndReleasesTheSamePet() {
        TestGame game = new TestGame();
        game.play("summon mochipets:mochi 2 64 2", "give mochipets:mochi_treat 64", "select 1");
        MochiEntity pet = mochi(game);
        // Treats are fed up to 40 times because taming may need more than one, and the loop stops
        // as soon as she is tame.
        for (int i = 0; i < 40 && !pet.isTame(); i++) game.play("interact mochi");
        pet.setCustomName(Component.literal("Dumpling"));
        pet.addXp(400);
        pet.getMochiInventory().setItem(1, new ItemStack(Items.APPLE, 3));
        CompoundTag before = new CompoundTag();
        // Identity and inventory go into one tag, and the whole tags are compared later, so any
        // field the carrier drops or changes fails the test.
        pet.writeIdentity(before);
        pet.writeInventory(before);

        game.play("give mochipets:pet_carrier", "select 2", "interact mochi");
        assertTrue(pet.isRemoved() && MochiCarrierItem.isOccupied(game.player.getMainHandItem()));
        // The use targets the block at 6 63 6, and the pet is expected at 6.5 64.0 6.5, the centre
        // of the block above it.
        game.play("useon 6 63 6");
        MochiEntity out = mochi(game);
        CompoundTag after = new CompoundTag();
        out.writeIdentity(after);
        out.writeInventory(after);
        assertEquals(before, after);
        // pet is the removed original, and its level must match the released pet's level, which is
        // above 1 after the added XP.
        assertTrue(out.isOwnedBy(game.player) && out.mochiLevel() > 1 && out.mochiLevel() == pet.mochiLevel());
        assertEquals("6.5 64.0 6.5", out.getX() + " " + out.getY() + " " + out.getZ());
        assertEquals("Dumpling", out.getName().getString());
        assertEquals(3, out.getMochiInventory().getItem(1).getCount());
        assertTrue(!MochiCarrierItem.isOccupied(game.player.getMainHandItem()));
    }

    @Test
    void oldCarrierTagKeepsTheDefaultSize() {
        TestGame game = new TestGame();
        CompoundTag old = new CompoundTag(); // what an older carrier stored
        old.putBoolean("HasPanda", true);
        old.putInt("Variant", 2);
        old.putBoolean("Baby", false);
        old.putString("Name", "Bun");
        ItemStack carrier = new ItemStack(ModItems.PET_CARRIER);
        carrier.set(DataComponents.CUSTOM_DATA, CustomData.of(old));
        game.player.getInventory().add(carrier);
        game.play("select 1", "useon 6 63 6");
        assertEquals("Bun", mochi(game).getName().getString());
        // The old tag stores no size, so 3 is the size step a release falls back to when none is
        // stored.
        assertEquals(3, mochi(game).sizeStep());
    }
}
