/*
 * Reads the form's email value and builds a reset request with the configured app id. It sends the
 * request on an io thread and shows either the server's message or the error in a dialog.
 */
package com.solrafen.snappii.ui.listeners.sbuttonlisteners;

import android.view.View;

import com.solrafen.snappii.SnappiiApplication;
import com.solrafen.snappii.network.NewSnappiiRequestor;
import com.solrafen.snappii.network.commands.ForgotPasswordCommand;
import com.solrafen.snappii.ui.view.SView;
import com.solrafen.snappii.values.SFormValue;
import com.solrafen.snappii.values.SValue;

import org.apache.commons.lang3.StringUtils;

/**
 * Asks the server to reset the password of the form's "email" input and shows its answer.
 */
public class ForgotPasswordListener implements Executor {
    private final View view;
    private final SFormValue formValue;
    private final NewSnappiiRequestor requestor;

    public ForgotPasswordListener(SView view, SFormValue formValue, NewSnappiiRequestor requestor) {
        this.view = (View) view;
        this.formValue = formValue;
        // A null requestor falls back to a new default one, so callers only need to pass one when
        // they want a different one.
        this.requestor = requestor != null ? requestor : new NewSnappiiRequestor();
    }

    @Override
    public void execute() {
        SValue email = formValue.getValueByControlId("email");
        ForgotPasswordCommand request = new ForgotPasswordCommand.Builder(null)
                .setAppId(String.valueOf(SnappiiApplication.getConfig().getAppDbId()))
                .setEmail(email == null ? "" : StringUtils.defaultString(email.getTextValue())).build();
        ListenerUtils.run(() -> requestor.execute(request),
                response -> ListenerUtils.alert(view.getContext(), response.getMessage()),
                e -> ListenerUtils.error(view.getContext(), e));
    }
}
