/*
 * Runs the Link Ledger commands through the stub server's Main and compares the exact chat lines
 * printed. Scripts place a player, add redstone links (position, two frequency items, rx or tx,
 * optional power), advance ticks or unload chunks, then type /linkledger or /redstoneledger. Each
 * run builds a new Main with its own level, players and clock.
 */
package com.minovia.linkledger;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Stream;
import net.minecraft.server.Main;
import org.junit.jupiter.api.Test;

class LinkLedgerTest {
    private static final String HEADER = "[Link Ledger] Redstone links within 64 blocks";

    /**
     * A script line the harness can't parse comes back as a Can't read line, not as an exception.
     */
    private static List<String> run(String... lines) {
        List<String> out = new ArrayList<>();
        new Main().run(Stream.of(lines), out::add);
        return out;
    }

    @Test
    void bareRootsShowHelp() {
        List<String> out = run("player alex 0 64 0", "/linkledger", "/redstoneledger");
        assertTrue(out.get(0).startsWith("[Link Ledger] Use /linkledger scan [radius]"));
        assertEquals(List.of(out.get(0), out.get(0)), out);
    }

    @Test
    void scanReportsLinksWithinDefaultOrGivenRadius() {
        // The two links load chunks 1,0 and 0,1 beside the player's 0,0, so three chunks are
        // scanned. Both links are 30 blocks away, which is inside 64 but outside 16.
        assertEquals(List.of(HEADER,
                "Links: 2, frequency groups: 1, with problems: 0, loaded chunks scanned: 3",
                "minecraft:redstone + minecraft:lever: transmitters 1, receivers 1, max power 12, healthy",
                "[Link Ledger] Redstone links within 16 blocks",
                "Links: 0, frequency groups: 0, with problems: 0, loaded chunks scanned: 3",
                "No redstone links in range."),
                run("player alex 0 64 0", "link 30 64 0 minecraft:redstone minecraft:lever tx 12",
                        "link 0 64 30 minecraft:redstone minecraft:lever rx", "/linkledger scan",
                        "player bob 0 64 0", "/linkledger scan 16"));
    }

    @Test
    void cooldownHoldsThePlayerUnderEitherNameEvenAfterAnEmptyScan() {
        // Alex is refused 30 ticks after his first scan, under either root, but bob may scan at
        // that moment and alex may scan again at tick 100. Three scans of three lines plus the one
        // refusal make ten lines.
        List<String> out = run("player alex 0 64 0", "/linkledger scan", "wait 30", "/redstoneledger scan",
                "player bob 0 64 0", "/linkledger scan", "wait 70", "player alex 0 64 0", "/linkledger scan");
        assertEquals("[Link Ledger] Wait 4 s before scanning again.", out.get(3));
        assertEquals(List.of(10, HEADER, HEADER), List.of(out.size(), out.get(4), out.get(7)));
    }

    @Test
    void consoleIsRefused() {
        assertEquals(List.of("[Link Ledger] Only a player can scan."), run("console linkledger scan"));
    }

    @Test
    void badRadiusRunsNoScanAndStartsNoCooldown() {
        List<String> out = run("player alex 0 64 0", "/linkledger scan 15", "/linkledger scan 129",
                "/linkledger scan ten", "/linkledger scan");
        // Each bad radius prints one error line. The fourth command still scans at once, so none
        // of the rejected ones started a cooldown.
        assertEquals(List.of(6, HEADER), List.of(out.size(), out.get(3)));
    }

    @Test
    void groupsByItemAndDyeAndSortsBySeverityThenSizeThenKey() {
        List<String> out = run("player alex 0 64 0", "link 1 64 0 a:rx a:rx rx", "link 2 64 0 a:hat a:hat tx 7",
                "link 3 64 0 a:hat#ff0000 a:hat tx 5", "link 4 64 0 a:hat#ff0000 a:hat tx 9",
                "link 5 64 0 a:hat#ff0000 a:hat rx", "link 6 64 0 a:c empty tx", "link 7 64 0 a:c empty rx",
                "link 8 64 0 a:b empty tx", "link 9 64 0 a:b empty rx", "link 10 64 0 a:z empty tx",
                "link 11 64 0 a:z empty rx", "link 12 64 0 a:z empty rx", "/linkledger scan");
        // The dyed hat forms its own group, though its line reads like the plain hat's. Problem
        // groups come first even when larger. Healthy groups follow by size: a:z with three links
        // first, then a:b before a:c on key. A link with no power given defaults to 15.
        assertEquals(List.of(HEADER,
                "Links: 12, frequency groups: 6, with problems: 3, loaded chunks scanned: 1",
                "a:rx + a:rx: transmitters 0, receivers 1, max power 0, no transmitter",
                "a:hat + a:hat: transmitters 1, receivers 0, max power 7, no receiver",
                "a:hat + a:hat: transmitters 2, receivers 1, max power 9, several transmitters",
                "a:z + (empty): transmitters 1, receivers 2, max power 15, healthy",
                "a:b + (empty): transmitters 1, receivers 1, max power 15, healthy",
                "a:c + (empty): transmitters 1, receivers 1, max power 15, healthy"), out);
    }

    @Test
    void listsEightGroupsButCountsProblemsInAll() {
        List<String> lines = new ArrayList<>(List.of("player alex 0 64 0", "/linkledger scan"));
        for (int i = 0; i < 10; i++) {
            // Inserting at index 1 each time keeps all ten links ahead of the scan line.
            lines.add(1, "link " + i + " 64 0 a:" + i + " empty rx");
        }
        List<String> out = run(lines.toArray(String[]::new));
        assertEquals("Links: 10, frequency groups: 10, with problems: 10, loaded chunks scanned: 1", out.get(1));
        // Eight group lines, then one line for the other two, make eleven lines in all.
        assertEquals(List.of(11, "... and 2 more frequency groups"), List.of(out.size(), out.get(10)));
    }

    @Test
    void skipsLinksTooHighAndInUnloadedChunks() {
        List<String> out = run("player alex 0 64 0", "link 0 90 0 a:b empty tx", "link 40 64 0 a:b empty tx",
                "unload 2 0", "/linkledger scan 16", "player bob 0 64 0", "/linkledger scan");
        // At radius 16 the link 26 blocks above is out of range, but at 64 it counts. The link in
        // unloaded chunk 2,0 is seen by neither scan.
        assertEquals("Links: 0, frequency groups: 0, with problems: 0, loaded chunks scanned: 1", out.get(1));
        assertEquals("Links: 1, frequency groups: 1, with problems: 1, loaded chunks scanned: 1", out.get(4));
    }
}
