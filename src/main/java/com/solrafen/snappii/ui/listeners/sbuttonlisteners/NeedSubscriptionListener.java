package com.solrafen.snappii.ui.listeners.sbuttonlisteners;

import android.widget.Toast;

import com.solrafen.snappii.SnappiiApplication;

/**
 * A toast (no screen is handed here) that the control is for subscribers only.
 */
public class NeedSubscriptionListener implements Executor {
    public NeedSubscriptionListener(String controlId) {
    }

    @Override
    public void execute() {
        // A toast needs only the application context; the tap changes nothing else.
        Toast.makeText(SnappiiApplication.getContext(), "This needs a subscription.", Toast.LENGTH_LONG).show();
    }
}
