/*
 * Logout settings: a mode, an operation name, whether to ask for confirmation first, and a login
 * consumer id. All are set through setters, and only the confirmation flag and the consumer id are
 * read back.
 */
package com.solrafen.snappii.config.controls;

/**
 * Logs the user out; a consumer id other than 0 names the login consumer it logged in through.
 */
public class LogoutButton extends SnappiiButton {
    private String mode;
    private boolean needConfirmation;
    private String operationName;
    private int consumerId;

    /**
     * Both constructors leave confirmation off, mode and operation name null, and the consumer id
     * at 0.
     */
    public LogoutButton() {
    }

    public LogoutButton(String controlId) {
        super(controlId);
    }

    public boolean isNeedConfirmation() {
        return needConfirmation;
    }

    public int getConsumerId() {
        return consumerId;
    }

    public void setMode(String mode) {
        this.mode = mode;
    }

    public void setNeedConfirmation(boolean needConfirmation) {
        this.needConfirmation = needConfirmation;
    }

    public void setOperationName(String operationName) {
        this.operationName = operationName;
    }

    public void setConsumerId(int consumerId) {
        this.consumerId = consumerId;
    }
}
