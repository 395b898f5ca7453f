package com.solrafen.snappii.ui.view;

import com.solrafen.snappii.values.SValue;

/**
 * A view that shows a configured control: it carries the control's id and the control's value.
 */
public interface SView<T extends SValue> {
    String getControlId();

    /**
     * Null when the view holds no value.
     */
    T getValue();

    void setValue(T value);

    boolean isViewEnabled();

    boolean isVisible();
}
