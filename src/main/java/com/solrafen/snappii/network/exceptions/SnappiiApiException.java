package com.solrafen.snappii.network.exceptions;

import java.io.IOException;

/**
 * The server answered with an error: its code and message.
 */
public class SnappiiApiException extends IOException {
    private final SnappiiApiErrorCode snappiiApiErrorCode;

    /**
     * The message is the server's text and is kept for when the app has no text for the code.
     */
    public SnappiiApiException(SnappiiApiErrorCode code, String message) {
        super(message);
        this.snappiiApiErrorCode = code;
    }

    public SnappiiApiErrorCode getSnappiiApiErrorCode() {
        return snappiiApiErrorCode;
    }
}
