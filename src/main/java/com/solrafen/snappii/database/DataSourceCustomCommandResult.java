package com.solrafen.snappii.database;

/**
 * The server's answer to a custom data source operation (listCustomOperation).
 */
public class DataSourceCustomCommandResult {
    /**
     * False, 0 and null when the server's answer leaves the keys out.
     */
    private boolean success;
    private int errorCode;
    private String errorMessage;

    public boolean isSuccess() {
        return success;
    }

    /**
     * DataSourceUtils.ERROR_CUSTOM when the operation's own message explains the failure.
     */
    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorMessage() {
        return errorMessage;
    }
}
