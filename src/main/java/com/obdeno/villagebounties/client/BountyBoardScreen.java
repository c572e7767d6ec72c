/*
 * Draws and drives the container screen for a bounty board. The left column lists the offers held
 * by the board's block entity in the client level, and the right column shows details of the
 * selected offer; while the client has an active bounty, both columns show that bounty and its
 * progress instead. All layout is written in a fixed 468 by 242 local space and multiplied by a
 * configured scale: renderBg and renderLabels apply the scale through the pose stack, while widget
 * placement and click hit-testing convert between screen and local coordinates by hand. Button
 * presses go to the server as container button ids, and button state is recomputed on init, every
 * tick and on row selection.
 */
package com.obdeno.villagebounties.client;

import com.obdeno.villagebounties.BountyText;
import com.obdeno.villagebounties.VillageBountiesConfig;
import com.obdeno.villagebounties.block.entity.BountyBoardBlockEntity;
import com.obdeno.villagebounties.data.ActiveBounty;
import com.obdeno.villagebounties.data.BoardFlavor;
import com.obdeno.villagebounties.data.BountyDefinition;
import com.obdeno.villagebounties.data.BountyDifficulty;
import com.obdeno.villagebounties.data.BountyType;
import com.obdeno.villagebounties.menu.BountyBoardMenu;

import java.util.List;
import java.util.Optional;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

public class BountyBoardScreen extends AbstractContainerScreen<BountyBoardMenu> {
    private static final ResourceLocation SPRUCE_PLANKS = ResourceLocation.withDefaultNamespace("textures/block/spruce_planks.png");
    private static final ResourceLocation OAK_PLANKS = ResourceLocation.withDefaultNamespace("textures/block/oak_planks.png");
    private static final ResourceLocation ACACIA_PLANKS = ResourceLocation.withDefaultNamespace("textures/block/acacia_planks.png");
    /**
     * Unscaled local panel size. init stores the scaled size in imageWidth/imageHeight, and
     * renderBg temporarily puts these raw values back while it draws under the pose scale.
     */
    private static final int WIDTH = 468;
    private static final int HEIGHT = 242;
    /**
     * Rows are 26 apart but only ROW_FILL_HEIGHT (19) tall, so a 7-pixel gap between rows is
     * neither drawn nor hit by mouseClicked.
     */
    private static final int ROW_HEIGHT = 26;
    private static final int LIST_LEFT = 8;
    private static final int LIST_TOP = 30;
    private static final int LIST_WIDTH = 190;
    private static final int ROW_LEFT = 12;
    private static final int ROW_WIDTH = 182;
    private static final int ROW_FILL_HEIGHT = 19;
    private static final int DETAILS_LEFT = 206;
    private static final int DETAILS_TOP = 30;
    private static final int DETAILS_WIDTH = 254;
    private static final int LIST_SECTION_HEIGHT = 202;
    private static final int DETAILS_SECTION_HEIGHT = 156;
    private static final int DETAILS_TASK_STRIP_Y = 48;
    private static final int DETAILS_TASK_STRIP_HEIGHT = 24;
    private static final float DETAILS_TASK_TEXT_SCALE = 1.1F;
    private static final float DETAILS_TASK_ICON_SCALE = 1.05F;
    private static final float DETAILS_CHEST_ICON_SCALE = 1.2F;
    private static final int BUTTON_WIDTH = 240;
    private static final int REFRESH_BUTTON_WIDTH = 168;
    private static final int CANCEL_BUTTON_WIDTH = 168;
    private static final int BUTTON_HEIGHT = 20;
    private static final int REFRESH_BUTTON_HEIGHT = 18;
    private static final int CANCEL_BUTTON_HEIGHT = 18;
    /**
     * Accept and complete share the primary slot, and cancel and refresh share the secondary slot
     * at local x 242; refreshButtons keeps only one button of each pair visible.
     */
    private static final int BUTTON_X = 206;
    private static final int PRIMARY_BUTTON_Y = 190;
    private static final int SECONDARY_BUTTON_Y = 215;
    /**
     * Each palette passes a plank texture followed by 21 ARGB ints in the exact component order of
     * the Palette record, so reordering the record's components would silently reassign these
     * colors.
     */
    private static final Palette COLD_PALETTE = new Palette(SPRUCE_PLANKS, -14806519, -6657996, -15595260, -2013265920, 1244665866, 615872824, 1883777555, -869656565, -1944383738, -1670692322, -793217219, -3116, -869657080, -8282, -2338, -2506080, -6298770, -1064346321, -793611204, -1436796386, 1275068416);
    private static final Palette WARM_PALETTE = new Palette(OAK_PLANKS, -14019064, -4027831, -15070204, 1996488704, 640686090, 618835042, 1551714333, -868605426, 1982010120, -1133558755, -660839632, -3376, -868606968, -10096, -3626, -2046821, -7743138, -1062834890, -792558776, -1434825176, 1814697480);
    private static final Palette SAVANNA_PALETTE = new Palette(ACACIA_PLANKS, -12969464, -4228541, -14413818, 1996488704, 876224779, 584483134, 1685010966, -867950584, 2050102022, -1334888168, -795718363, -3630, -869395449, -9828, -3112, -1981535, -7417239, -1063298775, -793089227, -1434566115, 1715872011);
    private static final Palette PLAINS_PALETTE = new Palette(OAK_PLANKS, -13690357, -4687556, -14873083, 1912602624, 1177557002, 414214952, 1817784341, -802219510, -2078273529, -1167245027, -795911896, -3376, -868606968, -10096, -3626, -2046821, -7743138, -1061586886, -791572145, -1434102486, 1680479752);
    private static final int EASY_COLOR = -7347346;
    private static final int MEDIUM_COLOR = -9882;
    private static final int HARD_COLOR = -38053;
    /**
     * Index into the current offer list. It is not reset when the list shrinks, so readers clamp
     * it with Math.min against the last index before use.
     */
    private int selectedIndex;
    private Button acceptButton;
    private Button completeButton;
    private Button cancelButton;
    private Button refreshButton;
    /**
     * Read from config in init. Every local-to-screen conversion divides or multiplies by it, and
     * it stays 1.0 until init runs.
     */
    private float guiScale = 1.0F;

