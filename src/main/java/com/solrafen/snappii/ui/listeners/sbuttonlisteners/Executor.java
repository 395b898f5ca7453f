package com.solrafen.snappii.ui.listeners.sbuttonlisteners;

/**
 * What a tap on a control does.
 */
public interface Executor {
    /**
     * Implementations may finish asynchronously; a return from execute does not mean the action is
     * done.
     */
    void execute();
}
