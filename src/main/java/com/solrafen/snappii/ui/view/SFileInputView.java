/*
 * Base TextView for inputs whose value is a file. setValue stores the value, shows its text
 * through getShownText or, with no value, the subclass's placeholder drawable, and then runs each
 * registered listener. clear empties the held value's text and passes the same value back through
 * setValue, so listeners also run when an input is cleared.
 */
package com.solrafen.snappii.ui.view;

import android.content.Context;
import android.view.Gravity;
import android.widget.TextView;

import com.solrafen.snappii.values.SFileValue;

import java.util.ArrayList;
import java.util.List;

/**
 * An input that holds a file value: it shows the value's text, or its placeholder when empty.
 */
public abstract class SFileInputView extends TextView implements SView<SFileValue>, SCanBeCleared, SValueChangedNotifier {
    private final String controlId;
    private final List<Runnable> listeners = new ArrayList<>();
    private SFileValue value;

    protected SFileInputView(Context context, String controlId) {
        super(context);
        this.controlId = controlId;
        setGravity(Gravity.CENTER);
        // The constructor already calls getEmptyDrawableRes here, before any subclass constructor
        // body runs, so fields a subclass sets there are still at their defaults during this call.
        setValue(null);
    }

    public abstract int getEmptyDrawableRes();

    /**
     * The text shown for a value that is not empty.
     */
    protected String getShownText(SFileValue value) {
        return value.getTextValue();
    }

    @Override
    public String getControlId() {
        return controlId;
    }

    @Override
    public SFileValue getValue() {
        return value;
    }

    @Override
    public void setValue(SFileValue value) {
        this.value = value;
        boolean empty = value == null || value.isEmpty();
        setText(empty ? null : getShownText(value));
        // The placeholder goes above the text (second argument); passing 0 removes it once a
        // non-empty value is shown.
        setCompoundDrawablesWithIntrinsicBounds(0, empty ? getEmptyDrawableRes() : 0, 0, 0);
        for (Runnable listener : listeners) {
            listener.run();
        }
    }

    @Override
    public void clear() {
        // With no value held there is nothing to clear, and no listener runs.
        if (value != null) {
            value.setTextValue(null);
            setValue(value);
        }
    }

    @Override
    public void addOnValueChangedListener(Runnable listener) {
        listeners.add(listener);
    }
}
