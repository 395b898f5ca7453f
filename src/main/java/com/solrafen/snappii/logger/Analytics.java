package com.solrafen.snappii.logger;

import timber.log.Timber;

/**
 * Records analytics events, in the log.
 */
public class Analytics {
    public static void logEvent(ContentViewEvent event) {
        // The logged text comes from ContentViewEvent.toString.
        Timber.i("Analytics event %s", event);
    }
}
