/*
 * A drawing button, created with only its control id.
 */
package com.solrafen.snappii.config.controls;

public class DrawingButton extends SnappiiButton {
    public DrawingButton(String controlId) {
        super(controlId);
    }
}
