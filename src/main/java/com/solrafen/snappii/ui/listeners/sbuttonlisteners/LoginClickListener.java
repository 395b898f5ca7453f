/*
 * Submits the parent form the same way a submit button does. The activity and button passed in are
 * not used, and the parent must be a FormView.
 */
package com.solrafen.snappii.ui.listeners.sbuttonlisteners;

import android.app.Activity;
import android.view.View;

import com.solrafen.snappii.config.controls.LoginButton;
import com.solrafen.snappii.ui.view.form.FormView;

public class LoginClickListener implements Executor {
    private final View parentView;

    public LoginClickListener(Activity activity, LoginButton button, View parentView) {
        this.parentView = parentView;
    }

    @Override
    public void execute() {
        SubmitButtonListener.submit((FormView) parentView);
    }
}
