package com.solrafen.snappii.config.controls;

import java.util.List;

/**
 * Root of every configured control.
 */
public abstract class Control {

    /**
     * Where a control is shown; null for a control inside a screen.
     */
    public enum ControlView {
        TAB
    }

    public abstract String getControlId();

    /**
     * The child controls, or null when the control has none.
     */
    public abstract List<Control> getControls();

    /**
     * The control this one opens, or null.
     */
    public abstract Control getWrappedControl();

    public abstract boolean isControlContainer();

    /**
     * The control with the id among the controls (null for none) and their children, or null.
     */
    static Control find(String id, List<Control> controls) {
        // Searches only child lists, never wrapped controls or pages.
        if (controls != null) {
            for (Control control : controls) {
                // Depth first: a control is matched before its children, and the first match in
                // list order wins. A null id throws.
                Control found = id.equals(control.getControlId()) ? control : find(id, control.getControls());
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
