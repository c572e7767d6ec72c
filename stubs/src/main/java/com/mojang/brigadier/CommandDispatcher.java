// Stand-in for Mojang Brigadier's CommandDispatcher: registers command trees and parses/executes input.
package com.mojang.brigadier;

import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.tree.ArgumentCommandNode;
import com.mojang.brigadier.tree.CommandNode;
import com.mojang.brigadier.tree.LiteralCommandNode;
import com.mojang.brigadier.tree.RootCommandNode;
import java.util.HashMap;
import java.util.Map;

public class CommandDispatcher<S> {
    private final RootCommandNode<S> root = new RootCommandNode<>();

    public LiteralCommandNode<S> register(LiteralArgumentBuilder<S> command) {
        LiteralCommandNode<S> node = command.build();
        root.addChild(node);
        return node;
    }

    public RootCommandNode<S> getRoot() {
        return root;
    }

    /**
     * Unlike Brigadier, which builds ParseResults and weighs every argument child that parses,
     * this takes the first argument child that does.
     */
    public int execute(String input, S source) throws CommandSyntaxException {
        StringReader reader = new StringReader(input);
        Map<String, Object> arguments = new HashMap<>();
        CommandNode<S> node = root;
        do {
            if (node != root) {
                reader.skip();
            }
            node = matchChild(node, reader, source, arguments);
        } while (reader.canRead());
        if (node.getCommand() == null) {
            throw new CommandSyntaxException("Unknown or incomplete command, see below for error", input, input.length());
        }
        return node.getCommand().run(new CommandContext<>(source, arguments));
    }

    // Literals win over arguments; a child whose requirement fails for the source is skipped.
    private CommandNode<S> matchChild(CommandNode<S> node, StringReader reader, S source, Map<String, Object> arguments)
            throws CommandSyntaxException {
        int start = reader.getCursor();
        String word = reader.readUnquotedString();
        CommandNode<S> literal = node.getChild(word);
        // When the word names a literal the source may not use, this stub goes on to the argument
        // children, while Brigadier offers only that literal and fails.
        if (literal instanceof LiteralCommandNode<S> && literal.canUse(source)) {
            return literal;
        }
        reader.setCursor(start);
        CommandSyntaxException failure = null;
        for (CommandNode<S> child : node.getChildren()) {
            if (child instanceof ArgumentCommandNode<S, ?> argument && child.canUse(source)) {
                try {
                    Object value = argument.getType().parse(reader);
                    if (!reader.canRead() || reader.peek() == ' ') {
                        arguments.put(argument.getName(), value);
                        return argument;
                    }
                    failure = new CommandSyntaxException("Expected whitespace to end one argument, but found trailing data",
                            reader.getString(), reader.getCursor());
                } catch (CommandSyntaxException e) {
                    failure = e;
                }
                reader.setCursor(start);
            }
        }
        if (failure != null) {
            throw failure;
        }
        throw new CommandSyntaxException(node == root ? "Unknown command" : "Incorrect argument for command",
                reader.getString(), start + word.length());
    }
}
