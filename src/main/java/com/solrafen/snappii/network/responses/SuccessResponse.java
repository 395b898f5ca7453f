/*
 * Holds the answer's success flag, which stays false unless the answer sets it.
 */
package com.solrafen.snappii.network.responses;

/**
 * The server's {"success":true} answer.
 */
public class SuccessResponse {
    private boolean success;

    public boolean isSuccess() {
        return success;
    }
}
