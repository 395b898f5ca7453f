package com.solrafen.snappii.network.responses;

/**
 * An answer whose content is not read.
 */
public class EmptyResponse {
    /**
     * Nothing of the answer is kept, so any content is accepted.
     */
    public EmptyResponse() {
    }
}
