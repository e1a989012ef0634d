/*
 * Registers /mochi selftest, which takes the player running it, asks MochiEntity.nearestOwned for
 * a Mochi within a 32.0 radius, and logs that Mochi's build-goal inventory counters and contract
 * check to the server console. Results go only to the log; the command returns 1 after logging the
 * counters and 0 when no Mochi or no inventory is found.
 */
package pro.raltania.mochipets.command;

import com.mojang.brigadier.CommandDispatcher;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.server.level.ServerPlayer;

import pro.raltania.mochipets.MochiPets;
import pro.raltania.mochipets.build.BuildInventory;
import pro.raltania.mochipets.entity.MochiEntity;

/**
 * {@code /mochi selftest} — logs the nearest owned Mochi's build inventory
 * counters and whether its placement contract holds to the server console.
 */
public final class MochiSelfTestCommand {
    private MochiSelfTestCommand() {}

    public static void register(CommandDispatcher<CommandSourceStack> d) {
        d.register(Commands.literal("mochi")
                .then(Commands.literal("selftest")
                        .executes(ctx -> {
                            // Throws a command exception for a source that is not a player, so a
                            // console run fails here.
                            ServerPlayer p = ctx.getSource().getPlayerOrException();
                            MochiEntity m = MochiEntity.nearestOwned(p, 32.0);
                            if (m == null) { MochiPets.LOG.info("[MochiPets][selftest] yakında sahipli Mochi yok"); return 0; }
                            BuildInventory inv = m.buildGoal().inventory();
                            // A null inventory is logged apart from a missing Mochi; both cases
                            // return 0.
                            if (inv == null) { MochiPets.LOG.info("[MochiPets][selftest] inşaat hiç başlamadı"); return 0; }
                            MochiPets.LOG.info("[MochiPets][selftest] placed={} consumed={} contract={}",
                                    inv.placed(), inv.consumed(), inv.contractHolds() ? "OK" : "VIOLATED");
                            return 1;
                        })));
    }
}