    public BountyBoardScreen(BountyBoardMenu menu, Inventory inventory, Component title) {
        super(menu, inventory, title);
        this.imageWidth = WIDTH;
        this.imageHeight = HEIGHT;
        // Pushes the inventory label's y well below the panel's height.
        this.inventoryLabelY = this.imageHeight + 200;
    }

    @Override
    protected void init() {
        // Order matters here. The scale is read first because scaled() uses it, and
        // imageWidth/imageHeight are set before super.init() because the base class centers
        // leftPos/topPos from them. The buttons are built afterwards, so screenX/screenY see the
        // centered origin. Example: a scale of 1.5 gives imageWidth 702 and imageHeight 363.
        this.guiScale = (float) VillageBountiesConfig.bountyBoardGuiScale();
        this.imageWidth = this.scaled(WIDTH);
        this.imageHeight = this.scaled(HEIGHT);
        super.init();
        this.titleLabelX = 10;
        this.titleLabelY = 8;
        // Ids 100-102 are the complete, cancel and refresh actions handled by the menu
        this.acceptButton = this.addRenderableWidget(new OpaqueButton(this.screenX(BUTTON_X), this.screenY(PRIMARY_BUTTON_Y), this.scaled(BUTTON_WIDTH), this.scaled(BUTTON_HEIGHT), Component.translatable("gui.village_bounties.accept"), (button) -> {
            // Sends the selected offer's index itself as the button id, clamped to the last offer.
            // When the list is empty, refreshButtons has already made this button inactive.
            this.pressButton(Math.min(this.selectedIndex, this.getOffers().size() - 1));
        }));
        this.completeButton = this.addRenderableWidget(new OpaqueButton(this.screenX(BUTTON_X), this.screenY(PRIMARY_BUTTON_Y), this.scaled(BUTTON_WIDTH), this.scaled(BUTTON_HEIGHT), Component.translatable("gui.village_bounties.complete"), (button) -> {
            this.pressButton(BountyBoardMenu.COMPLETE_BUTTON_ID);
        }));
        this.cancelButton = this.addRenderableWidget(new OpaqueButton(this.screenX(242), this.screenY(SECONDARY_BUTTON_Y), this.scaled(CANCEL_BUTTON_WIDTH), this.scaled(CANCEL_BUTTON_HEIGHT), Component.translatable("gui.village_bounties.cancel"), (button) -> {
            this.pressButton(BountyBoardMenu.CANCEL_BUTTON_ID);
        }, 0.9F));
        this.refreshButton = this.addRenderableWidget(new OpaqueButton(this.screenX(242), this.screenY(SECONDARY_BUTTON_Y), this.scaled(REFRESH_BUTTON_WIDTH), this.scaled(REFRESH_BUTTON_HEIGHT), Component.translatable("gui.village_bounties.refresh_board"), (button) -> {
            this.pressButton(BountyBoardMenu.REFRESH_BUTTON_ID);
        }, 0.9F));
        this.refreshButtons();
    }

