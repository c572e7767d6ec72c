// Stand-in for the game's DataFixTypes: which data fixer a saved file would go through (none here).
package net.minecraft.util.datafix;

public enum DataFixTypes {
    LEVEL,
    SAVED_DATA_COMMAND_STORAGE
}
