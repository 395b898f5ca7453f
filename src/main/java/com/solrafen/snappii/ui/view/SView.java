package com.solrafen.snappii.ui.view;

import android.view.View;

import com.solrafen.snappii.values.SValue;

/**
 * An Android view that shows a configured control: it carries the control's id and the control's
 * value.
 */
public interface SView<T extends SValue> {
    String getControlId();

    /**
     * Null when the view holds no value.
     */
    T getValue();

    void setValue(T value);

    /**
     * These defaults work only for implementations that are Android views; any other class throws
     * ClassCastException.
     */
    default boolean isViewEnabled() {
        return ((View) this).isEnabled();
    }

    default boolean isVisible() {
        return ((View) this).getVisibility() == View.VISIBLE;
    }
}
