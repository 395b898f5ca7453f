/*
 * Recomputes the formulas of the given controls against the form's value on each tap and writes
 * every recalculated result back into the form view.
 */
package com.solrafen.snappii.ui.listeners.sbuttonlisteners;

import android.view.View;

import com.solrafen.snappii.config.controls.CalculateButton;
import com.solrafen.snappii.config.controls.Control;
import com.solrafen.snappii.formulas.ControlValueFormulasManager;
import com.solrafen.snappii.formulas.tasks.FormulasCurrentThreadScheduler;
import com.solrafen.snappii.formulas.tasks.FormulasHandler;
import com.solrafen.snappii.ui.view.form.FormView;
import com.solrafen.snappii.values.SFormValue;
import com.solrafen.snappii.values.SValue;

import java.util.List;

public class CalculateButtonListener implements Executor {
    private final FormView formView;
    private final List<Control> buttons;
    private final SFormValue formValue;

    public CalculateButtonListener(CalculateButton button, View parentView, List<Control> buttons, SFormValue formValue) {
        // The parent is cast once here, so a parent that is not a FormView fails when the listener
        // is built rather than on tap.
        this.formView = (FormView) parentView;
        this.buttons = buttons;
        this.formValue = formValue;
    }

    @Override
    public void execute() {
        ControlValueFormulasManager manager = new ControlValueFormulasManager(buttons, formValue,
                new FormulasHandler(new FormulasCurrentThreadScheduler()));
        // Computed results and default-value results both go to setResult, so a control that only
        // has a default still gets written. Both listeners must be set before recalculateAll,
        // which is what produces the results.
        manager.setValueRecalculatedListener(this::setResult);
        manager.setDefaultValueRecalculatedListener(this::setResult);
        manager.recalculateAll();
    }

    private void setResult(String controlId, SValue result) {
        formView.setControlValue(new SValue(controlId, result.getTextValue()));
    }
}
