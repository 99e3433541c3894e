/*
 * Builds the Brigadier command tree, registering an identical tree under two root names that both
 * delegate to the scanner passed in.
 */
package com.minovia.linkledger;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.IntegerArgumentType;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;

final class LinkLedgerCommands {

    private LinkLedgerCommands() {
    }

    /**
     * Both roots share one scanner, so a scan under either name counts against the same per-player
     * cooldown.
     */
    static void register(CommandDispatcher<CommandSourceStack> dispatcher, LinkLedgerScanner scanner) {
        dispatcher.register(root("linkledger", scanner));
        dispatcher.register(root("redstoneledger", scanner));
    }

    /**
     * The bare root shows help, and "scan" alone uses the default radius of 64. "scan <radius>"
     * accepts only 16 to 128, and Brigadier rejects values outside that range before the scanner
     * runs.
     */
    private static LiteralArgumentBuilder<CommandSourceStack> root(String name, LinkLedgerScanner scanner) {
        return Commands.literal(name)
                .executes(context -> scanner.help(context.getSource()))
                .then(Commands.literal("scan")
                        .executes(context -> scanner.scan(context.getSource(), LinkLedgerScanner.DEFAULT_RADIUS))
                        .then(Commands.argument("radius",
                                        IntegerArgumentType.integer(LinkLedgerScanner.MIN_RADIUS, LinkLedgerScanner.MAX_RADIUS))
                                .executes(context -> scanner.scan(
                                        context.getSource(),
                                        IntegerArgumentType.getInteger(context, "radius")))));
    }
}
