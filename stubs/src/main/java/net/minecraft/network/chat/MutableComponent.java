// Stand-in for the game's MutableComponent: a literal text or a translation key with arguments, and a colour.
package net.minecraft.network.chat;

import net.minecraft.ChatFormatting;
import net.minecraft.locale.Language;

public class MutableComponent implements Component {
    private final String text;
    private final Object[] args;
    private Integer color;

    MutableComponent(String text, Object[] args) {
        this.text = text;
        this.args = args;
    }

    /**
     * Non-colour formats clear the colour; the game keeps it.
     */
    public MutableComponent withStyle(ChatFormatting formatting) {
        color = formatting.getColor();
        return this;
    }

    @Override
    public Integer getColor() {
        return color;
    }

    @Override
    public String getString() {
        return args == null ? text : Language.getInstance().format(text, args);
    }

    @Override
    public String toString() {
        return getString();
    }
}
