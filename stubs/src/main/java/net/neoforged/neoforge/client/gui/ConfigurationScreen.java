// Stand-in for NeoForge's ConfigurationScreen: lists a mod's config files and their current values.
package net.neoforged.neoforge.client.gui;

import java.util.List;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.config.ModConfig;
import net.neoforged.neoforge.common.ModConfigSpec;

public class ConfigurationScreen extends Screen {
    private static final int MARGIN = 12;
    private final ModContainer container;
    private final Screen parent;

    public ConfigurationScreen(ModContainer container, Screen parent) {
        super(Component.literal(container.getModId() + " configuration"));
        this.container = container;
        this.parent = parent;
    }

    /**
     * This stub only draws read-only text and stops at the first line that would cross the bottom
     * margin. NeoForge's configuration screen instead offers editable entries for each config.
     */
    @Override
    public void render(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTick) {
        super.render(guiGraphics, mouseX, mouseY, partialTick);
        guiGraphics.drawString(font, title, (width - font.width(title)) / 2, 8, 0xFFFFFFFF);
        int bottom = height - MARGIN;
        int y = 8 + font.lineHeight + 8;
        for (ModConfig config : container.getConfigs()) {
            if (y + font.lineHeight > bottom) {
                return;
            }
            guiGraphics.drawString(font, config.getFileName(), MARGIN, y, 0xFFFFDD55);
            y += font.lineHeight + 3;
            for (ModConfigSpec.ConfigValue<?> value : config.getSpec().getValues()) {
                if (y + font.lineHeight > bottom) {
                    return;
                }
                guiGraphics.drawString(font, value.getPath() + " = " + value.get(), MARGIN + 8, y, 0xFFFFFFFF);
                y += font.lineHeight;
                Component comment = Component.literal(String.join(" ", value.getComment()));
                List<String> lines = font.split(comment, width - 2 * MARGIN - 16);
                if (!value.getComment().isEmpty() && y + lines.size() * font.lineHeight <= bottom) {
                    for (String line : lines) {
                        guiGraphics.drawString(font, line, MARGIN + 16, y, 0xFF9A9A9A, false);
                        y += font.lineHeight;
                    }
                }
                y += 3;
            }
            y += 6;
        }
    }

    @Override
    public void onClose() {
        minecraft.setScreen(parent);
    }
}
