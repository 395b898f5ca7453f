/*
 * Collects the reports attached to submit action results and, with no user interface, downloads
 * them when the form's report sharing mode calls for it. handleResults first gathers the reports
 * into a set, then turns the sharing mode into a yes or no. For BY_INPUT_CHOICE it reads the
 * configured boolean control from the submitted data and compares that value's text with the
 * control's yes value.
 */
package com.solrafen.snappii.submit.handlers;

import com.solrafen.snappii.SnappiiApplication;
import com.solrafen.snappii.asynctask.ReportDownloader;
import com.solrafen.snappii.config.controls.BooleanInput;
import com.solrafen.snappii.config.controls.Control;
import com.solrafen.snappii.config.controls.UniversalForm;
import com.solrafen.snappii.submit.actionResult.ActionResult;
import com.solrafen.snappii.ui.view.SharedReport;
import com.solrafen.snappii.values.SFormValue;
import com.solrafen.snappii.values.SValue;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.apache.commons.lang3.StringUtils;

public class SilentReportHandler implements SharedReportHandler {
    private final UniversalForm universalForm;
    private final SFormValue data;

    public SilentReportHandler(SFormValue data, UniversalForm universalForm) {
        this.data = data;
        this.universalForm = universalForm;
    }

    @Override
    public void handleResults(List<ActionResult> actionResults) {
        Set<SharedReport> sharedReports = getSharedReports(actionResults);
        // With no reports, the sharing mode is never examined.
        if (sharedReports.isEmpty()) return;

        boolean isNeedDownload = false;
        // Any mode not named in a case leaves isNeedDownload false, so nothing is downloaded.
        switch (universalForm.getFormReportSharingMode()) {
            case ALWAYS:
            case SAVE:
            case SAVE_OPTIONAL_VIEW:
                isNeedDownload = true;
                break;
            case BY_INPUT_CHOICE:
                String booleanInputForChoiceControlId = universalForm.getBooleanInputForChoiceId();
                if (StringUtils.isNotBlank(booleanInputForChoiceControlId)) {
                    Control control = universalForm.getControlByControlId(booleanInputForChoiceControlId);
                    SValue valueByControlId = data.getValueByControlId(booleanInputForChoiceControlId);
                    // Downloads only if the configured control is a BooleanInput and the form
                    // holds a value for it. For example, if the yes value is "Yes" and the
                    // submitted text is "No", nothing is downloaded.
                    if(control instanceof BooleanInput && valueByControlId != null){
                        String value = valueByControlId.getTextValue();
                        if(((BooleanInput) control).getYesValue().equals(value)){
                            isNeedDownload = true;
                        }
                    }
                }
                break;
        }
        if (isNeedDownload) {
            downloadReports(sharedReports);
        }
    }

    private Set<SharedReport> getSharedReports(List<ActionResult> actionResults) {
        Set<SharedReport> reports = new HashSet<>();
        for (ActionResult result : actionResults) {
            // hasReports is checked before getReports, so results that carry no reports are
            // skipped.
            if (result.hasReports() && !result.getReports().isEmpty()) {
                reports.addAll(result.getReports());
            }
        }
        return reports;
    }

    private void downloadReports(Set<SharedReport> reports) {
        String reportTitle = universalForm.getTitle();
        // Title and app id are read once and shared by every download.
        int appDbId = SnappiiApplication.getConfig().getAppDbId();
        for (SharedReport report : reports) {
            // load runs synchronously on the calling thread for each report in turn, and the
            // returned file is not used here.
            new ReportDownloader(report, true, reportTitle, appDbId).load();
        }
    }
}
