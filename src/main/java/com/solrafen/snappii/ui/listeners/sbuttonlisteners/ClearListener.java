/*
 * Clears the one given view on tap. Its toString gives the label shown when this action is offered
 * among others.
 */
package com.solrafen.snappii.ui.listeners.sbuttonlisteners;

import com.solrafen.snappii.ui.view.SCanBeCleared;

public class ClearListener implements Executor {
    private final SCanBeCleared view;

    public ClearListener(SCanBeCleared view) {
        this.view = view;
    }

    @Override
    public void execute() {
        view.clear();
    }

    @Override
    public String toString() {
        return "Clear";
    }
}
