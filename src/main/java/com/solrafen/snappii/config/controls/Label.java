/*
 * A text label that holds its text, alignment, font size and color. It can start empty or from
 * another SnappiiButton's settings, and its text style is added through setters.
 */
package com.solrafen.snappii.config.controls;

import com.solrafen.snappii.config.themes.common.Color;

public class Label extends SnappiiButton {
    private String text;
    private String textAlignment;
    private int fontSize;
    private Color color;

    public Label() {
    }

    /**
     * Copies only the SnappiiButton settings, so text, alignment and color start null and the font
     * size starts at 0.
     */
    public Label(SnappiiButton source) {
        super(source);
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setTextAlignment(String textAlignment) {
        this.textAlignment = textAlignment;
    }

    public void setFontSize(int fontSize) {
        this.fontSize = fontSize;
    }

    public void setColor(Color color) {
        this.color = color;
    }
}
