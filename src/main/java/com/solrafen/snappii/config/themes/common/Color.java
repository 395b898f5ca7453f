package com.solrafen.snappii.config.themes.common;

/**
 * A color from the config, as an ARGB int.
 */
public class Color {
    /**
     * Alpha in the top byte, then red, green, blue; e.g. 0xFF000000 is opaque black.
     */
    private final int argb;

    public Color(int argb) {
        this.argb = argb;
    }

    public int getArgb() {
        return argb;
    }
}
