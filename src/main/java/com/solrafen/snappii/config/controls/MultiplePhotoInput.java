/*
 * A multi-photo input that holds allowed actions and permissions as plain ints plus a memo flag.
 * All three are set through setters, with no getters here.
 */
package com.solrafen.snappii.config.controls;

public class MultiplePhotoInput extends FormInput {
    private int allowedActions;
    private int permissions;
    private boolean allowMemos;

    public void setAllowedActions(int allowedActions) {
        this.allowedActions = allowedActions;
    }

    public void setPermissions(int permissions) {
        this.permissions = permissions;
    }

    public void setAllowMemos(boolean allowMemos) {
        this.allowMemos = allowMemos;
    }
}
