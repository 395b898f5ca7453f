package com.solrafen.snappii.network.responses;

import com.solrafen.snappii.ui.view.SharedReport;

import java.util.ArrayList;
import java.util.List;

/**
 * The reports the server made of a stored submission.
 */
public class SubmitFormResponse {
    /**
     * Starts empty, so an answer without reports gives an empty list.
     */
    private List<SharedReport> reports = new ArrayList<>();

    public List<SharedReport> getReports() {
        return reports;
    }
}
