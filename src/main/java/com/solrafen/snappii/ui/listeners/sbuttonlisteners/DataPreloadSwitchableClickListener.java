/*
 * Toggles offline mode. When it is on, a tap turns it off at once. When it is off, a tap preloads
 * the data and turns it on only after the preload succeeds.
 */
package com.solrafen.snappii.ui.listeners.sbuttonlisteners;

import android.content.Context;

import com.solrafen.snappii.config.controls.DataPreloadButton;
import com.solrafen.snappii.preferences.AppPrefs;
import com.solrafen.snappii.ui.view.SOfflineButtonProgressView;
import com.solrafen.snappii.ui.view.SView;

public class DataPreloadSwitchableClickListener extends DataPreloadClickListener {

    public DataPreloadSwitchableClickListener(Context context, DataPreloadButton button, SOfflineButtonProgressView view) {
        super(context, button, (SView) view);
    }

    @Override
    public void execute() {
        if (new AppPrefs(context).isOfflineMode()) {
            setOfflineMode(false);
        } else {
            preload(() -> setOfflineMode(true));
        }
    }

    /**
     * The flag is saved in the app preferences and shown on the button in the same step, so the
     * two stay in step.
     */
    private void setOfflineMode(boolean on) {
        new AppPrefs(context).setOfflineMode(on);
        view.setOfflineMode(on);
    }
}
