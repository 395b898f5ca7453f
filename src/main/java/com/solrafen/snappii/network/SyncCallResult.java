package com.solrafen.snappii.network;

/**
 * The outcome of a call that does not throw: the answer's text, or what went wrong.
 */
public class SyncCallResult {
    /**
     * Meaningful only when exception is null.
     */
    public String validResponse;
    public Exception exception;

    /**
     * Looks only at exception, so a null validResponse with no exception still counts as success.
     */
    public boolean hasError() {
        return exception != null;
    }
}
