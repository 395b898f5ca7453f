/*
 * Read-only email settings: a literal address and body text, plus the ids of the fields tied to
 * the address and to the body text.
 */
package com.solrafen.snappii.config.controls;

public class EmailButton extends SnappiiButton {
    private String emailText;
    private String emailAddress;
    private String emailFieldId;
    private String emailTextFieldId;

    public String getEmailText() {
        return emailText;
    }

    public String getEmailAddress() {
        return emailAddress;
    }

    public String getEmailFieldId() {
        return emailFieldId;
    }

    public String getEmailTextFieldId() {
        return emailTextFieldId;
    }
}
