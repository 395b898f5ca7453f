/*
 * Navigation tries, in order, a target page inside the current form, then the target control
 * inside that form, then the target control opened through SFormButtonClick with no form value or
 * key.
 */
package com.solrafen.snappii.ui.listeners.sbuttonlisteners;

import android.content.Context;

import com.solrafen.snappii.SnappiiApplication;
import com.solrafen.snappii.config.controls.Control;
import com.solrafen.snappii.config.controls.NavigationButton;
import com.solrafen.snappii.ui.view.form.FormView;

/**
 * Shows the target page, or the target control: in the form when it has it, else on its own screen.
 */
public class SNavigationButtonClick implements Executor {
    private final Context context;
    private final NavigationButton button;
    private final FormView formView;

    public SNavigationButtonClick(Context context, NavigationButton button, FormView formView) {
        this.context = context;
        this.button = button;
        this.formView = formView;
    }

    @Override
    public void execute() {
        String targetId = button.getTargetControlId();
        // A negative page means there is no page target. Without a form view, a page target is
        // ignored and the control id is used instead.
        if (formView != null && button.getTargetPage() >= 0) {
            formView.showPage(button.getTargetPage());
        } else if (targetId != null && (formView == null || !formView.showControl(targetId))) {
            Control target = SnappiiApplication.getConfig().getControlById(targetId);
            // An id that is not in the config does nothing.
            if (target != null) {
                new SFormButtonClick(context, target, null, null).execute();
            }
        }
    }
}
