/*
 * Mutable holder that carries one submission's form, actions, form value, submit info, request id
 * and report type through SyncFormSubmit, which also updates its prepared and finished flags.
 */
package com.solrafen.snappii.submit;

import com.solrafen.snappii.config.FormAction;
import com.solrafen.snappii.config.controls.UniversalForm;
import com.solrafen.snappii.database.orm.FormSubmitTaskRecord;
import com.solrafen.snappii.database.orm.SubmitInfoRecord;
import com.solrafen.snappii.values.SFormValue;

import java.util.List;

public class SubmitFormData {

    private final UniversalForm universalForm;
    /**
     * SyncFormSubmit replaces this with only the unsuccessful actions after a run, so a later run
     * retries just those.
     */
    private List<FormAction> actions;
    private SFormValue formValue;
    private SubmitInfoRecord submitInfo;
    /**
     * Starts false; once true, SyncFormSubmit skips the prepare tasks.
     */
    private boolean isSuccessfullyPrepared;
    /**
     * Stays false until SyncFormSubmit decides no retry is needed; SimpleSubmitter saves the data
     * to the outgoing store while it is false.
     */
    private boolean isFinished;
    private String formRequestId;
    private FormSubmitTaskRecord.UserChosenReportType reportType;

    public SubmitFormData(UniversalForm universalForm) {
        this.universalForm = universalForm;
        isFinished = false;
    }

    public UniversalForm getUniversalForm() {
        return universalForm;
    }

    public List<FormAction> getActions() {
        return actions;
    }

    public void setActions(List<FormAction> actions) {
        this.actions = actions;
    }

    public SFormValue getFormValue() {
        return formValue;
    }

    public void setFormValue(SFormValue formValue) {
        this.formValue = formValue;
    }

    public SubmitInfoRecord getSubmitInfo() {
        return submitInfo;
    }

    public void setSubmitInfo(SubmitInfoRecord submitInfo) {
        this.submitInfo = submitInfo;
    }

    public FormSubmitTaskRecord.UserChosenReportType getReportType() {
        return reportType;
    }

    public void setReportType(FormSubmitTaskRecord.UserChosenReportType reportType) {
        this.reportType = reportType;
    }

    public void setFinished(boolean finished) {
        isFinished = finished;
    }

    public boolean isSuccessfullyPrepared() {
        return isSuccessfullyPrepared;
    }

    public void setSuccessfullyPrepared(boolean successfullyPrepared) {
        isSuccessfullyPrepared = successfullyPrepared;
    }

    public boolean isFinished() {
        return isFinished;
    }

    public String getFormRequestId() {
        return formRequestId;
    }

    public void setFormRequestId(String formRequestId) {
        this.formRequestId = formRequestId;
    }
}
