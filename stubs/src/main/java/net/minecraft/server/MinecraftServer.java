// Stand-in for the game's MinecraftServer: its levels, commands and the server tick with NeoForge's tick events.
package net.minecraft.server;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.commands.Commands;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.tick.PlayerTickEvent;
import net.neoforged.neoforge.event.tick.ServerTickEvent;

public class MinecraftServer {
    private final List<ServerLevel> levels = new ArrayList<>();
    private final Commands commands = new Commands();

    public void addLevel(ServerLevel level) {
        levels.add(level);
    }

    public Iterable<ServerLevel> getAllLevels() {
        return levels;
    }

    public ServerLevel overworld() {
        return levels.getFirst();
    }

    public Commands getCommands() {
        return commands;
    }

    /**
     * Only the Post events are posted, while NeoForge also posts ServerTickEvent.Pre and
     * PlayerTickEvent.Pre around the game's ticks.
     */
    public void tickServer() {
        for (ServerLevel level : levels) {
            level.tick();
            for (ServerPlayer player : List.copyOf(level.players())) {
                player.tick();
                NeoForge.EVENT_BUS.post(new PlayerTickEvent.Post(player));
            }
        }
        NeoForge.EVENT_BUS.post(new ServerTickEvent.Post(this));
    }
}
