/*
 * Opens a control in ControlActivity with a form value made for that control. Subclasses change
 * what is opened or add values by overriding createFormValue, which execute calls on every click.
 */
package com.solrafen.snappii.ui.listeners.sbuttonlisteners;

import android.content.Context;
import android.view.View;

import com.solrafen.snappii.SnappiiApplication;
import com.solrafen.snappii.config.controls.Control;
import com.solrafen.snappii.ui.activities.ControlActivity;
import com.solrafen.snappii.values.SFormValue;

/**
 * Opens the control on its own screen, with a copy of the given form value (row, key, values)
 * under the control's id.
 */
public class SFormButtonClick implements Executor {
    private final Context context;
    protected final Control control;
    private final SFormValue formValue;
    private final String key;

    public SFormButtonClick(Control control, SFormValue formValue, String key, View parentView) {
        // Without a parent view, the application context is used.
        this(parentView != null ? parentView.getContext() : SnappiiApplication.getContext(), control, formValue, key);
    }

    public SFormButtonClick(Control control, SFormValue formValue, String key) {
        this(control, formValue, key, null);
    }

    /**
     * Package-private so that classes in this package, such as the navigation and sign-up
     * listeners, can pass a context directly.
     */
    SFormButtonClick(Context context, Control control, SFormValue formValue, String key) {
        this.context = context;
        this.control = control;
        this.formValue = formValue;
        this.key = key;
    }

    @Override
    public void execute() {
        ControlActivity.open(context, control, createFormValue(), key);
    }

    protected SFormValue createFormValue() {
        // A null form value gives an empty value for the control; otherwise clone is asked for a
        // value under the control's id.
        return formValue == null ? new SFormValue(control.getControlId()) : formValue.clone(control.getControlId());
    }
}
