package com.solrafen.snappii.interfaces;

/**
 * A view that shows data which a submission may have changed: it reloads it.
 */
public interface InvalidateListener {
    /**
     * Takes no arguments, so implementations reload everything they show.
     */
    void invalidateList();
}
