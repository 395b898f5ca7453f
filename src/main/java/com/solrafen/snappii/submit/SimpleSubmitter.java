/*
 * Runs one form submission off the main thread and reports its progress to a SubmissionListener.
 * submit fires the started event, runs runSubmission on the io scheduler and delivers the result
 * on the main thread to handlingResults. handlingResults shows a report when online, then hands
 * the action results to FormSubmitResultsHandler, whose onHandled and onError callbacks end the
 * run as finished or failed. A submission left unfinished is saved to the outgoing store. destroy
 * cancels pending work and drops the listener, so nothing is reported after it.
 */
package com.solrafen.snappii.submit;

import android.content.Context;

import com.solrafen.snappii.SnappiiApplication;
import com.solrafen.snappii.config.FormAction;
import com.solrafen.snappii.config.controls.BooleanInput;
import com.solrafen.snappii.config.controls.Control;
import com.solrafen.snappii.config.controls.UniversalForm;
import com.solrafen.snappii.database.orm.FormSubmitTaskRecord;
import com.solrafen.snappii.database.orm.SubmitInfoRecord;
import com.solrafen.snappii.submit.actionResult.ActionResult;
import com.solrafen.snappii.submit.handlers.VisibleReportHandler;
import com.solrafen.snappii.ui.activities.FormSubmitResultsHandler;
import com.solrafen.snappii.utils.SubmitUtils;
import com.solrafen.snappii.utils.Utils;
import com.solrafen.snappii.values.SFormValue;
import com.solrafen.snappii.values.SValue;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

import org.apache.commons.lang3.StringUtils;

import timber.log.Timber;

public class SimpleSubmitter implements Submitter, FormSubmitResultsHandler.HandleListener {

    /**
     * Used for the report and results handlers and for the unfinished count; saveInDatabase uses
     * the application context instead.
     */
    private final Context context;
    private final UniversalForm universalForm;
    private final SFormValue formValue;
    /**
     * Raw actions, passed through clearActions on every run.
     */
    private final List<FormAction> formActions;
    /**
     * Passed to SyncFormSubmit and decides whether a report is built.
     */
    private final boolean isOnline;
    private final FormSubmitTaskRecord.UserChosenReportType reportType;
    private SubmissionListener submissionListener;

    /**
     * Holds the subscription so destroy can dispose it.
     */
    private final CompositeDisposable compositeDisposable;

    public SimpleSubmitter(Context context, UniversalForm universalForm, SFormValue formValue, List<FormAction> formActions, boolean isOnline, FormSubmitTaskRecord.UserChosenReportType reportType) {
        this.context = context;
        this.universalForm = universalForm;
        this.formValue = formValue;
        this.formActions = formActions;
        this.isOnline = isOnline;
        this.reportType = reportType;
        this.compositeDisposable = new CompositeDisposable();
    }

    @Override
    public void setSubmissionListener(SubmissionListener submissionListener) {
        this.submissionListener = submissionListener;
    }

