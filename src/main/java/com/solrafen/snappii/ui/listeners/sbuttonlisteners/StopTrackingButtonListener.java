/*
 * Stops location tracking through the static stop in TrackingButtonListener, which acts on the
 * single shared provider; the constructor arguments are not kept.
 */
package com.solrafen.snappii.ui.listeners.sbuttonlisteners;

import android.content.Context;
import android.view.View;

import com.solrafen.snappii.config.controls.StopTrackingButton;

public class StopTrackingButtonListener implements Executor {

    public StopTrackingButtonListener(StopTrackingButton button, Context context, View parentView) {
    }

    @Override
    public void execute() {
        TrackingButtonListener.stop();
    }
}
