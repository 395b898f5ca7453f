package com.solrafen.snappii.ui.view;

/**
 * A button that shows whether location tracking runs.
 */
public interface STrackingButtonViewContract {
    /**
     * True while location tracking runs.
     */
    void setTracking(boolean tracking);
}