    @Override
    protected void containerTick() {
        super.containerTick();
        // Active bounty, refresh charges and offers are read fresh from shared client state and
        // the level, so button state is re-derived every tick while the screen is open.
        this.refreshButtons();
    }

    @Override
    protected void renderBg(GuiGraphics guiGraphics, float partialTick, int mouseX, int mouseY) {
        int oldLeftPos = this.leftPos;
        int oldTopPos = this.topPos;
        int oldImageWidth = this.imageWidth;
        int oldImageHeight = this.imageHeight;
        guiGraphics.pose().pushPose();
        // Translate, then scale: a local point (x, y) lands on screen at (leftPos + x * guiScale,
        // topPos + y * guiScale), which is the same mapping mouseClicked inverts.
        guiGraphics.pose().translate(oldLeftPos, oldTopPos, 0.0F);
        guiGraphics.pose().scale(this.guiScale, this.guiScale, 1.0F);
        // Draw in unscaled local coordinates; the pose transform handles position and scale
        this.leftPos = 0;
        this.topPos = 0;
        this.imageWidth = WIDTH;
        this.imageHeight = HEIGHT;

        // The finally block restores the real scaled fields even if drawing throws, because
        // mouseClicked and the base screen rely on the true leftPos/topPos and scaled image size.
        try {
            Palette palette = this.currentPalette();
            guiGraphics.fill(this.leftPos, this.topPos, this.leftPos + this.imageWidth, this.topPos + this.imageHeight, palette.borderColor());
            // Layers from back to front: a solid border, plank tiles inset by 4 pixels, two
            // translucent tints over the planks, then an 18-pixel header band tiled and shaded at
            // y 6 to 24.
            tileTexture(guiGraphics, palette.planks(), this.leftPos + 4, this.topPos + 4, this.imageWidth - 8, this.imageHeight - 8);
            guiGraphics.fill(this.leftPos + 4, this.topPos + 4, this.leftPos + this.imageWidth - 4, this.topPos + this.imageHeight - 4, palette.plankShade());
            guiGraphics.fill(this.leftPos + 4, this.topPos + 4, this.leftPos + this.imageWidth - 4, this.topPos + this.imageHeight - 4, palette.plankWarmth());
            tileTexture(guiGraphics, palette.planks(), this.leftPos + 6, this.topPos + 6, this.imageWidth - 12, 18);
            guiGraphics.fill(this.leftPos + 6, this.topPos + 6, this.leftPos + this.imageWidth - 6, this.topPos + 24, palette.headerShade());
            guiGraphics.fill(this.leftPos + LIST_LEFT, this.topPos + LIST_TOP, this.leftPos + LIST_LEFT + LIST_WIDTH, this.topPos + LIST_TOP + LIST_SECTION_HEIGHT, palette.sectionColor());
            guiGraphics.fill(this.leftPos + DETAILS_LEFT, this.topPos + DETAILS_TOP, this.leftPos + DETAILS_LEFT + DETAILS_WIDTH, this.topPos + DETAILS_TOP + DETAILS_SECTION_HEIGHT, palette.sectionColor());
            drawInsetFrame(guiGraphics, palette, this.leftPos + LIST_LEFT, this.topPos + LIST_TOP, LIST_WIDTH, LIST_SECTION_HEIGHT);
            drawInsetFrame(guiGraphics, palette, this.leftPos + DETAILS_LEFT, this.topPos + DETAILS_TOP, DETAILS_WIDTH, DETAILS_SECTION_HEIGHT);
            // With an active bounty, each column gets one 42-pixel card at y 48 in place of offer
            // rows; renderLabels places the bounty's text inside these cards.
            if (ClientBountyState.get().activeBounty().isPresent()) {
                drawLabelPlate(guiGraphics, palette, this.leftPos + LIST_LEFT + 4, this.topPos + 32, ROW_WIDTH, 14);
                drawLabelPlate(guiGraphics, palette, this.leftPos + DETAILS_LEFT + 4, this.topPos + 32, 246, 14);
                tileTexture(guiGraphics, palette.planks(), this.leftPos + ROW_LEFT, this.topPos + 48, ROW_WIDTH, 42);
                guiGraphics.fill(this.leftPos + ROW_LEFT, this.topPos + 48, this.leftPos + ROW_LEFT + ROW_WIDTH, this.topPos + 48 + 42, palette.rowColor());
                drawRaisedFrame(guiGraphics, palette, this.leftPos + ROW_LEFT, this.topPos + 48, ROW_WIDTH, 42);
                guiGraphics.fill(this.leftPos + DETAILS_LEFT + 4, this.topPos + 48, this.leftPos + DETAILS_LEFT + DETAILS_WIDTH - 4, this.topPos + 48 + 42, 2019243288);
                drawRaisedFrame(guiGraphics, palette, this.leftPos + DETAILS_LEFT + 4, this.topPos + 48, 246, 42);
            } else {
                drawLabelPlate(guiGraphics, palette, this.leftPos + LIST_LEFT + 4, this.topPos + 32, ROW_WIDTH, 14);
                drawLabelPlate(guiGraphics, palette, this.leftPos + DETAILS_LEFT + 4, this.topPos + 32, 246, 14);
                drawContentStrip(guiGraphics, palette, this.leftPos + DETAILS_LEFT + 4, this.topPos + DETAILS_TASK_STRIP_Y, 246, DETAILS_TASK_STRIP_HEIGHT);
                List<BountyDefinition> offers = this.getOffers();

                for(int i = 0; i < offers.size(); ++i) {
                    // getRowTopScreen adds topPos, which is 0 at this point, so the result equals
                    // the local row top used by renderLabels and mouseClicked.
                    int rowTop = this.getRowTopScreen(i);
                    // Compares the raw, unclamped selectedIndex, so an index past the end
                    // highlights no row.
                    int color = i == this.selectedIndex ? palette.selectedRowColor() : palette.rowColor();
                    tileTexture(guiGraphics, palette.planks(), this.leftPos + ROW_LEFT, rowTop, ROW_WIDTH, ROW_FILL_HEIGHT);
                    guiGraphics.fill(this.leftPos + ROW_LEFT, rowTop, this.leftPos + ROW_LEFT + ROW_WIDTH, rowTop + ROW_FILL_HEIGHT, color);
                    drawRaisedFrame(guiGraphics, palette, this.leftPos + ROW_LEFT, rowTop, ROW_WIDTH, ROW_FILL_HEIGHT);
                }
            }
        } finally {
            this.leftPos = oldLeftPos;
            this.topPos = oldTopPos;
            this.imageWidth = oldImageWidth;
            this.imageHeight = oldImageHeight;
            guiGraphics.pose().popPose();
        }
    }

