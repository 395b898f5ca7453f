package com.solrafen.snappii.ui.view;

/**
 * A button that shows work in progress and whether its data is kept for offline use.
 */
public interface SOfflineButtonProgressView {
    void showProgress();

    void hideProgress();

    /**
     * True while the button's data is kept for offline use.
     */
    void setOfflineMode(boolean on);
}
