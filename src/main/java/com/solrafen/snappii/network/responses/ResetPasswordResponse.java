/*
 * Holds the message the server returns for a password reset.
 */
package com.solrafen.snappii.network.responses;

public class ResetPasswordResponse {
    private String message;

    public String getMessage() {
        return message;
    }
}
