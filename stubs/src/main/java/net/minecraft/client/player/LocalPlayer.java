// Stand-in for the game's LocalPlayer: the client's player; its sounds are printed, not played.
package net.minecraft.client.player;

import java.util.Locale;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.player.Player;

public class LocalPlayer extends Player {
    public LocalPlayer(ClientLevel level) {
        super(EntityType.PLAYER, level);
    }

    @Override
    public void playSound(SoundEvent sound, float volume, float pitch) {
        System.out.println(String.format(Locale.ROOT, "[sound] %s volume %.2f pitch %.2f", sound.getLocation(), volume, pitch));
    }
}
