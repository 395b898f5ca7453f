/*
 * Shows progress and runs the submitter on an io thread. Back on the main thread it hides progress
 * and then either asks the listener to reload its list or shows the error.
 */
package com.solrafen.snappii.ui.listeners.sbuttonlisteners;

import android.content.Context;
import android.os.Looper;

import com.solrafen.snappii.config.controls.UniversalForm;
import com.solrafen.snappii.interfaces.InvalidateListener;
import com.solrafen.snappii.submit.ShadowSubmitter;
import com.solrafen.snappii.ui.view.SViewProgressWrapper;
import com.solrafen.snappii.values.SFormValue;

/**
 * Submits the form unseen through ShadowSubmitter (which builds its own form value: only the key
 * of the given one reaches it), then reloads the parent list.
 */
public class InvisibleSubmitListener implements Executor {
    private final Context context;
    private final UniversalForm form;
    private final SViewProgressWrapper view;
    private final String key;
    /**
     * Optional. When it is not set, a successful submit only hides the progress.
     */
    private InvalidateListener invalidateListener;

    public InvisibleSubmitListener(Context context, UniversalForm form, SFormValue formValue, String key, SViewProgressWrapper view) {
        this.context = context;
        this.form = form;
        this.view = view;
        this.key = key;
    }

    public void setInvalidateListener(InvalidateListener invalidateListener) {
        this.invalidateListener = invalidateListener;
    }

    @Override
    public void execute() {
        view.showProgress();
        ListenerUtils.run(() -> {
            // The main looper is passed because this lambda runs on an io thread. Any exception
            // thrown here goes to the error branch below.
            new ShadowSubmitter(form, key, Looper.getMainLooper()).submit();
            // The true result only marks success; its value is never read.
            return true;
        }, done -> {
            view.hideProgress();
            if (invalidateListener != null) {
                invalidateListener.invalidateList();
            }
        }, e -> {
            view.hideProgress();
            ListenerUtils.error(context, e);
        });
    }
}
