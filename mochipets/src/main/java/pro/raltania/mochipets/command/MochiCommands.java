/*
 * Registers the /mochi command tree and runs each subcommand against the calling player's own
 * tamed pets. Pets are found in two ways: owned() scans every level on the server for live, tame
 * MochiEntity instances whose owner UUID matches the caller, while guard, archer and dragon only
 * search the caller's current level within 32 blocks. Each handler returns 0 when the source has
 * no player, and otherwise a count that becomes the command result. All feedback uses translation
 * keys, so the wording lives in language files.
 */
package pro.raltania.mochipets.command;

import java.util.UUID;

import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.entity.EntityTypeTest;

import pro.raltania.mochipets.entity.MochiDragon;
import pro.raltania.mochipets.entity.MochiEntity;
import pro.raltania.mochipets.entity.MochiModes;
import pro.raltania.mochipets.entity.MochiMood;
import pro.raltania.mochipets.entity.MochiTether;

/**
 * /mochi — commands acting on the caller's own pets; `/mochi follow` un-parks
 * every pet that player owns, wherever it is.
 */
public final class MochiCommands {
    public static void init() {
        // The tree is added through Fabric's registration callback each time a dispatcher is
        // built, not directly here; none of the eight subcommands takes arguments or has a
        // permission requirement.
        CommandRegistrationCallback.EVENT.register((dispatcher, registryAccess, env) -> {
            var root = Commands.literal("mochi")
                    .then(Commands.literal("list").executes(ctx -> list(ctx.getSource())))
                    .then(Commands.literal("call").executes(ctx -> call(ctx.getSource())))
                    .then(Commands.literal("home").executes(ctx -> home(ctx.getSource())))
                    .then(Commands.literal("guard").executes(ctx -> guard(ctx.getSource())))
                    .then(Commands.literal("follow").executes(ctx -> follow(ctx.getSource())))
                    .then(Commands.literal("archer").executes(ctx -> archer(ctx.getSource())))
                    .then(Commands.literal("dragon").executes(ctx -> dragon(ctx.getSource())))
                    .then(Commands.literal("bond").executes(ctx -> bond(ctx.getSource())));
            dispatcher.register(root);
        });
    }

    /**
     * Searches only entities the levels currently hold, so a pet in an unloaded area is not
     * returned; the list is grouped by level in the order getAllLevels yields them.
     */
    private static java.util.List<MochiEntity> owned(MinecraftServer server, UUID owner) {
        java.util.List<MochiEntity> out = new java.util.ArrayList<>();
        for (ServerLevel lvl : server.getAllLevels()) {
            out.addAll(lvl.getEntities(EntityTypeTest.forClass(MochiEntity.class),
                    m -> m.isAlive() && m.isTame() && owner.equals(m.ownerUuid())));
        }
        return out;
    }

    private static int list(CommandSourceStack src) {
        ServerPlayer p = src.getPlayer();
        // Console and command-block sources have no player, so they get no feedback and a result
        // of 0.
        if (p == null || src.getServer() == null) {
            return 0;
        }
        java.util.List<MochiEntity> pets = owned(src.getServer(), p.getUUID());
        if (pets.isEmpty()) {
            src.sendSuccess(() -> Component.translatable("mochipets.cmd.none"), false);
            return 0;
        }
        src.sendSuccess(() -> Component.translatable("mochipets.cmd.list_head", pets.size()), false);
        for (MochiEntity m : pets) {
            net.minecraft.core.BlockPos b = m.blockPosition();
            Component dim = MochiTether.dimensionName((ServerLevel) m.level());
            // The first matching flag wins, in the order sit, guard, home, perch, so a pet that is
            // both sitting and guarding is listed as sit; a pet with none of these flags shows as
            // follow.
            String state = m.isOrderedToSit() ? "sit" : m.isGuarding() ? "guard"
                    : m.isWandering() ? "home" : m.isPerched() ? "perch" : "follow";
            src.sendSuccess(() -> Component.translatable("mochipets.cmd.list_row",
                    m.getName(), m.mochiLevel(), Component.translatable("mochipets.state." + state),
                    dim, b.getX(), b.getY(), b.getZ()), false);
        }
        return pets.size();
    }

    private static int call(CommandSourceStack src) {
        ServerPlayer p = src.getPlayer();
        if (p == null || src.getServer() == null) {
            return 0;
        }
        int n = 0;
        for (MochiEntity m : owned(src.getServer(), p.getUUID())) {
            // Pets already in the player's level and closer than 20 blocks (squared distance below
            // 400) are skipped, as are pets whose bring returns false; for example, a pet 15
            // blocks away gives 225, so it is not moved or counted.
            if ((m.level() == p.level() && m.distanceToSqr(p) < 20.0 * 20.0)
                    || !MochiTether.bring(m, p)) {
                continue;
            }
            n++;
        }
        // The loop counter is copied into a final local so the feedback lambda can capture it.
        int called = n;
        src.sendSuccess(() -> called > 0
                ? Component.translatable("mochipets.whistle.called", called)
                : Component.translatable("mochipets.whistle.none"), false);
        return called;
    }

