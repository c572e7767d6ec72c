// Stand-in for the game's CommandSourceStack: the player running a command, with its level, position and permission.
package net.minecraft.commands;

import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.util.function.Supplier;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.phys.Vec3;

public class CommandSourceStack {
    private final ServerPlayer player;
    private final int permissionLevel;

    public CommandSourceStack(ServerPlayer player, int permissionLevel) {
        this.player = player;
        this.permissionLevel = permissionLevel;
    }

    public boolean hasPermission(int level) {
        return permissionLevel >= level;
    }

    public ServerPlayer getPlayerOrException() throws CommandSyntaxException {
        if (player == null) {
            throw new CommandSyntaxException("A player is required to run this command here");
        }
        return player;
    }

    public ServerLevel getLevel() {
        return player.serverLevel();
    }

    public Vec3 getPosition() {
        return player.position();
    }

    /**
     * Prints to standard output, ignoring broadcastToAdmins; the game sends the message to the
     * source, and to operators when that flag is set.
     */
    public void sendSuccess(Supplier<Component> message, boolean broadcastToAdmins) {
        System.out.println("[chat] " + message.get().getString());
    }

    public void sendFailure(Component message) {
        System.out.println("[chat] " + message.getString());
    }
}
