package com.solrafen.snappii.config.controls;

public class NotificationsControl extends SnappiiButton {
    /**
     * A notifications control, created with only its control id.
     */
    public NotificationsControl(String controlId) {
        super(controlId);
    }
}
