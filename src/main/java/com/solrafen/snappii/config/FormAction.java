package com.solrafen.snappii.config;

import com.solrafen.snappii.utils.DataSourceEnums;

/**
 * One thing a form's submit does: its type ("submitForm", "submitLogin", "submitSignUp",
 * "submitPayment", "customCommand", ...), and for data source actions the data source, the
 * command and whether a row is added or updated.
 */
public class FormAction {
    private String actionType;
    private String command;
    /**
     * 0 when the config gives none.
     */
    private int dataSourceId;
    /**
     * Null unless it is set; the config's own actions may leave it unset.
     */
    private DataSourceEnums.SubmissionType submissionType;
    private int consumerId;

    /**
     * Leaves every field unset (null or 0).
     */
    public FormAction() {
    }

    public FormAction(String actionType) {
        this.actionType = actionType;
    }

    public String getActionType() {
        return actionType;
    }

    public String getCommand() {
        return command;
    }

    public int getDataSourceId() {
        return dataSourceId;
    }

    protected void setDataSourceId(int dataSourceId) {
        this.dataSourceId = dataSourceId;
    }

    /**
     * The login consumer a custom login goes through; 0 when there is none.
     */
    public int getConsumerId() {
        return consumerId;
    }

    public DataSourceEnums.SubmissionType getSubmissionType() {
        return submissionType;
    }

    protected void setSubmissionType(DataSourceEnums.SubmissionType submissionType) {
        this.submissionType = submissionType;
    }
}
