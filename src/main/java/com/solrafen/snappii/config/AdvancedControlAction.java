package com.solrafen.snappii.config;

import com.solrafen.snappii.config.controls.AdvancedControl;
import com.solrafen.snappii.utils.DataSourceEnums;

/**
 * The action of an advanced control's default form: adds a row to the control's data source, or
 * updates the open one.
 */
public class AdvancedControlAction extends FormAction {

    private AdvancedControlAction() {
        // The type is always "advancedControlAction"; command and consumerId stay unset (null and
        // 0).
        super("advancedControlAction");
    }

    /**
     * Mode 1 adds a row; any other mode updates one.
     */
    public static FormAction from(AdvancedControl advancedControl, int mode) {
        AdvancedControlAction action = new AdvancedControlAction();
        action.setDataSourceId(advancedControl.getDataSourceId());
        // For example, mode 1 gives ADD, while 0 or 2 give UPDATE.
        action.setSubmissionType(mode == 1 ? DataSourceEnums.SubmissionType.ADD : DataSourceEnums.SubmissionType.UPDATE);
        return action;
    }
}
