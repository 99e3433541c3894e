/*
 * Answers the scan command by surveying Redstone Link block entities around the calling player and
 * reporting them grouped by frequency pair. scan enforces a per-player cooldown, then inspect
 * walks the loaded chunks covering the radius. inspect buckets each link into a NetworkStats keyed
 * by its two frequency items and sorts the buckets worst health first. sendReport turns the
 * resulting LedgerReport into chat lines. The only state kept between calls is each player's last
 * scan time, held in memory for the lifetime of this instance.
 */
package com.minovia.linkledger;

import com.simibubi.create.content.redstone.link.LinkBehaviour;
import com.simibubi.create.content.redstone.link.RedstoneLinkBlockEntity;
import com.simibubi.create.content.redstone.link.RedstoneLinkNetworkHandler;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.createmod.catnip.data.Couple;
import net.minecraft.ChatFormatting;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.core.BlockPos;
import net.minecraft.core.SectionPos;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.chunk.LevelChunk;

final class LinkLedgerScanner {
    /**
     * Radius bounds in blocks, enforced by the command argument; the default applies when no
     * radius is given.
     */
    static final int MIN_RADIUS = 16;
    static final int DEFAULT_RADIUS = 64;
    static final int MAX_RADIUS = 128;

    /**
     * 100 game ticks, which is five seconds at the standard 20 ticks per second.
     */
    private static final long COOLDOWN_TICKS = 100L;
    /**
     * Caps the per-network lines in chat; any remaining networks are summarized in one trailing
     * line.
     */
    private static final int MAX_NETWORK_LINES = 8;

    /**
     * Maps a player UUID to the game time of their last accepted scan; rejected attempts do not
     * update it, so repeated tries do not extend the wait.
     */
    private final Map<UUID, Long> lastScanAt = new HashMap<>();

    /**
     * Returns 1 so Brigadier counts the bare command as successful.
     */
    int help(CommandSourceStack source) {
        source.sendSuccess(() -> prefixed(Component.translatable("command.linkledger.help")), false);
        return 1;
    }

    int scan(CommandSourceStack source, int radius) {
        // The console and command blocks have no player here, so they get a failure message
        // instead of a scan.
        ServerPlayer player = source.getPlayer();
        if (player == null) {
            source.sendFailure(prefixed(Component.translatable("command.linkledger.players_only")));
            return 0;
        }

        long now = player.serverLevel().getGameTime();
        // Far-past sentinel that still leaves room for the subtraction below without overflowing
        long lastScan = lastScanAt.getOrDefault(player.getUUID(), Long.MIN_VALUE / 2);
        // Example: a scan at tick 1000 and a retry at tick 1040 leave 100 - 40 = 60 ticks.
        long remainingTicks = COOLDOWN_TICKS - (now - lastScan);
        if (remainingTicks > 0L) {
            // Rounds ticks up to whole seconds: 60 ticks gives (60 + 19) / 20 = 3, and 1 tick
            // gives 1.
            final long seconds = Math.max(1L, (remainingTicks + 19L) / 20L);
            source.sendFailure(prefixed(Component.translatable("command.linkledger.cooldown", seconds)));
            return 0;
        }
        // The time is stamped before the scan runs, so the cooldown starts on acceptance whatever
        // the scan finds.
        lastScanAt.put(player.getUUID(), now);

        final LedgerReport report = inspect(player.serverLevel(), player.blockPosition(), radius);
        sendReport(source, report);
        // The floor of 1 keeps a scan that finds no links counted as successful.
        return Math.max(report.links(), 1);
    }

