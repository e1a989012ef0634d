/*
 * Checks pet creation, taming, care and saving through TestGame sessions. Helpers read entities
 * back from the level: saved serializes one pet, mochis lists the pets, looks turns each pet into
 * a string of UUID, variant, personality, tint and size, and tameMochi spawns a pet already owned
 * by the player. The shared tame chance is changed only inside try and restored in finally. The
 * care test is one long sequence in which each step relies on the inventory slots and state left
 * by the step before.
 */
package pro.raltania.mochipets.entity;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.EnumSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.storage.TagValueOutput;

import org.junit.jupiter.api.Test;

import pro.raltania.mochipets.MochiConfig;
import pro.raltania.mochipets.TestGame;
import pro.raltania.mochipets.registry.ModEntities;

/** Wild Mochi, taming (and its advancement), right-click care. */
class MochiEntityTest {

    /**
     * Serializes without the id and without registry context, which is enough to read raw fields
     * such as GeneA.
     */
    private static CompoundTag saved(Entity e) {
        TagValueOutput out = TagValueOutput.createWithoutContext();
        e.saveWithoutId(out);
        return out.buildResult();
    }

    private static List<MochiEntity> mochis(TestGame game) {
        return game.level.getAllEntities().stream().filter(e -> e instanceof MochiEntity).map(e -> (MochiEntity) e).toList();
    }

    /**
     * One string per pet in a set, so comparing two sets checks that every pet kept her look,
     * whatever the list order.
     */
    private static Set<String> looks(TestGame game) {
        return mochis(game).stream().map(m -> m.getUUID() + " " + m.getVariant() + " " + m.personality() + " " + m.tintId() + " " + m.sizeStep())
                .collect(Collectors.toSet());
    }

    /**
     * She is tamed before addFreshEntity, so she joins the level already owned, standing at
     * 1.5,64,1.5.
     */
    private static MochiEntity tameMochi(TestGame game) {
        MochiEntity mochi = ModEntities.MOCHI.create(game.level, EntitySpawnReason.SPAWN_ITEM_USE);
        mochi.snapTo(1.5, 64, 1.5, 0f, 0f);
        mochi.tame(game.player);
        game.level.addFreshEntity(mochi);
        return mochi;
    }

    @Test
    void wildMochiTakesHerLooksFromTheBiomeAndKeepsThem() {
        // Two biomes, each with the variants that count as its palette. A pet is local when her
        // GeneA id maps into that set.
        Map<String, Set<MochiVariant>> palettes = Map.of(
                "minecraft:snowy_plains", EnumSet.of(MochiVariant.SNOW, MochiVariant.CLOUD, MochiVariant.SKY, MochiVariant.ASH, MochiVariant.CLASSIC),
                "minecraft:cherry_grove", EnumSet.of(MochiVariant.BUBBLEGUM, MochiVariant.ROSE, MochiVariant.PEACH, MochiVariant.CORAL));
        for (Map.Entry<String, Set<MochiVariant>> biome : palettes.entrySet()) {
            TestGame game = new TestGame();
            List<String> lines = new ArrayList<>(List.of("biome " + biome.getKey()));
            // Forty pets spread along x from -20 to 19, with z cycling through 3 to 7.
            for (int i = 0; i < 40; i++) lines.add("summon mochipets:mochi " + (i - 20) + " 64 " + (i % 5 + 3));
            game.play(lines.toArray(String[]::new));
            // The biome's palette gives one allele (18% of picks are off-palette); personality, tint and size are rolled.
            long local = mochis(game).stream().filter(m -> biome.getValue().contains(MochiVariant.byId(saved(m).getIntOr("GeneA", -1)))).count();
            // 24 of 40 is 60%, set below the expected 82% on-palette share so that random rolls
            // rarely fail the check.
            assertTrue(local >= 24, biome.getKey() + ": " + local + " of 40 from the palette");
            Set<String> looks = looks(game);
            // More than one distinct value of each rolled trait among 40 pets shows the traits are
            // not fixed.
            assertTrue(mochis(game).stream().map(MochiEntity::personality).distinct().count() > 1
                    && mochis(game).stream().map(MochiEntity::tintId).distinct().count() > 1
                    && mochis(game).stream().map(MochiEntity::sizeStep).distinct().count() > 1);
            game.play("reload");
            // After the reload the looks set must match the one taken before it.
            assertEquals(looks, looks(game), "saved and loaded");
        }
    }

    @Test
    void feedingTamesAWildMochiOneTryInN() {
        TestGame game = new TestGame();
        MochiConfig cfg = MochiConfig.get();
        // The old chance is kept so finally can restore the shared config.
        int chance = cfg.tameChanceOneIn;
        try {
            game.play("summon mochipets:mochi 2 64 2");
            MochiEntity mochi = mochis(game).get(0);
            assertTrue(game.play("interact mochi").contains("interact: PASS"), "the guide book is no food");
            // A one-in-a-million chance makes the first treat fail to tame almost surely;
            // one-in-one then makes the next treat succeed.
            cfg.tameChanceOneIn = 1_000_000;
            game.play("give mochipets:mochi_treat 3", "select 1", "interact mochi");
            assertFalse(mochi.isTame());
            cfg.tameChanceOneIn = 1;
            String out = game.play("interact mochi");
            assertTrue(mochi.isOwnedBy(game.player) && mochi.isOrderedToSit());
            // the event meets its own advancement, and no other
            assertTrue(out.contains("[advancement] mochipets:tamed") && out.split("\\[advancement]").length == 2, out);
            // Three treats are given and two tries made, leaving one, so each try costs one treat.
            assertEquals(1, game.player.getInventory().getItem(1).getCount(), "one treat a try");
        } finally {
            cfg.tameChanceOneIn = chance;
        }
    }

