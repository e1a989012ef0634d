package pro.raltania.mochipets.command;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;

import pro.raltania.mochipets.MochiConfig;
import pro.raltania.mochipets.build.BuildPlan;
import pro.raltania.mochipets.build.StructureOps;
import pro.raltania.mochipets.entity.MochiEntity;

/**
 * {@code /mochi build house} — creates a small plank house plan
 * and sends the nearest owned Mochi off to build it 5 blocks in front of
 * the player.
 */
public final class MochiBuildCommand {
    private MochiBuildCommand() {}

    public static void register(CommandDispatcher<CommandSourceStack> d) {
        d.register(Commands.literal("mochi")
                .then(Commands.literal("build")
                        .then(Commands.literal("house")
                                .executes(ctx -> buildHouse(ctx)))));
    }

    private static int buildHouse(CommandContext<CommandSourceStack> ctx)
            throws CommandSyntaxException {
        // Fails with a syntax exception when the command is not run by a player.
        ServerPlayer p = ctx.getSource().getPlayerOrException();
        // Only a tamed pet of this player within 16 blocks is picked; with none, nothing is
        // planned and the command returns 0.
        MochiEntity mochi = MochiEntity.nearestOwned(p, 16.0);
        if (mochi == null) { p.sendSystemMessage(Component.translatable("mochipets.msg.bed_none")); return 0; }

        BuildPlan plan = StructureOps.house(8, 8, 4, "minecraft:oak_planks");
        // Facing north from z=100, relative(front, 5) gives z=95 and the offset moves the origin
        // to z=88, so a plan reaching 7 blocks toward +z ends back at z=95.
        Direction front = p.getDirection();
        // The plan grows toward +x and +z from its origin: facing north or west, shift it on ahead.
        BlockPos origin = p.blockPosition().relative(front, 5)
                .offset(Math.min(0, front.getStepX()) * 7, 0, Math.min(0, front.getStepZ()) * 7);
        // begin may refuse the plan; the config's maxBuildBlocks is passed as its block cap.
        boolean started = mochi.buildGoal().begin(plan, origin,
                MochiConfig.get().maxBuildBlocks);
        // A refused start tells the player and returns 0, so the command reports failure.
        if (!started) {
            p.sendSystemMessage(Component.translatable("mochipets.msg.build_blocked"));
            return 0;
        }
        return 1;
    }
}
