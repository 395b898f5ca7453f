package com.solrafen.snappii.config.controls;

/**
 * Shares its text; [controlId] in it stands for that input's value.
 */
public class PostTwitterButton extends SnappiiButton {
    /**
     * The text has no setter and stays null unless deserialization fills it.
     */
    private String text;

    public String getText() {
        return text;
    }
}
