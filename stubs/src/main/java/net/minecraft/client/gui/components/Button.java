// Stand-in for the game's Button: a widget that runs an action when clicked, drawn as a framed box.
package net.minecraft.client.gui.components;

import java.util.function.Supplier;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;

public class Button extends AbstractWidget {
    public static final CreateNarration DEFAULT_NARRATION = Supplier::get;
    protected final OnPress onPress;

    /**
     * The narration argument is dropped here, while the game's button keeps it to build its
     * narration text.
     */
    protected Button(int x, int y, int width, int height, Component message, OnPress onPress, CreateNarration narration) {
        super(x, y, width, height, message);
        this.onPress = onPress;
    }

    public void onPress() {
        onPress.onPress(this);
    }

    @Override
    public void onClick(double mouseX, double mouseY) {
        onPress();
    }

    @Override
    protected void renderWidget(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTick) {
        int fill = !active ? 0xFF3C3C3C : isHoveredOrFocused() ? 0xFF8A8A9E : 0xFF6E6E6E;
        guiGraphics.fill(getX(), getY(), getX() + width, getY() + height, 0xFF000000);
        guiGraphics.fill(getX() + 1, getY() + 1, getX() + width - 1, getY() + height - 1, fill);
        Font font = Minecraft.getInstance().font;
        int textX = getX() + (width - font.width(getMessage())) / 2;
        // Text wider than the button spills past its edges, while the game scrolls it inside the
        // button.
        guiGraphics.drawString(font, getMessage(), textX, getY() + (height - 8) / 2, active ? 0xFFFFFFFF : 0xFFA0A0A0);
    }

    @FunctionalInterface
    public interface OnPress {
        void onPress(Button button);
    }

    @FunctionalInterface
    public interface CreateNarration {
        Object createNarrationMessage(Supplier<Object> defaultNarration);
    }
}
