/*
 * A click handler for a browser button, built as a form button click on the given context, button
 * and form value.
 */
package com.solrafen.snappii.ui.listeners.sbuttonlisteners;

import android.content.Context;

import com.solrafen.snappii.config.controls.BrowserButton;
import com.solrafen.snappii.values.SFormValue;

public class BrowserButtonClickListener extends SFormButtonClick {

    public BrowserButtonClickListener(String controlId, BrowserButton button, Context context, SFormValue formValue, boolean isInsideContainer) {
        super(context, button, formValue, null);
    }
}