    private LedgerReport inspect(ServerLevel level, BlockPos center, int radius) {
        // The chunk range covers the square around the radius; for example x = 100 with radius 16
        // spans blocks 84..116, which is chunks 5..7. Corners outside the sphere are filtered per
        // link below.
        int minChunkX = SectionPos.blockToSectionCoord(center.getX() - radius);
        int maxChunkX = SectionPos.blockToSectionCoord(center.getX() + radius);
        int minChunkZ = SectionPos.blockToSectionCoord(center.getZ() - radius);
        int maxChunkZ = SectionPos.blockToSectionCoord(center.getZ() + radius);
        long radiusSquared = (long) radius * radius;
        int loadedChunks = 0;
        int links = 0;
        Map<String, NetworkStats> networks = new HashMap<>();

        for (int chunkX = minChunkX; chunkX <= maxChunkX; chunkX++) {
            for (int chunkZ = minChunkZ; chunkZ <= maxChunkZ; chunkZ++) {
                // Unloaded chunks are skipped rather than loaded, so only chunks already in memory
                // are seen; the loaded count is reported so the player can judge coverage.
                if (!level.hasChunk(chunkX, chunkZ)) {
                    continue;
                }

                loadedChunks++;
                LevelChunk chunk = level.getChunk(chunkX, chunkZ);
                for (BlockEntity blockEntity : chunk.getBlockEntities().values()) {
                    if (!(blockEntity instanceof RedstoneLinkBlockEntity redstoneLink)) {
                        continue;
                    }
                    // The distance test covers all three axes, so links far above or below the
                    // player are excluded even inside the chunk column.
                    if (redstoneLink.getBlockPos().distSqr(center) > radiusSquared) {
                        continue;
                    }

                    LinkBehaviour behaviour = redstoneLink.getBehaviour(LinkBehaviour.TYPE);
                    // Skips link block entities that have no link behaviour attached.
                    if (behaviour == null) {
                        continue;
                    }

                    // The network key holds two frequencies, read in iterator order as first and
                    // second.
                    Couple<RedstoneLinkNetworkHandler.Frequency> pair = behaviour.getNetworkKey();
                    Iterator<RedstoneLinkNetworkHandler.Frequency> iterator = pair.iterator();
                    RedstoneLinkNetworkHandler.Frequency first = iterator.next();
                    RedstoneLinkNetworkHandler.Frequency second = iterator.next();
                    // The NUL separator keeps the two halves apart, so different pairs cannot join
                    // into the same key.
                    String key = frequencyKey(first) + "\0" + frequencyKey(second);
                    // The first link seen for a key supplies the item stacks displayed for the
                    // whole network.
                    NetworkStats stats = networks.computeIfAbsent(
                            key,
                            ignored -> new NetworkStats(first.getStack(), second.getStack()));
                    stats.add(behaviour);
                    links++;
                }
            }
        }

        List<NetworkStats> ordered = new ArrayList<>(networks.values());
        // Sorts by highest severity first, then by more links, then by sortKey alphabetically, so
        // ties print in a stable order.
        ordered.sort(Comparator.comparingInt((NetworkStats stats) -> stats.health().severity()).reversed()
                .thenComparing(Comparator.comparingInt(NetworkStats::links).reversed())
                .thenComparing(NetworkStats::sortKey));
        // Counts every network that is not HEALTHY, including those beyond the display cap.
        int anomalies = (int) ordered.stream()
                .filter(stats -> stats.health() != NetworkHealth.HEALTHY)
                .count();
        return new LedgerReport(radius, loadedChunks, links, ordered.size(), anomalies, ordered);
    }

    private void sendReport(CommandSourceStack source, LedgerReport report) {
        source.sendSuccess(() -> prefixed(Component.translatable("report.linkledger.header", report.radius())), false);
        source.sendSuccess(() -> Component.translatable(
                        "report.linkledger.overview",
                        report.links(),
                        report.networks(),
                        report.anomalies(),
                        report.loadedChunks())
                .withStyle(ChatFormatting.GRAY), false);

        // An empty list means no link was found, so only the header, the overview and an empty
        // notice are sent.
        if (report.entries().isEmpty()) {
            source.sendSuccess(() -> Component.translatable("report.linkledger.empty")
                    .withStyle(ChatFormatting.YELLOW), false);
            return;
        }

        // Example: with 11 networks the first 8 of the sorted list are shown, followed by a line
        // reporting 3 more.
        int shown = Math.min(MAX_NETWORK_LINES, report.entries().size());
        for (int index = 0; index < shown; index++) {
            final NetworkStats stats = report.entries().get(index);
            source.sendSuccess(() -> Component.translatable(
                            "report.linkledger.entry",
                            frequencyName(stats.first()),
                            frequencyName(stats.second()),
                            stats.transmitters(),
                            stats.receivers(),
                            stats.maxPower(),
                            healthComponent(stats.health()))
                    .withStyle(ChatFormatting.GRAY), false);
        }

        if (report.entries().size() > shown) {
            final int hidden = report.entries().size() - shown;
            source.sendSuccess(() -> Component.translatable("report.linkledger.more", hidden)
                    .withStyle(ChatFormatting.DARK_GRAY), false);
        }
    }

