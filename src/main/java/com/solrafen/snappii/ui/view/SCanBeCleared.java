package com.solrafen.snappii.ui.view;

/**
 * A view whose value can be emptied.
 */
public interface SCanBeCleared {
    /**
     * In the views here, a view that holds no value stays as it is.
     */
    void clear();
}
