// Stand-in for Brigadier's com.mojang.brigadier.CommandDispatcher: the command tree, its parser and executor.
package com.mojang.brigadier;

import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.tree.CommandNode;
import com.mojang.brigadier.tree.LiteralCommandNode;
import com.mojang.brigadier.tree.RootCommandNode;

public class CommandDispatcher<S> {
    private final RootCommandNode<S> root = new RootCommandNode<>();

    /** Adds the literal's tree; a literal already present under the same name is merged with it. */
    public LiteralCommandNode<S> register(LiteralArgumentBuilder<S> command) {
        LiteralCommandNode<S> node = command.build();
        root.addChild(node);
        return node;
    }

    /** Parses {@code input} (without the slash) word by word down the tree and runs the command reached. */
    public int execute(String input, S source) throws CommandSyntaxException {
        StringReader reader = new StringReader(input);
        CommandNode<S> node = root;
        while (reader.canRead()) {
            if (node != root) {
                if (reader.peek() != ' ') throw error("Expected whitespace to end one argument, but found trailing data", reader);
                reader.skip();
            }
            CommandNode<S> next = null;
            for (CommandNode<S> child : node.getChildren()) {
                int start = reader.getCursor();
                try {
                    child.parse(reader);
                    if (!reader.canRead() || reader.peek() == ' ') { next = child; break; }
                } catch (CommandSyntaxException ignored) {
                }
                reader.setCursor(start);
            }
            if (next == null) throw error(node == root ? "Unknown command" : "Incorrect argument for command", reader);
            node = next;
        }
        if (node.getCommand() == null) throw error("Unknown or incomplete command", reader);
        return node.getCommand().run(new CommandContext<>(source));
    }

    private static CommandSyntaxException error(String what, StringReader r) {
        return new CommandSyntaxException(what + " at position " + r.getCursor() + ": "
                + r.getString().substring(0, r.getCursor()) + "<--[HERE]");
    }
}
