// Stand-in for the game's SoundEvent: a named sound.
package net.minecraft.sounds;

import net.minecraft.resources.ResourceLocation;

/**
 * Lacks the game's optional fixed range.
 */
public record SoundEvent(ResourceLocation location) {
    public ResourceLocation getLocation() {
        return location;
    }
}
