/*
 * Holds executors in the order they are added, for subclasses to run or offer. Adding the same one
 * twice lists it twice.
 */
package com.solrafen.snappii.ui.listeners.sbuttonlisteners;

import java.util.ArrayList;
import java.util.List;

public abstract class CompositeListener implements Executor {
    protected final List<Executor> listeners = new ArrayList<>();

    public void add(Executor listener) {
        listeners.add(listener);
    }
}
