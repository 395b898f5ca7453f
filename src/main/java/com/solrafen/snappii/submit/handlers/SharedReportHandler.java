package com.solrafen.snappii.submit.handlers;

import com.solrafen.snappii.submit.actionResult.ActionResult;

import java.util.List;

/**
 * Does what the form says with the reports that a submission's results carry.
 */
public interface SharedReportHandler {
    /**
     * Each result may carry no reports.
     */
    void handleResults(List<ActionResult> actionResults);
}
