package com.solrafen.snappii.network.exceptions;

import java.io.IOException;

/**
 * The server could not be reached, or its answer could not be read.
 */
public class NetworkException extends IOException {
    /**
     * IOException(Throwable) takes its message from cause.toString().
     */
    public NetworkException(Throwable cause) {
        super(cause);
    }
}
