package com.solrafen.snappii.config.controls;

/**
 * Shows a page of its form (-1: none) or the control with the target id.
 */
public class NavigationButton extends SnappiiButton {
    /**
     * Starts at -1 so that an unset page never reads as page 0.
     */
    private int targetPage = -1;
    private String targetControlId;

    public int getTargetPage() {
        return targetPage;
    }

    public String getTargetControlId() {
        return targetControlId;
    }
}
