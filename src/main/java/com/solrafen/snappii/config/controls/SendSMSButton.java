/*
 * Read-only SMS settings: a literal phone number and message text, plus the ids of the fields tied
 * to the phone number and to the message text.
 */
package com.solrafen.snappii.config.controls;

public class SendSMSButton extends SnappiiButton {
    private String phoneNumber;
    private String messageText;
    private String messageTextFieldId;
    private String phoneFieldId;

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public String getMessageText() {
        return messageText;
    }

    public String getMessageTextFieldId() {
        return messageTextFieldId;
    }

    public String getPhoneFieldId() {
        return phoneFieldId;
    }
}
