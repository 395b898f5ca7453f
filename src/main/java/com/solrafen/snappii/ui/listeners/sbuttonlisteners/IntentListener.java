/*
 * Starts a fixed intent on tap through ListenerUtils.start, so a missing app shows a toast instead
 * of crashing. share builds text-sharing intents for subclasses.
 */
package com.solrafen.snappii.ui.listeners.sbuttonlisteners;

import android.content.Context;
import android.content.Intent;

abstract class IntentListener implements Executor {
    private final Context context;
    private final Intent intent;

    IntentListener(Context context, Intent intent) {
        this.context = context;
        this.intent = intent;
    }

    @Override
    public void execute() {
        ListenerUtils.start(context, intent);
    }

    /**
     * Text to share through the package's app when it is installed, else through the share sheet.
     */
    static Intent share(Context context, String packageName, String subject, String text) {
        Intent intent = new Intent(Intent.ACTION_SEND).setType("text/plain")
                .putExtra(Intent.EXTRA_SUBJECT, subject).putExtra(Intent.EXTRA_TEXT, text);
        // The check runs on a copy, so the original intent keeps no package for the chooser
        // fallback.
        if (packageName != null
                && new Intent(intent).setPackage(packageName).resolveActivity(context.getPackageManager()) != null) {
            return intent.setPackage(packageName);
        }
        return Intent.createChooser(intent, subject);
    }
}
