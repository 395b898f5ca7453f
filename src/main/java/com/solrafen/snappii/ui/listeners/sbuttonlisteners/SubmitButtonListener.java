/*
 * Submits a form with a Submitter from SimpleSubmitterFactory while a blocking progress dialog is
 * up. The listener, set before submit(), shows the dialog on start; on finish or error it
 * dismisses the dialog and destroys the submitter.
 */
package com.solrafen.snappii.ui.listeners.sbuttonlisteners;

import android.app.ProgressDialog;
import android.view.View;

import com.solrafen.snappii.config.controls.SubmitButton;
import com.solrafen.snappii.config.controls.UniversalForm;
import com.solrafen.snappii.database.orm.FormSubmitTaskRecord;
import com.solrafen.snappii.submit.SimpleSubmitterFactory;
import com.solrafen.snappii.submit.SubmissionListener;
import com.solrafen.snappii.submit.Submitter;
import com.solrafen.snappii.ui.view.form.FormView;
import com.solrafen.snappii.utils.SubmitUtils;
import com.solrafen.snappii.utils.Utils;

import timber.log.Timber;

public class SubmitButtonListener implements Executor {
    private final View parentView;

    public SubmitButtonListener(SubmitButton button, View parentView) {
        this.parentView = parentView;
    }

    @Override
    public void execute() {
        // The parent view must be a FormView.
        submit((FormView) parentView);
    }

    /**
     * Submits the form (online when the device is); when finished, closes it if its action after
     * submit is CLOSE.
     */
    static void submit(FormView formView) {
        UniversalForm form = formView.getForm();
        // Online or offline mode is decided once, from Utils.isNetworkConnected at the moment of
        // the click. The action comes from SubmitUtils, and the report type is DEFAULT.
        Submitter submitter = new SimpleSubmitterFactory().getSubmitter(formView.getContext(), form,
                formView.getFormValue(), SubmitUtils.getFormAction(form),
                FormSubmitTaskRecord.UserChosenReportType.DEFAULT, Utils.isNetworkConnected());
        ProgressDialog progress = new ProgressDialog(formView.getContext());
        progress.setMessage("Submitting…");
        // Not cancelable, so back presses don't close the dialog before the submission ends.
        progress.setCancelable(false);
        submitter.setSubmissionListener(new SubmissionListener() {
            @Override
            public void onSubmissionStarted() {
                progress.show();
            }

            @Override
            public void onSubmissionFinished() {
                progress.dismiss();
                submitter.destroy();
                // The form closes only after a finished submission whose action after submit is
                // CLOSE.
                if (form.getActionAfterSubmit() == UniversalForm.ActionAfterSubmit.CLOSE) {
                    formView.close();
                }
            }

            @Override
            public void onSubmissionError(Throwable throwable) {
                // An error only logs and cleans up; the form stays open with its values.
                Timber.e(throwable);
                progress.dismiss();
                submitter.destroy();
            }
        });
        submitter.submit();
    }
}
