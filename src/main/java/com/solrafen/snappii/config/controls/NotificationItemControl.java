package com.solrafen.snappii.config.controls;

public class NotificationItemControl extends SnappiiButton {
    /**
     * A notification item control, created with only its control id.
     */
    public NotificationItemControl(String controlId) {
        super(controlId);
    }
}