    /**
     * The base render draws the background before the container, so the panel sits on top of the
     * dimmed backdrop.
     */
    @Override
    public void render(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTick) {
        super.render(guiGraphics, mouseX, mouseY, partialTick);
    }

    @Override
    protected void renderLabels(GuiGraphics guiGraphics, int mouseX, int mouseY) {
        // The base container screen translates the pose to leftPos/topPos before calling this
        // method, so scaling here puts label coordinates in the same local space renderBg draws
        // in.
        Palette palette = this.currentPalette();
        guiGraphics.pose().pushPose();
        guiGraphics.pose().scale(this.guiScale, this.guiScale, 1.0F);
        this.renderTitle(guiGraphics);
        Optional<ActiveBounty> active = ClientBountyState.get().activeBounty();
        if (active.isPresent()) {
            ActiveBounty bounty = active.get();
            int leftTextX = 14;
            int rightTextX = 214;
            Component bountyName = BountyText.bountyName(bounty);
            guiGraphics.drawString(this.font, Component.translatable("gui.village_bounties.active_bounty"), leftTextX, 34, palette.headingColor(), false);
            renderTaskIcon(guiGraphics, bounty.type(), leftTextX, 50);
            guiGraphics.drawWordWrap(this.font, bountyName, leftTextX + 18, 52, 154, palette.bodyColor());
            renderItemIcon(guiGraphics, VillageBountiesConfig.bountyRewardItem(), leftTextX, 92);
            guiGraphics.drawWordWrap(this.font, BountyText.rewardText(bounty), leftTextX + 18, 94, 154, palette.rewardColor());
            guiGraphics.drawString(this.font, Component.literal("Progress"), rightTextX, 34, palette.headingColor(), false);
            guiGraphics.drawString(this.font, BountyText.progressText(bounty), rightTextX, 52, palette.bodyColor(), false);
            guiGraphics.drawString(this.font, BountyText.readyText(bounty.progress() >= bounty.requiredCount()), rightTextX, 70, palette.bodyColor(), false);
            // Each branch pops the pose pushed above, keeping the push and pop balanced on both
            // paths.
            guiGraphics.pose().popPose();
        } else {
            List<BountyDefinition> offers = this.getOffers();
            // The heading is built by resolving the translation to a plain string and appending a
            // colon.
            guiGraphics.drawString(this.font, Component.literal(Component.translatable("gui.village_bounties.available_bounties").getString() + ":"), 12, 34, palette.headingColor(), false);

            for(int i = 0; i < offers.size(); ++i) {
                // Within each row, text sits 5 pixels and the icon 2 pixels below the row top. Row
                // 0 draws its icon at y 50 and text at y 53; row 2 draws its icon at y 102.
                int rowTextY = this.getRowTopLocal(i) + 5;
                renderItemIcon(guiGraphics, Items.PAPER, 15, this.getRowTopLocal(i) + 2);
                guiGraphics.drawString(this.font, BountyText.bountyName(offers.get(i)), 34, rowTextY, palette.bodyColor(), false);
            }

            if (!offers.isEmpty()) {
                // Clamps the selection to the last offer. For example, a selectedIndex of 4 with 3
                // offers shows offer 2.
                BountyDefinition selected = offers.get(Math.min(this.selectedIndex, offers.size() - 1));
                int detailsX = 212;
                int detailsY = 34;
                Component bountyName = BountyText.bountyName(selected);
                guiGraphics.drawString(this.font, Component.literal(Component.translatable("gui.village_bounties.details").getString() + ":"), detailsX, detailsY, palette.headingColor(), false);
                int taskIconY = 52;
                // Evaluates to 48 + 8 = 56, which puts the scaled name inside the 24-pixel strip
                // starting at y 48, beside the task icon at y 52.
                int taskTextY = DETAILS_TASK_STRIP_Y + Math.round(7.6F);
                renderScaledDetailsTaskIcon(guiGraphics, selected.type(), detailsX, taskIconY);
                this.drawScaledString(guiGraphics, bountyName, detailsX + 20, taskTextY, DETAILS_TASK_TEXT_SCALE, palette.bodyColor());
                int detailTextY = 84;
                guiGraphics.drawString(this.font, difficultyText(selected.difficulty()), detailsX, detailTextY, difficultyColor(selected.difficulty()), false);
                renderItemIcon(guiGraphics, VillageBountiesConfig.bountyRewardItem(), detailsX, detailTextY + 14);
                guiGraphics.drawString(this.font, BountyText.rewardText(selected), detailsX + 20, detailTextY + 17, palette.rewardColor(), false);
                // The charge count is passed as an argument to the translation.
                guiGraphics.drawString(this.font, Component.translatable("gui.village_bounties.refresh_charges", ClientBountyState.get().refreshCharges()), detailsX, detailTextY + 36, palette.mutedColor(), false);
            }

            guiGraphics.pose().popPose();
        }
    }

