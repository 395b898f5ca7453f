package com.solrafen.snappii.ui.view;

/**
 * A view that tells its listeners each time it is given a value.
 */
public interface SValueChangedNotifier {
    /**
     * There is no way to remove a listener, so it stays for the view's lifetime.
     */
    void addOnValueChangedListener(Runnable listener);
}
