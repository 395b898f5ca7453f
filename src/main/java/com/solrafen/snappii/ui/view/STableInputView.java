/*
 * Vertical LinearLayout for a table control. Each setValue rebuilds all child views: the title
 * line first, then one line per row with that row's cell texts joined by ", ", and then it runs
 * each listener. clear drops the held value's rows, flags it empty and redraws, which leaves only
 * the title line.
 */
package com.solrafen.snappii.ui.view;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solrafen.snappii.values.SFormValue;
import com.solrafen.snappii.values.STableValueBase;
import com.solrafen.snappii.values.SValue;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

/**
 * A table input: its title, then one line per row with the row's values.
 */
public class STableInputView extends LinearLayout implements SView<STableValueBase>, SCanBeCleared, SValueChangedNotifier {
    private final String controlId;
    private final String title;
    private final List<Runnable> listeners = new ArrayList<>();
    private STableValueBase value;

    public STableInputView(Context context, String controlId, String title) {
        super(context);
        this.controlId = controlId;
        this.title = title;
        setOrientation(VERTICAL);
        // With a null value only the title line is drawn.
        setValue(null);
    }

    @Override
    public String getControlId() {
        return controlId;
    }

    @Override
    public STableValueBase getValue() {
        return value;
    }

    @Override
    public void setValue(STableValueBase value) {
        this.value = value;
        // Old lines are removed first, so repeated setValue calls don't stack rows.
        removeAllViews();
        addLine(title);
        if (value != null) {
            for (SFormValue row : value.getRows()) {
                List<String> texts = new ArrayList<>();
                for (SValue cell : row.getValues()) {
                    texts.add(cell.getTextValue());
                }
                // For example, a row with cells "Ann" and "42" shows "Ann, 42"; StringUtils.join
                // writes a null cell text as an empty string, so "Ann" and null give "Ann, ".
                addLine(StringUtils.join(texts, ", "));
            }
        }
        for (Runnable listener : listeners) {
            listener.run();
        }
    }

    private void addLine(String text) {
        TextView line = new TextView(getContext());
        line.setText(text);
        addView(line);
    }

    @Override
    public void clear() {
        if (value != null) {
            // The row list is emptied and the empty flag set before redrawing, so setValue draws
            // the title alone.
            value.getRows().clear();
            value.setEmpty(true);
            setValue(value);
        }
    }

    @Override
    public void addOnValueChangedListener(Runnable listener) {
        listeners.add(listener);
    }
}