    @Override
    public boolean mouseClicked(double mouseX, double mouseY, int button) {
        List<BountyDefinition> offers = this.getOffers();
        // Inverts the renderBg transform. Example: leftPos 100, guiScale 1.5 and mouseX 130 give
        // localX 20, which falls within the row span of 12 to 194.
        double localX = (mouseX - this.leftPos) / this.guiScale;
        double localY = (mouseY - this.topPos) / this.guiScale;

        for(int i = 0; i < offers.size(); ++i) {
            int rowTop = this.getRowTopLocal(i);
            // Both edges are inclusive, so a row's hit box spans rowTop to rowTop + 19. Clicks in
            // the gaps between rows, or outside the rows, fall through to super so the widgets
            // still receive them.
            if (localX >= ROW_LEFT && localX <= ROW_LEFT + ROW_WIDTH && localY >= rowTop && localY <= rowTop + ROW_FILL_HEIGHT) {
                this.selectedIndex = i;
                this.refreshButtons();
                return true;
            }
        }

        return super.mouseClicked(mouseX, mouseY, button);
    }

    private void refreshButtons() {
        // Acts as a two-state switch. Without an active bounty, accept and refresh are visible;
        // accept needs at least one offer and refresh needs charges > 0. With an active bounty,
        // complete and cancel are visible, and complete is enabled only once progress reaches
        // requiredCount.
        boolean hasActive = ClientBountyState.get().activeBounty().isPresent();
        int charges = ClientBountyState.get().refreshCharges();
        this.acceptButton.visible = !hasActive;
        this.acceptButton.active = !hasActive && !this.getOffers().isEmpty();
        this.completeButton.visible = hasActive;
        this.completeButton.active = ClientBountyState.get().activeBounty().map((bounty) -> {
            return bounty.progress() >= bounty.requiredCount();
        }).orElse(false);
        this.cancelButton.visible = hasActive;
        this.cancelButton.active = hasActive;
        this.refreshButton.visible = !hasActive;
        this.refreshButton.active = !hasActive && charges > 0;
    }

