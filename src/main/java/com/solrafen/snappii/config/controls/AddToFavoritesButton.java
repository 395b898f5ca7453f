/*
 * A button that adds only a detailViewId to SnappiiButton's settings.
 */
package com.solrafen.snappii.config.controls;

public class AddToFavoritesButton extends SnappiiButton {
    private String detailViewId;

    public String getDetailViewId() {
        return detailViewId;
    }
}
