// Stand-in for Minecraft's net.minecraft.commands.Commands: the server's dispatcher, the literal builder, running a typed command.
package net.minecraft.commands;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback;
import net.minecraft.network.chat.Component;

public class Commands {
    public enum CommandSelection { DEDICATED, INTEGRATED }

    private final CommandDispatcher<CommandSourceStack> dispatcher = new CommandDispatcher<>();

    /** As with Fabric API's hook at the end of this constructor, mods add their commands here. */
    public Commands(CommandSelection selection, CommandBuildContext context) {
        CommandRegistrationCallback.EVENT.invoker().register(dispatcher, context, selection);
    }

    public static LiteralArgumentBuilder<CommandSourceStack> literal(String name) { return LiteralArgumentBuilder.literal(name); }

    /** Runs "/command ..." for the source; errors go back to it as failures, as the game shows them. */
    public void performPrefixedCommand(CommandSourceStack source, String command) {
        try {
            dispatcher.execute(command.startsWith("/") ? command.substring(1) : command, source);
        } catch (CommandSyntaxException e) {
            source.sendFailure(Component.literal(e.getMessage()));
        } catch (RuntimeException e) {
            e.printStackTrace();
            source.sendFailure(Component.literal("An unexpected error occurred trying to execute that command"));
        }
    }
}
