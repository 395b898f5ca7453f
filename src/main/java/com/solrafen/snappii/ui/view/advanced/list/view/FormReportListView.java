package com.solrafen.snappii.ui.view.advanced.list.view;

import java.io.File;

/**
 * A list that can show a report file.
 */
public interface FormReportListView extends AdvancedControlView {

    /**
     * Offers the apps that view the file's content type.
     */
    void showReport(File reportFile, String contentType);
}