    /**
     * Identifies a frequency only by item id plus dye color, with a fixed fallback value for
     * undyed stacks. Two stacks of the same item and dye therefore give the same key even if their
     * other data differs, and all empty stacks share one key.
     */
    private static String frequencyKey(RedstoneLinkNetworkHandler.Frequency frequency) {
        ItemStack stack = frequency.getStack();
        if (stack.isEmpty()) {
            return "<empty>";
        }

        ResourceLocation itemId = BuiltInRegistries.ITEM.getKey(stack.getItem());
        int color = stack.has(DataComponents.DYED_COLOR)
                ? stack.get(DataComponents.DYED_COLOR).rgb()
                : 0xffffffff;
        return itemId + "#" + color;
    }

    /**
     * Empty frequency slots get a translated placeholder; otherwise the display name is copied
     * before styling so the stack's own name is not restyled.
     */
    private static Component frequencyName(ItemStack stack) {
        return stack.isEmpty()
                ? Component.translatable("frequency.linkledger.empty").withStyle(ChatFormatting.DARK_GRAY)
                : stack.getHoverName().copy().withStyle(ChatFormatting.AQUA);
    }

    private static Component healthComponent(NetworkHealth health) {
        return Component.translatable(health.translationKey()).withStyle(health.color());
    }

    /**
     * The message is copied before restyling so the caller's component stays unchanged; the result
     * is a blue tag followed by white text.
     */
    private static MutableComponent prefixed(Component message) {
        return Component.literal("[Link Ledger] ")
                .withStyle(ChatFormatting.BLUE)
                .append(message.copy().withStyle(ChatFormatting.WHITE));
    }

    /**
     * networks always equals entries.size(), and entries is already sorted for display.
     */
    private record LedgerReport(
            int radius,
            int loadedChunks,
            int links,
            int networks,
            int anomalies,
            List<NetworkStats> entries
    ) {
    }

    /**
     * Severity drives the sort, with higher values listed first; each constant also carries its
     * label key and chat color.
     */
    private enum NetworkHealth {
        HEALTHY(0, "health.linkledger.healthy", ChatFormatting.GREEN),
        MULTIPLE_TRANSMITTERS(1, "health.linkledger.multiple_transmitters", ChatFormatting.YELLOW),
        NO_RECEIVER(2, "health.linkledger.no_receiver", ChatFormatting.RED),
        NO_TRANSMITTER(3, "health.linkledger.no_transmitter", ChatFormatting.DARK_RED);

        private final int severity;
        private final String translationKey;
        private final ChatFormatting color;

        NetworkHealth(int severity, String translationKey, ChatFormatting color) {
            this.severity = severity;
            this.translationKey = translationKey;
            this.color = color;
        }

        int severity() {
            return severity;
        }

        String translationKey() {
            return translationKey;
        }

        ChatFormatting color() {
            return color;
        }
    }

    /**
     * Per-frequency-pair tally built during inspect; the stacks are copied so the report does not
     * share stacks with the block entities.
     */
    private static final class NetworkStats {
        private final ItemStack first;
        private final ItemStack second;
        private int transmitters;
        private int receivers;
        private int maxPower;

        private NetworkStats(ItemStack first, ItemStack second) {
            this.first = first.copy();
            this.second = second.copy();
        }

        /**
         * Listening links count as receivers; every other link is a transmitter and feeds its
         * transmitted strength into maxPower, which stays 0 when a network has no transmitter.
         */
        void add(LinkBehaviour behaviour) {
            if (behaviour.isListening()) {
                receivers++;
            } else {
                transmitters++;
                maxPower = Math.max(maxPower, behaviour.getTransmittedStrength());
            }
        }

        ItemStack first() {
            return first;
        }

        ItemStack second() {
            return second;
        }

        int transmitters() {
            return transmitters;
        }

        int receivers() {
            return receivers;
        }

        int maxPower() {
            return maxPower;
        }

        int links() {
            return transmitters + receivers;
        }

        /**
         * Checks run from most severe down, so each network reports a single problem: 2
         * transmitters with 0 receivers gives NO_RECEIVER, not MULTIPLE_TRANSMITTERS.
         */
        NetworkHealth health() {
            if (transmitters == 0) {
                return NetworkHealth.NO_TRANSMITTER;
            }
            if (receivers == 0) {
                return NetworkHealth.NO_RECEIVER;
            }
            if (transmitters > 1) {
                return NetworkHealth.MULTIPLE_TRANSMITTERS;
            }
            return NetworkHealth.HEALTHY;
        }

        /**
         * Rebuilds frequencies from the stored copies to reuse frequencyKey; unlike the map key,
         * the two halves are joined without a separator.
         */
        String sortKey() {
            return frequencyKey(RedstoneLinkNetworkHandler.Frequency.of(first))
                    + frequencyKey(RedstoneLinkNetworkHandler.Frequency.of(second));
        }
    }
}
