// Plain stand-in for a Minecraft server with NeoForge and Create: loads the mod, runs typed lines.
package net.minecraft.server;

import com.minovia.linkledger.LinkLedger;
import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.simibubi.create.content.redstone.link.LinkBehaviour;
import com.simibubi.create.content.redstone.link.RedstoneLinkBlockEntity;
import com.simibubi.create.content.redstone.link.RedstoneLinkNetworkHandler.Frequency;
import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.function.Consumer;
import java.util.stream.Stream;
import net.createmod.catnip.data.Couple;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.core.BlockPos;
import net.minecraft.core.SectionPos;
import net.minecraft.core.component.DataComponents;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.component.DyedItemColor;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.RegisterCommandsEvent;

public final class Main {
    private final CommandDispatcher<CommandSourceStack> dispatcher = new CommandDispatcher<>();
    private final ServerLevel level = new ServerLevel();
    private final Map<String, UUID> players = new HashMap<>();
    private ServerPlayer player;

    public Main() {
        new LinkLedger();
        NeoForge.EVENT_BUS.post(new RegisterCommandsEvent(dispatcher));
    }

    public static void main(String[] args) {
        new Main().run(new BufferedReader(new InputStreamReader(System.in)).lines(), System.out::println);
    }

    /**
     * Unlike Minecraft's server Main, which reads console commands, this runs script lines: player
     * name x y z, link x y z item item rx|tx [power], wait ticks, unload chunkX chunkZ, console
     * command, or /command. A line that fails to parse prints Can't read instead.
     */
    public void run(Stream<String> lines, Consumer<String> out) {
        lines.map(String::trim).forEach(line -> {
            String[] words = line.split("\\s+");
            try {
                switch (words[0]) {
                    case "player" -> {
                        // Each name keeps its first UUID, so reselecting a player brings back any
                        // state keyed by it.
                        player = new ServerPlayer(level, players.computeIfAbsent(words[1], name -> UUID.randomUUID()),
                                position(words, 2));
                        loadChunk(player.blockPosition());
                    }
                    case "link" -> {
                        BlockPos pos = position(words, 1);
                        int power = words.length > 7 ? Integer.parseInt(words[7]) : 15;
                        if (!words[6].matches("rx|tx") || power < 0 || power > 15) {
                            throw new IllegalArgumentException(line);
                        }
                        LinkBehaviour link = new LinkBehaviour(new Couple<>(frequency(words[4]), frequency(words[5])),
                                words[6].equals("rx"), power);
                        loadChunk(pos).put(pos, new RedstoneLinkBlockEntity(pos, link));
                    }
                    case "wait" -> level.setGameTime(level.getGameTime() + Long.parseUnsignedLong(words[1]));
                    case "unload" -> level.unload(Integer.parseInt(words[1]), Integer.parseInt(words[2]));
                    case "console" -> command(null, line.substring(7), out);
                    default -> {
                        if (!line.startsWith("/")) {
                            throw new IllegalArgumentException(line);
                        }
                        command(player, line.substring(1), out);
                    }
                }
            } catch (RuntimeException e) {
                out.accept("Can't read: " + line);
            }
        });
    }

    private void command(ServerPlayer typist, String input, Consumer<String> out) {
        CommandSourceStack source = new CommandSourceStack(typist, message -> out.accept(message.getString()));
        try {
            dispatcher.execute(input, source);
        } catch (CommandSyntaxException e) {
            source.sendFailure(Component.literal(e.getMessage()));
        }
    }

    private Map<BlockPos, BlockEntity> loadChunk(BlockPos pos) {
        return level.getChunk(SectionPos.blockToSectionCoord(pos.getX()), SectionPos.blockToSectionCoord(pos.getZ()))
                .getBlockEntities();
    }

    private static BlockPos position(String[] words, int from) {
        return new BlockPos(Integer.parseInt(words[from]), Integer.parseInt(words[from + 1]),
                Integer.parseInt(words[from + 2]));
    }

    /**
     * The word empty gives the empty stack; a hex suffix after # sets a dyed colour on the item.
     */
    private static Frequency frequency(String word) {
        if (word.equals("empty")) {
            return Frequency.of(ItemStack.EMPTY);
        }
        String[] parts = word.split("#", 2);
        ItemStack stack = new ItemStack(new Item(ResourceLocation.parse(parts[0])));
        if (parts.length > 1) {
            stack.set(DataComponents.DYED_COLOR, new DyedItemColor(Integer.parseInt(parts[1], 16)));
        }
        return Frequency.of(stack);
    }
}
