// Stand-in for Brigadier's com.mojang.brigadier.tree.LiteralCommandNode: a fixed word.
package com.mojang.brigadier.tree;

import com.mojang.brigadier.Command;
import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

public class LiteralCommandNode<S> extends CommandNode<S> {
    private final String literal;

    public LiteralCommandNode(String literal, Command<S> command) {
        super(command);
        this.literal = literal;
    }

    @Override public String getName() { return literal; }

    @Override
    public void parse(StringReader reader) throws CommandSyntaxException {
        // Unlike Brigadier, a mismatch leaves the cursor after the word; the dispatcher here moves
        // it back itself.
        if (!reader.readUnquotedString().equals(literal)) throw new CommandSyntaxException("Expected literal " + literal);
    }
}
