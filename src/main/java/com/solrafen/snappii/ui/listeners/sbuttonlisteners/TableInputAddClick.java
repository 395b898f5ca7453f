/*
 * Adds one row to a table input. A dialog shows one text field per column control; OK turns the
 * typed texts into a row, appends it to the table's value and stores the table through
 * ListenerUtils.setValue. Cancel discards the typed texts.
 */
package com.solrafen.snappii.ui.listeners.sbuttonlisteners;

import android.app.AlertDialog;
import android.content.Context;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.solrafen.snappii.config.controls.Control;
import com.solrafen.snappii.config.controls.SnappiiButton;
import com.solrafen.snappii.config.controls.TableInput;
import com.solrafen.snappii.ui.view.STableInputView;
import com.solrafen.snappii.values.SFormValue;
import com.solrafen.snappii.values.STableValueBase;
import com.solrafen.snappii.values.SValue;

import java.util.List;

public class TableInputAddClick implements Executor {
    private final Context context;
    private final STableInputView view;
    private final TableInput input;

    public TableInputAddClick(Context context, STableInputView view, TableInput input, SFormValue formValue) {
        this.context = context;
        this.view = view;
        this.input = input;
    }

    @Override
    public void execute() {
        List<Control> inputs = input.getControls();
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        // Fields and column controls share indexes, so field i fills the value for column i.
        EditText[] fields = new EditText[inputs.size()];
        for (int i = 0; i < fields.length; i++) {
            fields[i] = new EditText(context);
            // Each column control must be a SnappiiButton; its title becomes the field's hint.
            fields[i].setHint(((SnappiiButton) inputs.get(i)).getTitle());
            layout.addView(fields[i]);
        }
        new AlertDialog.Builder(context).setTitle(input.getTitle()).setView(layout)
                .setPositiveButton(android.R.string.ok, (dialog, which) -> {
                    // The row is keyed by the table input's id, and an empty field still adds a
                    // value holding "".
                    SFormValue row = new SFormValue(input.getControlId());
                    for (int i = 0; i < fields.length; i++) {
                        row.addControlValue(new SValue(inputs.get(i).getControlId(), fields[i].getText().toString()));
                    }
                    // With no current value, a new table for this input is started, so the first
                    // OK gives a table with one row.
                    STableValueBase table = view.getValue() != null ? view.getValue() : new STableValueBase(input.getControlId());
                    table.addRow(row);
                    ListenerUtils.setValue(context, table);
                })
                .setNegativeButton(android.R.string.cancel, null).show();
    }
}