    private static int guard(CommandSourceStack src) {
        ServerPlayer p = src.getPlayer();
        if (p == null) {
            return 0;
        }
        int n = 0;
        // The player's box grows by 32 blocks on every side, so only pets in the same level and
        // near the player are affected; perched pets are left out.
        for (MochiEntity m : p.level().getEntitiesOfClass(MochiEntity.class,
                p.getBoundingBox().inflate(32.0), e -> e.isAlive() && e.isTame()
                        && p.getUUID().equals(e.ownerUuid()) && !e.isPerched())) {
            // Each pet's guard state flips on its own, so pets that start in different states stay
            // different after the command.
            m.toggleGuard();
            n++;
        }
        int done = n;
        src.sendSuccess(() -> Component.translatable("mochipets.cmd.guard", done), false);
        return done;
    }

    private static int archer(CommandSourceStack src) {
        ServerPlayer p = src.getPlayer();
        if (p == null) {
            return 0;
        }
        int n = 0;
        for (MochiEntity m : p.level().getEntitiesOfClass(MochiEntity.class,
                p.getBoundingBox().inflate(32.0), e -> e.isAlive() && e.isTame()
                        && p.getUUID().equals(e.ownerUuid()) && !e.isPerched())) {
            // Sends one message per pet, reporting the state that toggleArcherStance returns after
            // the flip.
            boolean on = m.toggleArcherStance();
            src.sendSuccess(() -> Component.translatable(
                    on ? "mochipets.cmd.archer_on" : "mochipets.cmd.archer_off", m.getName()), false);
            n++;
        }
        return n;
    }

    private static int dragon(CommandSourceStack src) {
        ServerPlayer p = src.getPlayer();
        if (p == null) {
            return 0;
        }
        int n = 0;
        for (MochiEntity m : p.level().getEntitiesOfClass(MochiEntity.class,
                p.getBoundingBox().inflate(32.0), e -> e.isAlive() && e.isTame()
                        && p.getUUID().equals(e.ownerUuid()))) {
            // Pets that cannot take dragon mode get a message with the level that
            // MochiDragon.dragonLevel() reports and are not counted.
            if (!MochiModes.togglable(m, MochiModes.DRAGON)) {
                src.sendSuccess(() -> Component.translatable("mochipets.cmd.dragon_locked",
                        m.getName(), MochiDragon.dragonLevel()), false);
                continue;
            }
            boolean on = m.toggleMode(MochiModes.DRAGON);
            src.sendSuccess(() -> Component.translatable(
                    on ? "mochipets.cmd.dragon_on" : "mochipets.cmd.dragon_off", m.getName()), false);
            n++;
        }
        return n;
    }

    private static int follow(CommandSourceStack src) {
        ServerPlayer p = src.getPlayer();
        if (p == null || src.getServer() == null) {
            return 0;
        }
        int n = 0;
        // Uses the server-wide search, so parked pets in other dimensions are freed too; only pets
        // whose releaseParks returns true are counted.
        for (MochiEntity m : owned(src.getServer(), p.getUUID())) {
            if (m.releaseParks()) n++;
        }
        int freed = n;
        src.sendSuccess(() -> Component.translatable("mochipets.cmd.follow", freed), false);
        return freed;
    }

    private static int bond(CommandSourceStack src) {
        ServerPlayer p = src.getPlayer();
        if (p == null || src.getServer() == null) {
            return 0;
        }
        java.util.List<MochiEntity> pets = owned(src.getServer(), p.getUUID());
        if (pets.isEmpty()) {
            src.sendSuccess(() -> Component.translatable("mochipets.cmd.none"), false);
            return 0;
        }
        for (MochiEntity m : pets) {
            src.sendSuccess(() -> Component.translatable("mochipets.cmd.bond_row", m.getName(),
                    m.bond(), MochiMood.MAX,
                    Component.translatable("mochipets.bond." + m.bondKey())), false);
        }
        return pets.size();
    }

    private static int home(CommandSourceStack src) {
        ServerPlayer p = src.getPlayer();
        if (p == null || src.getServer() == null) {
            return 0;
        }
        int n = 0;
        for (MochiEntity m : owned(src.getServer(), p.getUUID())) {
            var home = m.getHomePos();
            // Pets without a home position are skipped and not counted.
            if (home == null) continue;
            // Aims at the centre of the home block at speed 1.2; the boolean from moveTo is
            // ignored, so a pet is counted even when no path was found.
            m.getNavigation().moveTo(home.getX() + 0.5, home.getY(), home.getZ() + 0.5, 1.2);
            n++;
        }
        int sent = n;
        src.sendSuccess(() -> Component.translatable("mochipets.cmd.home", sent), false);
        return sent;
    }

    /**
     * The private constructor blocks instances, since the class only holds static handlers.
     */
    private MochiCommands() {
    }
}
