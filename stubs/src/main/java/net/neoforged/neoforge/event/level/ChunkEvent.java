// Stand-in for NeoForge's ChunkEvent: chunk load events.
package net.neoforged.neoforge.event.level;

import net.minecraft.world.level.Level;
import net.minecraft.world.level.chunk.LevelChunk;
import net.neoforged.bus.api.Event;

public abstract class ChunkEvent extends Event {
    private final LevelChunk chunk;

    protected ChunkEvent(LevelChunk chunk) {
        this.chunk = chunk;
    }

    public LevelChunk getChunk() {
        return chunk;
    }

    public Level getLevel() {
        return chunk.getLevel();
    }

    public static class Load extends ChunkEvent {
        public Load(LevelChunk chunk) {
            super(chunk);
        }
    }
}