    /**
     * Does nothing if the client or its game mode is not available; otherwise the id goes to the
     * menu identified by containerId.
     */
    private void pressButton(int buttonId) {
        if (this.minecraft != null && this.minecraft.gameMode != null) {
            this.minecraft.gameMode.handleInventoryButtonClick(this.menu.containerId, buttonId);
        }
    }

    /**
     * TAIGA and SNOWY use the cold palette, SAVANNA uses its own, DESERT uses the warm one, and
     * every other flavor, including the GENERIC fallback, uses plains.
     */
    private Palette currentPalette() {
        BoardFlavor flavor = this.boardFlavor();
        if (flavor != BoardFlavor.TAIGA && flavor != BoardFlavor.SNOWY) {
            if (flavor == BoardFlavor.SAVANNA) {
                return SAVANNA_PALETTE;
            } else {
                return flavor == BoardFlavor.DESERT ? WARM_PALETTE : PLAINS_PALETTE;
            }
        } else {
            return COLD_PALETTE;
        }
    }

    private BoardFlavor boardFlavor() {
        // Looks up the board's block entity at the menu's position on every call. It falls back to
        // GENERIC when there is no client level or the block entity there is not a bounty board.
        return Minecraft.getInstance().level != null && Minecraft.getInstance().level.getBlockEntity(this.menu.boardPos()) instanceof BountyBoardBlockEntity blockEntity ? blockEntity.flavor() : BoardFlavor.GENERIC;
    }

    private List<BountyDefinition> getOffers() {
        // Falls back to an empty list in the same cases as boardFlavor. It is called several times
        // per frame and per click, each time with a fresh lookup.
        return Minecraft.getInstance().level != null && Minecraft.getInstance().level.getBlockEntity(this.menu.boardPos()) instanceof BountyBoardBlockEntity blockEntity ? blockEntity.offers() : List.of();
    }

    private int getRowTopLocal(int index) {
        // Local y of row i: 48 + 26 * i, for example 48, 74, 100. With 7 offers, the last row
        // spans 204 to 223, inside the list section ending at 232.
        return 48 + index * ROW_HEIGHT;
    }

    private int getRowTopScreen(int index) {
        return this.topPos + 48 + index * ROW_HEIGHT;
    }

    private int scaled(int value) {
        // Rounds to the nearest pixel with a floor of 1. Example: at scale 0.75, BUTTON_WIDTH 240
        // becomes 180, while a value of 1 at scale 0.3 rounds to 0 and is raised to 1.
        return Math.max(1, Math.round(value * this.guiScale));
    }

    private int screenX(int localX) {
        // The local offset is scaled before the screen origin is added. Example: leftPos 50,
        // localX 206 and scale 0.5 give 50 + 103 = 153.
        return this.leftPos + this.scaled(localX);
    }

    private int screenY(int localY) {
        return this.topPos + this.scaled(localY);
    }

    private static void tileTexture(GuiGraphics guiGraphics, ResourceLocation texture, int x, int y, int width, int height) {
        // Tiles the 16x16 texture from its top-left corner, cropping the last column and row
        // instead of stretching them. Example: a width of 182 draws tiles at 0 through 176, and
        // the last tile is 6 pixels wide.
        for(int tileX = 0; tileX < width; tileX += 16) {
            for(int tileY = 0; tileY < height; tileY += 16) {
                int drawWidth = Math.min(16, width - tileX);
                int drawHeight = Math.min(16, height - tileY);
                guiGraphics.blit(texture, x + tileX, y + tileY, 0.0F, 0.0F, drawWidth, drawHeight, 16, 16);
            }
        }

    }

    /**
     * Draws a sunken look: 2-pixel shadow on the top and left, 2-pixel highlight on the bottom and
     * right, and a 1-pixel inner shadow just inside the top-left edges.
     */
    private static void drawInsetFrame(GuiGraphics guiGraphics, Palette palette, int x, int y, int width, int height) {
        guiGraphics.fill(x, y, x + width, y + 2, palette.frameShadow());
        guiGraphics.fill(x, y, x + 2, y + height, palette.frameShadow());
        guiGraphics.fill(x, y + height - 2, x + width, y + height, palette.frameHighlight());
        guiGraphics.fill(x + width - 2, y, x + width, y + height, palette.frameHighlight());
        guiGraphics.fill(x + 2, y + 2, x + width - 2, y + 3, palette.frameInnerShadow());
        guiGraphics.fill(x + 2, y + 2, x + 3, y + height - 2, palette.frameInnerShadow());
    }

