/*
 * Mod entry point: the constructor subscribes a command-registration listener, and each
 * registration attaches both command roots to one shared scanner, so cooldown state carries over
 * when commands are re-registered.
 */
package com.minovia.linkledger;

import net.neoforged.fml.common.Mod;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.RegisterCommandsEvent;

@Mod(LinkLedger.MOD_ID)
public final class LinkLedger {
    public static final String MOD_ID = "linkledger";

    private final LinkLedgerScanner scanner = new LinkLedgerScanner();

    public LinkLedger() {
        NeoForge.EVENT_BUS.addListener(this::registerCommands);
    }

    private void registerCommands(RegisterCommandsEvent event) {
        LinkLedgerCommands.register(event.getDispatcher(), scanner);
    }
}
