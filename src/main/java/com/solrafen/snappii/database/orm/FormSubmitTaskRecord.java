package com.solrafen.snappii.database.orm;

/**
 * A submission waiting in the outgoing queue: its form, the actions still to send (JSON array),
 * the form value (JSON), whether it was prepared, its request id and report type.
 */
public class FormSubmitTaskRecord {

    /**
     * The report the user asked for; its ordinal is sent to the server, so new constants go last.
     */
    public enum UserChosenReportType {
        DEFAULT
    }

    /**
     * transient so the JSON in the queue leaves it out; DataSourceManager sets it from the row's
     * id.
     */
    private transient long id;
    private int appDbId;
    private int branch;
    private String formId;
    /**
     * Held as text, so the queue's JSON carries the actions as one nested string.
     */
    private String actions;
    private String formValue;
    private boolean prepared;
    private String requestId;
    /**
     * Stored in the queue's JSON by name, so renaming a constant makes Gson read queued values
     * back as null.
     */
    private UserChosenReportType reportType;

    public FormSubmitTaskRecord(int appDbId, int branch, String formId, String actions, String formValue,
                                boolean prepared, String requestId, UserChosenReportType reportType) {
        this.appDbId = appDbId;
        this.branch = branch;
        this.formId = formId;
        this.actions = actions;
        this.formValue = formValue;
        this.prepared = prepared;
        this.requestId = requestId;
        this.reportType = reportType;
    }

    /**
     * The queue row's id; 0 until the record is saved.
     */
    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public int getAppDbId() {
        return appDbId;
    }

    public int getBranch() {
        return branch;
    }

    public String getFormId() {
        return formId;
    }

    public String getActions() {
        return actions;
    }

    public String getFormValue() {
        return formValue;
    }

    public boolean isPrepared() {
        return prepared;
    }

    public String getRequestId() {
        return requestId;
    }

    public UserChosenReportType getReportType() {
        return reportType;
    }
}
