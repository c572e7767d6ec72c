// Stand-in for the game's ChatFormatting: the named text colours.
package net.minecraft;

public enum ChatFormatting {
    GREEN(0x55FF55),
    GRAY(0xAAAAAA),
    RED(0xFF5555),
    WHITE(0xFFFFFF),
    YELLOW(0xFFFF55);

    private final int color;

    ChatFormatting(int color) {
        this.color = color;
    }

    public Integer getColor() {
        return color;
    }
}