    /**
     * The reverse of the inset frame, 1 pixel thick: highlight on the top and left, shadow on the
     * bottom and right, which makes cards and rows look raised.
     */
    private static void drawRaisedFrame(GuiGraphics guiGraphics, Palette palette, int x, int y, int width, int height) {
        guiGraphics.fill(x, y, x + width, y + 1, palette.frameHighlight());
        guiGraphics.fill(x, y, x + 1, y + height, palette.frameHighlight());
        guiGraphics.fill(x, y + height - 1, x + width, y + height, palette.frameShadow());
        guiGraphics.fill(x + width - 1, y, x + width, y + height, palette.frameShadow());
    }

    private static void drawLabelPlate(GuiGraphics guiGraphics, Palette palette, int x, int y, int width, int height) {
        guiGraphics.fill(x, y, x + width, y + height, palette.labelPlateColor());
        guiGraphics.fill(x, y, x + width, y + 1, palette.frameShadow());
        // The bottom edge uses a fixed color instead of a palette entry, so it looks the same
        // under every flavor.
        guiGraphics.fill(x, y + height - 1, x + width, y + height, -1433774808);
    }

    private static void drawContentStrip(GuiGraphics guiGraphics, Palette palette, int x, int y, int width, int height) {
        guiGraphics.fill(x, y, x + width, y + height, palette.contentStripColor());
        guiGraphics.fill(x, y, x + width, y + 1, palette.frameShadow());
        guiGraphics.fill(x, y + height - 1, x + width, y + height, 1719290660);
    }

    private static void renderTaskIcon(GuiGraphics guiGraphics, BountyType type, int x, int y) {
        // KILL bounties show a sword; every other type shows a chest.
        renderItemIcon(guiGraphics, type == BountyType.KILL ? Items.IRON_SWORD : Items.CHEST, x, y);
    }

    private static void renderScaledTaskIcon(GuiGraphics guiGraphics, BountyType type, int x, int y, float scale) {
        guiGraphics.pose().pushPose();
        guiGraphics.pose().translate(x, y, 0.0F);
        guiGraphics.pose().scale(scale, scale, 1.0F);
        renderTaskIcon(guiGraphics, type, 0, 0);
        guiGraphics.pose().popPose();
    }

    private static void renderScaledDetailsTaskIcon(GuiGraphics guiGraphics, BountyType type, int x, int y) {
        // The chest icon for DELIVER is drawn larger (1.2) and shifted up-left by 2 pixels so it
        // lines up with the 1.05-scaled sword used for other types.
        if (type == BountyType.DELIVER) {
            renderScaledTaskIcon(guiGraphics, type, x - 2, y - 2, DETAILS_CHEST_ICON_SCALE);
        } else {
            renderScaledTaskIcon(guiGraphics, type, x, y, DETAILS_TASK_ICON_SCALE);
        }

    }

    private static void renderItemIcon(GuiGraphics guiGraphics, Item item, int x, int y) {
        guiGraphics.renderItem(new ItemStack(item), x, y);
    }

    /**
     * Translates before scaling so that x and y stay an unscaled anchor and only the glyphs grow.
     * At 1.1, the text's top-left corner stays at (x, y).
     */
    private void drawScaledString(GuiGraphics guiGraphics, Component text, int x, int y, float scale, int color) {
        guiGraphics.pose().pushPose();
        guiGraphics.pose().translate(x, y, 0.0F);
        guiGraphics.pose().scale(scale, scale, 1.0F);
        guiGraphics.drawString(this.font, text, 0, 0, color, false);
        guiGraphics.pose().popPose();
    }

    private void renderTitle(GuiGraphics guiGraphics) {
        Palette palette = this.currentPalette();
        guiGraphics.pose().pushPose();
        // Draws under both the outer guiScale and its own 1.35 factor. The shadow is drawn first,
        // one pixel down-right, so the main title paints over it.
        guiGraphics.pose().translate(this.titleLabelX, this.titleLabelY + 2, 0.0F);
        guiGraphics.pose().scale(1.35F, 1.35F, 1.0F);
        guiGraphics.drawString(this.font, this.title, 1, 1, palette.titleShadowColor(), false);
        guiGraphics.drawString(this.font, this.title, 0, 0, palette.titleColor(), false);
        guiGraphics.pose().popPose();
    }

    private static Component difficultyText(BountyDifficulty difficulty) {
        // The English difficulty name is passed as an argument into the translated difficulty
        // line.
        return Component.translatable("gui.village_bounties.difficulty", difficultyName(difficulty));
    }

    private static String difficultyName(BountyDifficulty difficulty) {
        return switch (difficulty) {
            case EASY -> "Easy";
            case MEDIUM -> "Medium";
            case HARD -> "Hard";
        };
    }

