package com.solrafen.snappii.config.controls;

/**
 * A control's place on its page, in canvas units.
 */
public class SnappiiFrame {
    private double top;
    private double left;
    private double width;
    private double height;

    /**
     * Arguments run top, left, width, height, so left comes second, not first.
     */
    public SnappiiFrame(double top, double left, double width, double height) {
        this.top = top;
        this.left = left;
        this.width = width;
        this.height = height;
    }
}
