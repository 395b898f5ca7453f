/*
 * Read-only call settings: a literal phone number and the id of a phone field.
 */
package com.solrafen.snappii.config.controls;

public class CallButton extends SnappiiButton {
    private String phoneNumber;
    private String phoneFieldId;

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public String getPhoneFieldId() {
        return phoneFieldId;
    }
}
