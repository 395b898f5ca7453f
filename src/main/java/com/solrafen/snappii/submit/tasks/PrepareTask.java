package com.solrafen.snappii.submit.tasks;

import com.solrafen.snappii.submit.actionResult.ActionResult;
import com.solrafen.snappii.values.SFormValue;

/**
 * Readies the form value before the actions are sent.
 */
public abstract class PrepareTask extends SubmitTask {
    private ActionResult errorActionResult;

    public PrepareTask(SFormValue formValue) {
        super(formValue);
    }

    /**
     * Null when the task succeeded.
     */
    public ActionResult getErrorActionResult() {
        // Stays null unless the task sets it.
        return errorActionResult;
    }

    protected void setErrorActionResult(ActionResult errorActionResult) {
        this.errorActionResult = errorActionResult;
    }
}
