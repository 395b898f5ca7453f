/*
 * Loading the rows and showing the choice are passed to ListenerUtils.run as its work and success
 * callback. Picking a row calls fill, which walks the form's controls and sets a value only on
 * inputs whose field the row carries. Errors go to ListenerUtils.error.
 */
package com.solrafen.snappii.ui.listeners.sbuttonlisteners;

import android.app.AlertDialog;
import android.content.Context;
import android.view.View;

import com.solrafen.snappii.config.FieldId;
import com.solrafen.snappii.config.controls.Control;
import com.solrafen.snappii.config.controls.FormInput;
import com.solrafen.snappii.config.controls.SelectButton;
import com.solrafen.snappii.database.DatasourceItem;
import com.solrafen.snappii.ui.view.SViewProgressWrapper;
import com.solrafen.snappii.ui.view.form.FormView;
import com.solrafen.snappii.values.SValueFactory;

import org.apache.commons.lang3.StringUtils;

/**
 * Picks a row of the button's data source (listed by its display field); its values fill the
 * form's inputs bound to its fields.
 */
public class SelectButtonClick implements Executor {
    private final Context context;
    private final SelectButton button;
    private final FormView formView;

    public SelectButtonClick(Context context, SelectButton button, View parentView, SViewProgressWrapper view) {
        this.context = context;
        this.button = button;
        // The parent view must be a FormView, or construction fails with a cast error.
        this.formView = (FormView) parentView;
    }

    @Override
    public void execute() {
        ListenerUtils.run(() -> ListenerUtils.selectAll(button.getDataSourceId()), rows -> {
            String[] labels = new String[rows.size()];
            for (int i = 0; i < labels.length; i++) {
                // A row without the display field gets an empty label. Labels are built in row
                // order, so the dialog's index picks the matching row.
                labels[i] = StringUtils.defaultString(rows.get(i).getRawValues().get(button.getDisplayFieldId()));
            }
            new AlertDialog.Builder(context).setTitle(button.getTitle())
                    .setItems(labels, (dialog, which) -> fill(rows.get(which)))
                    .setNegativeButton(android.R.string.cancel, null).show();
        }, e -> ListenerUtils.error(context, e));
    }

    private void fill(DatasourceItem row) {
        for (Control control : formView.getButtons()) {
            // Controls that aren't form inputs get a null field id and are skipped.
            FieldId fieldId = control instanceof FormInput ? ((FormInput) control).getFieldId() : null;
            // Inputs whose field is marked don't-use, or whose field the row lacks, keep their
            // current value; SValueFactory builds the value from the control and the whole row.
            if (fieldId != null && !fieldId.isDontUse() && row.getRawValues().containsKey(fieldId.getId())) {
                formView.setControlValue(SValueFactory.createControlValue(control, row));
            }
        }
    }
}
