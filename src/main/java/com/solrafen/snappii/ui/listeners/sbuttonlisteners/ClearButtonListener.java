/*
 * Clears every input of the form held by the parent view. The parent is cast to FormView on each
 * tap, not when the listener is built.
 */
package com.solrafen.snappii.ui.listeners.sbuttonlisteners;

import android.view.View;

import com.solrafen.snappii.ui.view.form.FormView;

public class ClearButtonListener implements Executor {
    private final View parentView;

    public ClearButtonListener(View parentView) {
        this.parentView = parentView;
    }

    @Override
    public void execute() {
        ((FormView) parentView).clear();
    }
}
