package com.solrafen.snappii.config.controls;

/**
 * A control's place on its page, in canvas units. A width or height of -1 fills the parent.
 */
public class SnappiiFrame {
    private double top;
    private double left;
    private double width;
    private double height;

    public SnappiiFrame(double top, double left, double width, double height) {
        this.top = top;
        this.left = left;
        this.width = width;
        this.height = height;
    }

    public double getHeight() {
        return height;
    }
}