    @Override
    public void submit() {
        // Fires on the caller's thread before any background work starts.
        fireSubmissionStarted();
        Disposable disposable = runSubmission()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::handlingResults, throwable -> {
                    Timber.e(throwable);
                    fireSubmissionError(throwable);
                });
        compositeDisposable.add(disposable);
    }

    @Override
    public void destroy() {
        // clear disposes the subscriptions but leaves the container usable; with the listener
        // null, the fire methods do nothing.
        compositeDisposable.clear();
        this.submissionListener = null;
    }

    private Single<SubmitterResult> runSubmission() {
        return Single.create(emitter -> {
            SubmitInfoRecord submitInfo = SubmitUtils.getSubmitInfo();
            List<FormAction> clearActions = SubmitUtils.clearActions(formActions, universalForm, formValue);
            SubmitFormData submitFormData = new SubmitFormData(universalForm);
            submitFormData.setSubmitInfo(submitInfo);
            submitFormData.setActions(clearActions);
            String formRequestId = Utils.guid();
            submitFormData.setFormRequestId(formRequestId);
            submitFormData.setFormValue(formValue.clone(formValue.getControlId()));
            submitFormData.setReportType(reportType);

            SyncFormSubmit formSubmit = new SyncFormSubmit();
            // The finally block saves unfinished data to the outgoing store even when submit
            // throws, and the exception still propagates to the emitter's error path.
            try {
                formSubmit.submit(submitFormData, isOnline);
            } finally {
                if (!submitFormData.isFinished()) {
                    saveInDatabase(submitFormData);
                }
            }

            List<ActionResult> actionResults = formSubmit.getResults();

            // Recounted after any save, and only when submit info exists.
            if (submitInfo != null) {
                SubmitUtils.updateUnfinishedCount(context, submitInfo.getAppDbId(), submitInfo.getBranch());
            }

            Report report = null;
            // Offline runs get no report, so handlingResults skips the visible report.
            if (isOnline){
                report = new Report();
                report.formName = universalForm.getTitle();
                report.sharingMode = universalForm.getFormReportSharingMode();
                report.reportDialogTitle = universalForm.getReportDialogText();
                report.isInputSelected = isInputSelected(universalForm, formValue);
            }

            SubmitterResult submitterResult = new SubmitterResult(actionResults,
                    report,
                    universalForm.isShowMessages(),
                    universalForm.getSuccessfulSubmitMessage()
            );
            // Nothing is emitted once the subscription is disposed, for example after destroy.
            if (!emitter.isDisposed()) {
                emitter.onSuccess(submitterResult);
            }
        });
    }

    /**
     * True only when the form names a choice control that is a BooleanInput and its value text
     * equals the yes value. For example, with a yes value of Y, the text Y gives true and a null
     * text gives false; a blank id, another control type or a missing value also give false.
     */
    private boolean isInputSelected(UniversalForm universalForm, SFormValue formValue) {
        String booleanInputForChoiceId = universalForm.getBooleanInputForChoiceId();
        if (StringUtils.isNotBlank(booleanInputForChoiceId)) {
            Control control = universalForm.getControlByControlId(booleanInputForChoiceId);
            SValue value = formValue.getValueByControlId(booleanInputForChoiceId);
            if (control instanceof BooleanInput && value != null) {
                String selectedControlValue = value.getTextValue();
                return ((BooleanInput) control).getYesValue().equals(selectedControlValue);
            }
        }
        return false;
    }

    /**
     * By this point SyncFormSubmit has cut the actions down to the unsuccessful ones, so the saved
     * task holds only what is left to do.
     */
    private void saveInDatabase(SubmitFormData submitFormData) {
        Timber.d("saveInDatabase");
        FormSubmitTaskRecord submitTaskRecord = SubmitUtils.compileSubmitTask(submitFormData);
        SubmitUtils.saveFormToOutgoing(SnappiiApplication.getContext(), submitTaskRecord);
    }

    /**
     * Runs on the main thread.
     */
    private void handlingResults(SubmitterResult submitterResult) {
        Report report = submitterResult.getReport();
        if (report != null){
            VisibleReportHandler visibleReportHandler = new VisibleReportHandler(context, report);
            visibleReportHandler.handleResults(submitterResult.getActionResults());
        }

        FormSubmitResultsHandler resultsHandler = new FormSubmitResultsHandler(
                context,
                submitterResult.isShowMessages(),
                submitterResult.getSuccessfulSubmitMessage(),
                isOnline
        );
        // Setting this as the listener turns the handler's completion into onSubmissionFinished or
        // onSubmissionError.
        resultsHandler.setHandleListener(this);
        resultsHandler.handle(submitterResult.getActionResults());
    }

    /**
     * Each fire method checks for null because destroy clears the listener.
     */
    private void fireSubmissionStarted() {
        if (this.submissionListener != null) {
            this.submissionListener.onSubmissionStarted();
        }
    }

    private void fireSubmissionFinished() {
        if (this.submissionListener != null) {
            this.submissionListener.onSubmissionFinished();
        }
    }

    private void fireSubmissionError(Throwable throwable) {
        if (this.submissionListener != null) {
            this.submissionListener.onSubmissionError(throwable);
        }
    }

    @Override
    public void onHandled() {
        fireSubmissionFinished();
    }

    @Override
    public void onError(Exception exception) {
        fireSubmissionError(exception);
    }
}