    @Test
    void rightClickCare() {
        TestGame game = new TestGame();
        MochiEntity mochi = tameMochi(game);
        // Eight treats go to slot 1; the first one feeds her.
        game.play("give mochipets:mochi_treat 8", "select 1", "interact mochi");
        assertTrue(mochi.xp() > 0 && mochi.bond() > MochiMood.START, "fed: XP and bond");
        game.play("interact mochi");
        // The second treat goes into her cheek pouch because she is not hungry.
        assertEquals(1, mochi.pouchFilled(), "not hungry: into the cheek pouch");
        game.play("data mochi Health 10", "interact mochi");
        // With health set to 10, the third treat heals her, and 8 minus 3 leaves 5 treats.
        assertTrue(mochi.getHealth() > 10 && game.player.getInventory().getItem(1).getCount() == 5, "hurt, still in love: healed, the treat eaten");

        // Using slot 2 before anything is given there toggles sitting on, and the next use toggles
        // it off.
        game.play("select 2", "interact mochi");
        assertTrue(mochi.isOrderedToSit());
        game.play("interact mochi");
        assertFalse(mochi.isOrderedToSit());

        game.play("give mochipets:mochi_bed", "select 2", "interact mochi");
        // Using the bed sets home at her block position; using it again clears home.
        assertEquals(mochi.blockPosition(), mochi.getHomePos());
        game.play("interact mochi");
        assertNull(mochi.getHomePos());

        // The backpack, given into slot 3, is refused below level 5 and stays there. At level 5
        // she wears it and the slot empties.
        String out = game.play("give mochipets:mochi_backpack", "select 3", "interact mochi");
        assertTrue(out.contains("[chat] Mochi can wear a backpack from level 5") && !mochi.hasBackpack(), out);
        mochi.addXp(MochiProgression.totalXpFor(5));
        game.play("interact mochi");
        assertTrue(mochi.hasBackpack() && game.player.getInventory().getItem(3).isEmpty());

        // The saddle, given into the now-empty slot 3, lets the player ride her; sneaking for one
        // tick dismounts.
        game.play("give minecraft:saddle", "select 3", "interact mochi");
        assertSame(mochi, game.player.getVehicle());
        game.play("sneak on", "tick 1"); // off again

        // A dragon eats to restore 30% of her flight stamina.
        mochi.addXp(MochiProgression.totalXpFor(20));
        // The level-20 XP added above lets the dragon key change her form; two ticks let the
        // change take effect.
        game.play("sneak off", "key dragon", "tick 2");
        assertTrue(mochi.isDragonForm());
        int max = MochiDragon.maxFlight(mochi.mochiLevel());
        mochi.dragonStamina = 0;
        game.play("select 1", "interact mochi");
        // Feeding from slot 1 with stamina at 0 restores 30% of the maximum using integer
        // division; for a maximum of 1000 that is 300.
        assertEquals(max * 30 / 100, mochi.dragonStamina);
    }

    /** Leaving and rejoining keeps a pet's level, XP, bond, modes, home, inventory and identity. */
    @Test
    void reloadKeepsThePet() {
        TestGame game = new TestGame();
        MochiEntity mochi = tameMochi(game);
        mochi.setCustomName(Component.literal("Dumpling"));
        // Level-6 XP plus 3 leaves her at level 6 with XP in progress, so both the level and the
        // remainder must survive the reload.
        mochi.addXp(MochiProgression.totalXpFor(6) + 3);
        mochi.setBond(77);
        // Toggling mode 3 changes her mode mask, which the reload must keep.
        mochi.toggleMode(3);
        mochi.getMochiInventory().setItem(1, new ItemStack(Items.APPLE, 3));
        // Using the bed sets her home and makes her wandering; both are checked after the reload.
        game.play("give mochipets:mochi_bed", "select 1", "interact mochi");
        // Every kept field, her UUID and owner included, goes into one string that is compared
        // whole after the reload.
        String before = mochi.getUUID() + " " + mochi.getName().getString() + " " + mochi.ownerUuid() + " " + mochi.getVariant() + " "
                + mochi.personality() + " " + mochi.tintId() + " " + mochi.sizeStep() + " " + mochi.mochiLevel() + " " + mochi.xp() + " "
                + mochi.bond() + " " + mochi.modeMask() + " " + mochi.getHomePos() + " " + mochi.getMochiInventory().getItem(1);

        game.play("reload");
        MochiEntity back = mochis(game).get(0);
        // The reloaded pet is a new object, and the old one is removed.
        assertTrue(back != mochi && mochi.isRemoved());
        assertEquals(before, back.getUUID() + " " + back.getName().getString() + " " + back.ownerUuid() + " " + back.getVariant() + " "
                + back.personality() + " " + back.tintId() + " " + back.sizeStep() + " " + back.mochiLevel() + " " + back.xp() + " "
                + back.bond() + " " + back.modeMask() + " " + back.getHomePos() + " " + back.getMochiInventory().getItem(1));
        // The final check also rejects a mode mask of 4095.
        assertTrue(back.isWandering() && back.mochiLevel() == 6 && back.bond() == 77 && back.modeMask() != 4095, before);
    }
}
