package com.solrafen.snappii.submit.tasks;

import com.solrafen.snappii.network.NewSnappiiRequestor;
import com.solrafen.snappii.values.SFormValue;

/**
 * One step of a submission, run on the submitting thread; it works on the form value.
 */
public abstract class SubmitTask implements Runnable {
    /**
     * Shared with the other tasks of the same submission, which all change the same value.
     */
    private final SFormValue formValue;

    public SubmitTask(SFormValue formValue) {
        this.formValue = formValue;
    }

    public SFormValue getFormValue() {
        return formValue;
    }

    protected NewSnappiiRequestor getRequestor() {
        // A new requestor on each call.
        return new NewSnappiiRequestor();
    }
}
