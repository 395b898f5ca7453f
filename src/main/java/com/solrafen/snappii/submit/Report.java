package com.solrafen.snappii.submit;

import com.solrafen.snappii.config.controls.UniversalForm;

/**
 * What the visible report handler needs to know about the submitted form.
 */
public class Report {
    public String formName;
    /**
     * Decides what the report handler does with the reports.
     */
    public UniversalForm.FormReportSharingMode sharingMode;
    public String reportDialogTitle;
    /**
     * The form's choice input (for BY_INPUT_CHOICE) was set to its yes value.
     */
    public boolean isInputSelected;
}
