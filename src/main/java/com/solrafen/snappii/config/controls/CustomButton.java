/*
 * A custom button, built empty or from another SnappiiButton's settings.
 */
package com.solrafen.snappii.config.controls;

public class CustomButton extends SnappiiButton {
    public CustomButton() {
    }

    public CustomButton(SnappiiButton source) {
        super(source);
    }
}
