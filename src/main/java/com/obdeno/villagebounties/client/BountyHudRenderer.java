/*
 * Draws a small tracker panel for the player's active bounty when the tracker is enabled in the
 * config and the client state holds a bounty. It sizes the panel from the wrapped bounty name,
 * places it by the configured screen position using the scaled size, then draws the background,
 * the progress strip, the name, the progress text and a "Ready" label in unscaled panel units.
 */
package com.obdeno.villagebounties.client;

import com.obdeno.villagebounties.BountyText;
import com.obdeno.villagebounties.VillageBountiesConfig;
import com.obdeno.villagebounties.data.ActiveBounty;

import java.util.Optional;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;

public final class BountyHudRenderer {
    private static final int WIDTH = 154;
    private static final int X_MARGIN = 8;
    private static final int TOP_MARGIN = 10;
    private static final int BOTTOM_MARGIN = 10;
    private static final int DEFAULT_BOTTOM_OFFSET = 54;
    private static final int STRIP_HEIGHT = 2;
    private static final int STRIP_RED = 0xFFFF3B30;
    private static final int STRIP_GREEN = 0xFF9DDB7A;

    private BountyHudRenderer() {
    }

    public static void render(GuiGraphics guiGraphics) {
        if (!VillageBountiesConfig.enableProgressTracker()) {
            return;
        }

        Optional<ActiveBounty> activeOptional = ClientBountyState.get().activeBounty();
        if (activeOptional.isEmpty()) {
            return;
        }

        Minecraft minecraft = Minecraft.getInstance();
        ActiveBounty active = activeOptional.get();
        float scale = (float) VillageBountiesConfig.progressTrackerGuiScale();
        Component bountyName = BountyText.bountyName(active);
        // Wrapping at WIDTH - 12 = 142 leaves 6 pixels of padding on each side, matching the
        // name's x of 6.
        int nameHeight = minecraft.font.wordWrapHeight(bountyName, WIDTH - 12);
        // Progress line y is 6 top padding, plus the name block (at least one line), plus a 7
        // pixel gap. With a line height of 9 and a name that wraps to 18, this gives 6 + 18 + 7 =
        // 31, and height becomes max(34, 31 + 9 + 3) = 43.
        int progressYFromTop = 6 + Math.max(minecraft.font.lineHeight, nameHeight) + 7;
        int height = Math.max(34, progressYFromTop + minecraft.font.lineHeight + 3);

        // Placement uses scaled sizes because drawing is later scaled about the panel's top-left
        // corner.
        int scaledWidth = Math.round(WIDTH * scale);
        int scaledHeight = Math.round(height * scale);
        int screenWidth = minecraft.getWindow().getGuiScaledWidth();
        int screenHeight = minecraft.getWindow().getGuiScaledHeight();
        // Sits 54 pixels above the bottom edge but is clamped so it never rises past TOP_MARGIN on
        // short screens.
        int defaultY = Math.max(TOP_MARGIN, screenHeight - scaledHeight - DEFAULT_BOTTOM_OFFSET);
        int x;
        int y;
        switch (VillageBountiesConfig.progressTrackerPosition()) {
            case TOP_RIGHT -> {
                x = screenWidth - scaledWidth - X_MARGIN;
                y = TOP_MARGIN;
            }
            case TOP_LEFT -> {
                x = X_MARGIN;
                y = TOP_MARGIN;
            }
            case BOTTOM_RIGHT -> {
                x = screenWidth - scaledWidth - X_MARGIN;
                y = screenHeight - scaledHeight - BOTTOM_MARGIN;
            }
            case BOTTOM_LEFT -> {
                x = X_MARGIN;
                y = screenHeight - scaledHeight - BOTTOM_MARGIN;
            }
            case MIDDLE_RIGHT -> {
                x = screenWidth - scaledWidth - X_MARGIN;
                y = defaultY;
            }
            // The default case covers DEFAULT, the middle left position.
            default -> {
                x = X_MARGIN;
                y = defaultY;
            }
        }

        guiGraphics.pose().pushPose();
        // Translate comes before scale, so x and y stay in screen pixels while everything after is
        // drawn in unscaled panel units.
        guiGraphics.pose().translate(x, y, 0.0F);
        guiGraphics.pose().scale(scale, scale, 1.0F);
        guiGraphics.fill(0, 0, WIDTH, height, 0xD0191712);
        drawProgressStrip(guiGraphics, active, WIDTH);

        guiGraphics.drawWordWrap(minecraft.font, bountyName, 6, 6, WIDTH - 12, 0xFFF5E6C8);

        guiGraphics.drawString(minecraft.font, BountyText.progressText(active), 6, progressYFromTop, 0xFFCFC4AF, false);
        // The label is drawn only once progress reaches the required count; otherwise an empty
        // string is drawn.
        guiGraphics.drawString(minecraft.font, active.progress() >= active.requiredCount() ? "Ready" : "", 120, progressYFromTop, STRIP_GREEN, false);
        guiGraphics.pose().popPose();
    }

    private static void drawProgressStrip(GuiGraphics guiGraphics, ActiveBounty active, int width) {
        // Clamped to the range 0 to 1, and a required count of zero or less shows as full. For
        // example, 3 of 8 gives 0.375, and 154 × 0.375 = 57.75 rounds to 58 green pixels.
        float ratio = active.requiredCount() <= 0 ? 1.0F : Math.max(0.0F, Math.min(1.0F, (float) active.progress() / active.requiredCount()));
        int filledWidth = Math.round(width * ratio);
        // The red bar covers the full width and the green fill is painted over it from the left.
        guiGraphics.fill(0, 0, width, STRIP_HEIGHT, STRIP_RED);
        if (filledWidth > 0) {
            guiGraphics.fill(0, 0, filledWidth, STRIP_HEIGHT, STRIP_GREEN);
        }
    }
}
