// Stand-in for the game's Font: measures and word-wraps text with a java.awt sans font sized in GUI pixels.
package net.minecraft.client.gui;

import java.awt.font.FontRenderContext;
import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.chat.Component;

public class Font {
    static {
        System.setProperty("java.awt.headless", "true");
    }

    /** Text is drawn with this font in GUI pixels; the baseline sits BASELINE below the text's top. */
    static final java.awt.Font AWT = new java.awt.Font(java.awt.Font.SANS_SERIF, java.awt.Font.PLAIN, 9);
    static final int BASELINE = 7;
    private static final FontRenderContext FRC = new FontRenderContext(null, true, true);
    public final int lineHeight = 9;

    public int width(String text) {
        // Widths come from an AWT font, so they differ from the game's glyph widths.
        return text.isEmpty() ? 0 : (int) Math.ceil(AWT.getStringBounds(text, FRC).getWidth());
    }

    public int width(Component text) {
        return width(text.getString());
    }

    public int wordWrapHeight(Component text, int maxWidth) {
        return lineHeight * split(text, maxWidth).size();
    }

    /** Greedy wrap at spaces; a word wider than maxWidth is broken between characters. */
    public List<String> split(Component text, int maxWidth) {
        List<String> lines = new ArrayList<>();
        for (String paragraph : text.getString().split("\n", -1)) {
            String line = "";
            for (String word : paragraph.split(" ", -1)) {
                String candidate = line.isEmpty() ? word : line + " " + word;
                if (width(candidate) <= maxWidth) {
                    line = candidate;
                    continue;
                }
                if (!line.isEmpty()) {
                    lines.add(line);
                }
                line = word;
                while (line.length() > 1 && width(line) > maxWidth) {
                    int n = 1;
                    while (n < line.length() && width(line.substring(0, n + 1)) <= maxWidth) {
                        n++;
                    }
                    lines.add(line.substring(0, n));
                    line = line.substring(n);
                }
            }
            lines.add(line);
        }
        return lines;
    }
}
