// Plain stand-in for Brigadier's argument builders: one node, a literal word or a named integer.
package com.mojang.brigadier.builder;

import com.mojang.brigadier.Command;
import com.mojang.brigadier.arguments.IntegerArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class LiteralArgumentBuilder<S> {
    private final String name;
    private final IntegerArgumentType type;
    private final List<LiteralArgumentBuilder<S>> children = new ArrayList<>();
    private Command<S> command;

    public LiteralArgumentBuilder(String name, IntegerArgumentType type) {
        this.name = name;
        this.type = type;
    }

    public LiteralArgumentBuilder<S> executes(Command<S> command) {
        this.command = command;
        return this;
    }

    public LiteralArgumentBuilder<S> then(LiteralArgumentBuilder<S> child) {
        children.add(child);
        return this;
    }

    public int execute(Iterator<String> words, S source, Map<String, Object> arguments) throws CommandSyntaxException {
        if (!words.hasNext()) {
            if (command == null) {
                throw new CommandSyntaxException("Incomplete command");
            }
            return command.run(new CommandContext<>(source, arguments));
        }
        String word = words.next();
        for (LiteralArgumentBuilder<S> child : children) {
            // An integer child takes the word at once and throws if it fails to parse, so later
            // siblings are never tried. Brigadier tries every candidate child before failing.
            if (child.type != null) {
                arguments.put(child.name, child.type.parse(word));
            }
            if (child.type != null || child.name.equals(word)) {
                return child.execute(words, source, arguments);
            }
        }
        throw new CommandSyntaxException("Unknown word '" + word + "'");
    }
}
