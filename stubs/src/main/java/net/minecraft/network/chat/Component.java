// Stand-in for the game's Component: chat text, literal or translated from the lang files.
package net.minecraft.network.chat;

public interface Component {
    String getString();

    /**
     * The colour the text's style sets, or null to use the colour the caller draws with.
     */
    Integer getColor();

    static MutableComponent literal(String text) {
        return new MutableComponent(text, null);
    }

    static MutableComponent translatable(String key, Object... args) {
        return new MutableComponent(key, args);
    }
}
