/*
 * Finds the sign-up form by scanning tabs in config order and opens it through SFormButtonClick
 * with no form value or key; when no tab qualifies, the user gets an alert instead.
 */
package com.solrafen.snappii.ui.listeners.sbuttonlisteners;

import android.app.Activity;

import com.solrafen.snappii.SnappiiApplication;
import com.solrafen.snappii.config.FormAction;
import com.solrafen.snappii.config.controls.Control;
import com.solrafen.snappii.config.controls.UniversalForm;

/**
 * Opens the sign-up form: the first form tab with a "submitSignUp" action.
 */
public class SignupClickListener implements Executor {
    private final Activity activity;

    public SignupClickListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void execute() {
        for (Control tab : SnappiiApplication.getConfig().getTabs()) {
            // Tabs that aren't UniversalForms, or whose actions are null, are skipped.
            if (tab instanceof UniversalForm && ((UniversalForm) tab).getActions() != null) {
                for (FormAction action : ((UniversalForm) tab).getActions()) {
                    if ("submitSignUp".equals(action.getActionType())) {
                        new SFormButtonClick(activity, tab, null, null).execute();
                        // Returning here stops the search at the first match and skips the alert.
                        return;
                    }
                }
            }
        }
        ListenerUtils.alert(activity, "This app has no sign-up form.");
    }
}
