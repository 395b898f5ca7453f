package com.solrafen.snappii.config.themes;

import com.solrafen.snappii.config.themes.common.Color;

/**
 * The app's colors: text on the app's background and the bars' background.
 */
public class NavigationTheme {
    private Color foregroundColor = new Color(0xFF000000);
    private Color backgroundColor = new Color(0xFFFFFFFF);

    public Color getForegroundColor() {
        return foregroundColor;
    }

    public Color getBackgroundColor() {
        return backgroundColor;
    }
}
