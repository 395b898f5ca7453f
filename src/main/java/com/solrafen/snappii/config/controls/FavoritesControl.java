/*
 * A favorites control, created with only its control id.
 */
package com.solrafen.snappii.config.controls;

public class FavoritesControl extends SnappiiButton {
    public FavoritesControl(String controlId) {
        super(controlId);
    }
}
