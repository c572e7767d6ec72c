// Stand-in for the game's GuiGraphics: draws fills, text and placeholder art into a BufferedImage through a PoseStack.
package net.minecraft.client.gui;

import com.mojang.blaze3d.vertex.PoseStack;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.geom.AffineTransform;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Path;
import java.util.Locale;

import javax.imageio.ImageIO;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;

public class GuiGraphics {
    static {
        System.setProperty("java.awt.headless", "true");
    }

    private static final int TEXTURE_PLACEHOLDER = 0xFF8C8C8C;
    private static final Font FONT = new Font();
    private final BufferedImage image;
    private final Graphics2D g;
    private final int pixelScale;
    private final PoseStack pose = new PoseStack();

    /** The image starts opaque black, like a cleared frame. */
    public GuiGraphics(int guiWidth, int guiHeight, int pixelScale) {
        this.pixelScale = pixelScale;
        // Draws into an image, unlike the game, which renders to the screen.
        image = new BufferedImage(guiWidth * pixelScale, guiHeight * pixelScale, BufferedImage.TYPE_INT_ARGB);
        g = image.createGraphics();
        g.setColor(Color.BLACK);
        g.fillRect(0, 0, image.getWidth(), image.getHeight());
        g.setComposite(AlphaComposite.SrcOver);
        g.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
        g.setRenderingHint(RenderingHints.KEY_FRACTIONALMETRICS, RenderingHints.VALUE_FRACTIONALMETRICS_ON);
        g.setFont(Font.AWT);
    }

    public BufferedImage image() {
        return image;
    }

    public void save(Path png) {
        try {
            ImageIO.write(image, "png", png.toFile());
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public PoseStack pose() {
        return pose;
    }

    public void fill(int x1, int y1, int x2, int y2, int color) {
        applyPose(color);
        g.fill(new Rectangle2D.Float(Math.min(x1, x2), Math.min(y1, y2), Math.abs(x2 - x1), Math.abs(y2 - y1)));
    }

    public int drawString(Font font, String text, int x, int y, int color) {
        return drawString(font, text, x, y, color, true);
    }

    public int drawString(Font font, Component text, int x, int y, int color) {
        return drawString(font, text, x, y, color, true);
    }

    public int drawString(Font font, Component text, int x, int y, int color, boolean dropShadow) {
        return drawString(font, text.getString(), x, y, styled(text, color), dropShadow);
    }

    /** A zero alpha byte means opaque; the shadow is a quarter as bright, 1 pixel down-right. */
    public int drawString(Font font, String text, int x, int y, int color, boolean dropShadow) {
        int c = opaque(color);
        if (dropShadow) {
            text(text, x + 1, y + 1, (c & 0xFF000000) | (c & 0xFCFCFC) >> 2);
        }
        text(text, x, y, c);
        return x + font.width(text) + (dropShadow ? 1 : 0);
    }

    public void drawWordWrap(Font font, Component text, int x, int y, int lineWidth, int color) {
        for (String line : font.split(text, lineWidth)) {
            drawString(font, line, x, y, styled(text, color), false);
            y += font.lineHeight;
        }
    }

    /** Textures are missing game art: the area gets a flat neutral fill. */
    public void blit(ResourceLocation texture, int x, int y, float u, float v, int width, int height,
            int textureWidth, int textureHeight) {
        fill(x, y, x + width, y + height, TEXTURE_PLACEHOLDER);
    }

    /** Item icons are missing game art: a 16x16 square with the item id's first letter. */
    public void renderItem(ItemStack stack, int x, int y) {
        if (stack.isEmpty()) {
            return;
        }
        ResourceLocation id = BuiltInRegistries.ITEM.getKey(stack.getItem());
        String letter = id == null ? "?" : id.getPath().substring(0, 1).toUpperCase(Locale.ROOT);
        fill(x, y, x + 16, y + 16, 0xFF2A2A2A);
        fill(x + 1, y + 1, x + 15, y + 15, 0xFF7A7F88);
        drawString(FONT, letter, x + (16 - FONT.width(letter)) / 2, y + 4, 0xFFFFFFFF, true);
    }

    private void text(String text, int x, int y, int color) {
        applyPose(color);
        g.drawString(text, (float) x, (float) (y + Font.BASELINE));
    }

    private void applyPose(int color) {
        AffineTransform t = AffineTransform.getScaleInstance(pixelScale, pixelScale);
        t.concatenate(pose.transform());
        g.setTransform(t);
        g.setColor(new Color(color, true));
    }

    private static int styled(Component text, int color) {
        Integer style = text.getColor();
        return style == null ? color : (opaque(color) & 0xFF000000) | (style & 0xFFFFFF);
    }

    private static int opaque(int color) {
        return (color & 0xFF000000) == 0 ? color | 0xFF000000 : color;
    }
}
