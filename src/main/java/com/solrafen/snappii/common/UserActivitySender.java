package com.solrafen.snappii.common;

import timber.log.Timber;

/**
 * Records what the user does, in the log.
 */
public class UserActivitySender {
    public static void sendActivity(String activityName, String controlId) {
        // Only written to the log at info level; nothing here goes over the network.
        Timber.i("Activity %s on control %s", activityName, controlId);
    }
}
