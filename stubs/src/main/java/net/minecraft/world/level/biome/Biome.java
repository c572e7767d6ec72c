// Stand-in for the game's Biome: a registered biome; the stand-in level has one at a time.
package net.minecraft.world.level.biome;

public class Biome {
}
