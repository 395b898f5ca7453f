/*
 * Removes every radio input value from a form and, recursively, from each row of its table values
 * before submission.
 */
package com.solrafen.snappii.submit.tasks;

import com.solrafen.snappii.ui.view.RadioInputManager;
import com.solrafen.snappii.values.SFormValue;
import com.solrafen.snappii.values.SRadioInputValue;
import com.solrafen.snappii.values.STableValueBase;
import com.solrafen.snappii.values.SValue;

import java.util.ArrayList;
import java.util.List;

class PrepareRadioButtonTask extends PrepareTask {
    public PrepareRadioButtonTask(SFormValue value) {
        super(value);
    }

    @Override
    public void run() {
        removeRadioInputValue(getFormValue());
    }

    private static void removeRadioInputValue(SFormValue form) {
        List<SValue> listOfRadioValues = new ArrayList<>();
        for (SValue value : form.getValues()) {
            if (value instanceof SRadioInputValue) {
                listOfRadioValues.add(value);
            }
            if (value instanceof STableValueBase) {
                for (SFormValue sFormRow : ((STableValueBase) value).getRows()) {
                    // The group update runs on the outer form once per row, before that row is
                    // processed.
                    RadioInputManager.updateGroupsValue(form);
                    removeRadioInputValue(sFormRow);
                }
            }
        }
        // Removals wait until iteration over form.getValues() has finished, then drop each
        // collected value by its control id.
        for (SValue sValue : listOfRadioValues) {
            form.removeValueByControlId(sValue.getControlId());
        }
    }
}
