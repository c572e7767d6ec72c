// Stand-in for Mojang's PoseStack: a stack of 2D affine transforms (x/y translate and scale) used by GuiGraphics.
package com.mojang.blaze3d.vertex;

import java.awt.geom.AffineTransform;
import java.util.ArrayDeque;
import java.util.Deque;

public class PoseStack {
    private final Deque<AffineTransform> stack = new ArrayDeque<>();
    private AffineTransform current = new AffineTransform();

    public void pushPose() {
        stack.push(current);
        current = new AffineTransform(current);
    }

    public void popPose() {
        current = stack.pop();
    }

    /**
     * Z is dropped here, unlike Mojang's PoseStack.
     */
    public void translate(float x, float y, float z) {
        current.translate(x, y);
    }

    public void translate(double x, double y, double z) {
        current.translate(x, y);
    }

    public void scale(float x, float y, float z) {
        current.scale(x, y);
    }

    /** A copy of the current local-to-screen GUI transform. */
    public AffineTransform transform() {
        return new AffineTransform(current);
    }
}
