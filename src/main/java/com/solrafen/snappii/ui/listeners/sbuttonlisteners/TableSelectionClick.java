/*
 * Loads the data source's rows through ListenerUtils.run and pre-checks those whose primary key is
 * in the control's current value. Labels, checks and keys go to ListenerUtils.chooseMany, whose
 * result text is stored as the control's value. Load errors go to ListenerUtils.error.
 */
package com.solrafen.snappii.ui.listeners.sbuttonlisteners;

import android.content.Context;

import com.solrafen.snappii.config.controls.Control;
import com.solrafen.snappii.config.controls.TableSelectionControl;
import com.solrafen.snappii.values.SFormValue;
import com.solrafen.snappii.values.SValue;

import org.apache.commons.lang3.ArrayUtils;
import org.apache.commons.lang3.StringUtils;

/**
 * Check boxes for the rows of the control's data source; the checked rows' keys, joined by ",",
 * become the control's value.
 */
public class TableSelectionClick implements Executor {
    private final Context context;
    private final Control control;
    private final TableSelectionControl selection;
    private final SFormValue formValue;

    public TableSelectionClick(Context context, Control control, SFormValue formValue) {
        this.context = context;
        this.control = control;
        // The rows come from the control or, if it isn't a TableSelectionControl, from its wrapped
        // one; the value is still read and written under the outer control's id.
        this.selection = (TableSelectionControl) (control instanceof TableSelectionControl ? control : control.getWrappedControl());
        this.formValue = formValue;
    }

    @Override
    public void execute() {
        SValue current = formValue.getValueByControlId(control.getControlId());
        // A missing value gives a null array, which ArrayUtils.contains treats as containing
        // nothing. split also drops empty parts, so "2,,5" gives [2, 5].
        String[] chosen = StringUtils.split(current == null ? null : current.getTextValue(), ',');
        ListenerUtils.run(() -> ListenerUtils.selectAll(selection.getDataSourceId()), rows -> {
            String[] labels = new String[rows.size()];
            String[] keys = new String[rows.size()];
            boolean[] checked = new boolean[rows.size()];
            for (int i = 0; i < labels.length; i++) {
                // A label lists all of the row's raw values in the map's iteration order.
                labels[i] = StringUtils.join(rows.get(i).getRawValues().values(), ", ");
                keys[i] = rows.get(i).getPrimaryKey();
                // With a current value of "2,5" and keys 1, 2 and 3, only row 2 starts checked.
                checked[i] = ArrayUtils.contains(chosen, keys[i]);
            }
            ListenerUtils.chooseMany(context, selection.getTitle(), labels, checked, keys, ",",
                    text -> ListenerUtils.setValue(context, new SValue(control.getControlId(), text)));
        }, e -> ListenerUtils.error(context, e));
    }
}
