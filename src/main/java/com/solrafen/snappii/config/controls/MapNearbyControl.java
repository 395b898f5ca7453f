/*
 * A nearby-map control, built empty or from its control id; MapButton extends it.
 */
package com.solrafen.snappii.config.controls;

public class MapNearbyControl extends SnappiiButton {
    public MapNearbyControl() {
    }

    public MapNearbyControl(String controlId) {
        super(controlId);
    }
}