    private static int difficultyColor(BountyDifficulty difficulty) {
        return switch (difficulty) {
            case EASY -> EASY_COLOR;
            case MEDIUM -> MEDIUM_COLOR;
            case HARD -> HARD_COLOR;
        };
    }

    /**
     * Holds every color and the plank texture for one board flavor. The button fills are read by
     * OpaqueButton, and all other entries by the screen's drawing code.
     */
    private record Palette(ResourceLocation planks, int borderColor, int frameHighlight, int frameShadow, int frameInnerShadow, int plankShade, int plankWarmth, int headerShade, int sectionColor, int labelPlateColor, int rowColor, int selectedRowColor, int titleColor, int titleShadowColor, int headingColor, int bodyColor, int mutedColor, int rewardColor, int activeButtonFill, int hoverButtonFill, int disabledButtonFill, int contentStripColor) {
    }

    /**
     * An inner class rather than a static one, so it can read the screen's current palette and
     * scale while it renders.
     */
    private final class OpaqueButton extends Button {
        private static final int BORDER_COLOR = -15722981;
        private static final int ACTIVE_TEXT = -2338;
        private static final int DISABLED_TEXT = -2637664;
        private static final int BUTTON_TOP_GLOW = 1728043418;
        private static final int BUTTON_BOTTOM_SHADE = -1441396221;
        private final float textScale;

        private OpaqueButton(int x, int y, int width, int height, Component message, Button.OnPress onPress) {
            this(x, y, width, height, message, onPress, 1.0F);
        }

        private OpaqueButton(int x, int y, int width, int height, Component message, Button.OnPress onPress, float textScale) {
            super(x, y, width, height, message, onPress, Button.DEFAULT_NARRATION);
            // Folds guiScale into the text scale because widgets render in screen space, outside
            // the pose scale used for the panel. The scale is captured when the button is
            // constructed, and init builds new buttons each time it runs.
            this.textScale = textScale * BountyBoardScreen.this.guiScale;
        }

        @Override
        protected void renderWidget(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTick) {
            Palette palette = BountyBoardScreen.this.currentPalette();
            // A disabled button uses the disabled fill whether or not it is hovered; an active one
            // switches to the hover fill when hovered or focused.
            int fillColor = !this.active ? palette.disabledButtonFill() : (this.isHoveredOrFocused() ? palette.hoverButtonFill() : palette.activeButtonFill());
            guiGraphics.fill(this.getX(), this.getY(), this.getX() + this.width, this.getY() + this.height, BORDER_COLOR);
            tileTexture(guiGraphics, palette.planks(), this.getX() + 2, this.getY() + 2, this.width - 4, this.height - 4);
            guiGraphics.fill(this.getX() + 2, this.getY() + 2, this.getX() + this.width - 2, this.getY() + this.height - 2, fillColor);
            guiGraphics.fill(this.getX() + 2, this.getY() + 2, this.getX() + this.width - 2, this.getY() + 3, palette.frameHighlight());
            guiGraphics.fill(this.getX() + 2, this.getY() + 2, this.getX() + 3, this.getY() + this.height - 2, palette.frameHighlight());
            guiGraphics.fill(this.getX() + 4, this.getY() + 4, this.getX() + this.width - 4, this.getY() + 5, BUTTON_TOP_GLOW);
            guiGraphics.fill(this.getX() + 2, this.getY() + this.height - 3, this.getX() + this.width - 2, this.getY() + this.height - 2, palette.frameShadow());
            guiGraphics.fill(this.getX() + this.width - 3, this.getY() + 2, this.getX() + this.width - 2, this.getY() + this.height - 2, palette.frameShadow());
            guiGraphics.fill(this.getX() + 4, this.getY() + this.height - 5, this.getX() + this.width - 4, this.getY() + this.height - 4, BUTTON_BOTTOM_SHADE);
            Font font = Minecraft.getInstance().font;
            int textColor = this.active ? ACTIVE_TEXT : DISABLED_TEXT;
            // Centers the scaled text using 8 pixels as the line height. Example: width 180, text
            // width 60 and textScale 0.9 give textX = x + 90 - 27 = x + 63.
            float textX = this.getX() + this.width / 2.0F - font.width(this.getMessage()) * this.textScale / 2.0F;
            float textY = this.getY() + this.height / 2.0F - 8.0F * this.textScale / 2.0F;
            guiGraphics.pose().pushPose();
            guiGraphics.pose().translate(textX, textY, 0.0F);
            guiGraphics.pose().scale(this.textScale, this.textScale, 1.0F);
            guiGraphics.drawString(font, this.getMessage(), 0, 0, textColor, false);
            guiGraphics.pose().popPose();
        }
    }
}
