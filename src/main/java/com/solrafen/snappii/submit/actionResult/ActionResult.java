package com.solrafen.snappii.submit.actionResult;

import com.solrafen.snappii.ui.view.SharedReport;

import java.util.ArrayList;
import java.util.List;

/**
 * The outcome of one submit action: success, a text to show, and the reports the server made.
 */
public class ActionResult {
    /**
     * False when the no-argument constructor is used.
     */
    private boolean success;
    private String result;
    /**
     * Final and starts empty; callers add to the list that getReports returns.
     */
    private final List<SharedReport> reports = new ArrayList<>();

    public ActionResult() {
    }

    public ActionResult(boolean success) {
        this.success = success;
    }

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    /**
     * The text to show for this result; null when there is none.
     */
    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    /**
     * True when a failure of this action must stop the actions after it.
     */
    public boolean failNextOnError() {
        // Subclasses override this; by default a failure does not stop later actions.
        return false;
    }

    /**
     * False when sending the action again cannot help.
     */
    public boolean isRecoverableAfterError() {
        // Subclasses override this; by default a failed action may be sent again.
        return true;
    }

    public boolean hasReports() {
        return !reports.isEmpty();
    }

    public List<SharedReport> getReports() {
        return reports;
    }
}
