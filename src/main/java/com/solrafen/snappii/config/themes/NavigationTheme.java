package com.solrafen.snappii.config.themes;

import com.solrafen.snappii.config.themes.common.Color;

/**
 * The app's colors: the text color on the app's background.
 */
public class NavigationTheme {
    /**
     * Opaque black (alpha 0xFF, RGB 0) unless the config gives a color.
     */
    private Color foregroundColor = new Color(0xFF000000);

    public Color getForegroundColor() {
        return foregroundColor;
    }
}
