package com.solrafen.snappii.interfaces;

/**
 * A control whose action needs its search filter filled first.
 */
public interface ServerFilteredControl {
    /**
     * True when the filter for the form opened with this key has what it needs.
     */
    boolean isFilterReady(String key);
}
