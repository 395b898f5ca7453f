/*
 * Resets a form when its reset button is pressed; the parent view must be a FormView or the cast
 * in execute fails.
 */
package com.solrafen.snappii.ui.listeners.sbuttonlisteners;

import android.view.View;

import com.solrafen.snappii.ui.view.form.FormView;

public class ResetButtonListener implements Executor {
    private final View parentView;

    public ResetButtonListener(View parentView) {
        this.parentView = parentView;
    }

    @Override
    public void execute() {
        ((FormView) parentView).reset();
    }
}
