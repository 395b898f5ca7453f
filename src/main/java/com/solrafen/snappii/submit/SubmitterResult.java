/*
 * Immutable result passed from SimpleSubmitter's background work to its main-thread handling: the
 * action results, an optional report, and the form's message settings.
 */
package com.solrafen.snappii.submit;

import com.solrafen.snappii.submit.actionResult.ActionResult;

import java.util.List;

public class SubmitterResult {

    private final List<ActionResult> actionResults;
    /**
     * Null when the submission ran offline.
     */
    private final Report report;
    private final boolean isShowMessages;
    private final String successfulSubmitMessage;

    public SubmitterResult(List<ActionResult> actionResults,
                           Report report,
                           boolean isShowMessages,
                           String successfulSubmitMessage) {
        this.actionResults = actionResults;
        this.report = report;
        this.isShowMessages = isShowMessages;
        this.successfulSubmitMessage = successfulSubmitMessage;
    }

    public List<ActionResult> getActionResults() {
        return actionResults;
    }

    /**
     * Package-private, so only code in this package reads the report.
     */
    Report getReport() {
        return report;
    }

    public boolean isShowMessages() {
        return isShowMessages;
    }

    public String getSuccessfulSubmitMessage() {
        return successfulSubmitMessage;
    }
}
