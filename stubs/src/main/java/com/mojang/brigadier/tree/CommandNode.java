// Stand-in for Brigadier's com.mojang.brigadier.tree.CommandNode: a node with children, a requirement and a command.
package com.mojang.brigadier.tree;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Predicate;

import com.mojang.brigadier.Command;
import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

public abstract class CommandNode<S> {
    private final Map<String, CommandNode<S>> literals = new LinkedHashMap<>(), arguments = new LinkedHashMap<>();
    private final Predicate<S> requirement;
    private Command<S> command;

    protected CommandNode(Command<S> command, Predicate<S> requirement) {
        this.command = command; this.requirement = requirement;
    }

    public abstract String getName();

    /** Consumes this node's word from the reader (storing an argument value), or throws. */
    public abstract void parse(StringReader reader, Map<String, Object> arguments) throws CommandSyntaxException;

    public Command<S> getCommand() { return command; }
    public boolean canUse(S source) { return requirement.test(source); }

    /** Literals first, then arguments. */
    public Collection<CommandNode<S>> getChildren() {
        Map<String, CommandNode<S>> all = new LinkedHashMap<>(literals);
        all.putAll(arguments);
        return all.values();
    }

    /** Adds a child; one with the same name is merged: its command is replaced and the grandchildren added. */
    public void addChild(CommandNode<S> node) {
        Map<String, CommandNode<S>> map = node instanceof LiteralCommandNode ? literals : arguments;
        CommandNode<S> old = map.get(node.getName());
        if (old == null) { map.put(node.getName(), node); return; }
        if (node.command != null) old.command = node.command;
        for (CommandNode<S> child : node.getChildren()) old.addChild(child);
    }
}
