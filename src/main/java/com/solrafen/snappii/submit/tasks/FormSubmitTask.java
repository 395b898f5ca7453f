/*
 * Base class for submit tasks bound to one form action. Subclasses do their work and record the
 * outcome through the protected setters, and callers read it after the task has run. canRunOffline
 * lets a caller decide whether the task may run without connectivity.
 */
package com.solrafen.snappii.submit.tasks;

import com.solrafen.snappii.config.FormAction;
import com.solrafen.snappii.submit.actionResult.ActionResult;
import com.solrafen.snappii.values.SFormValue;

public abstract class FormSubmitTask extends SubmitTask {
    private FormAction formAction;
    /**
     * Null until a subclass calls setActionResult.
     */
    private ActionResult actionResult;
    /**
     * Stays false unless a subclass marks the task as successfully finished.
     */
    private boolean isSuccessfullyFinished = false;

    public FormSubmitTask(FormAction formAction, SFormValue value) {
        super(value);
        this.formAction = formAction;
    }

    public abstract boolean canRunOffline();

    public boolean isSuccessfullyFinished() {
        return isSuccessfullyFinished;
    }

    protected void setSuccessfullyFinished(boolean successfullyFinished) {
        isSuccessfullyFinished = successfullyFinished;
    }

    public ActionResult getResult() {
        return actionResult;
    }

    protected void setActionResult(ActionResult actionResult) {
        this.actionResult = actionResult;
    }

    public FormAction getAction() {
        return formAction;
    }
}
