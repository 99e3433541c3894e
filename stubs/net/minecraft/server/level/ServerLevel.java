// Plain stand-in for Minecraft's ServerLevel.
package net.minecraft.server.level;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import net.minecraft.world.level.chunk.LevelChunk;

public class ServerLevel {
    private final Map<List<Integer>, LevelChunk> chunks = new HashMap<>();
    private final Set<List<Integer>> loaded = new HashSet<>();
    /**
     * Time moves only through setGameTime here; Minecraft advances it every tick.
     */
    private long gameTime;

    public long getGameTime() {
        return gameTime;
    }

    public void setGameTime(long gameTime) {
        this.gameTime = gameTime;
    }

    public boolean hasChunk(int x, int z) {
        return loaded.contains(List.of(x, z));
    }

    public LevelChunk getChunk(int x, int z) {
        loaded.add(List.of(x, z));
        return chunks.computeIfAbsent(List.of(x, z), key -> new LevelChunk());
    }

    public void unload(int x, int z) {
        loaded.remove(List.of(x, z));
    }
}
