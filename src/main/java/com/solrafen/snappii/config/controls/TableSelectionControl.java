/*
 * A table selection control with a read-only data source id. As a ServerFilteredControl it reports
 * every filter key as ready.
 */
package com.solrafen.snappii.config.controls;

import com.solrafen.snappii.interfaces.ServerFilteredControl;

public class TableSelectionControl extends SnappiiButton implements ServerFilteredControl {
    private int dataSourceId;

    public int getDataSourceId() {
        return dataSourceId;
    }

    /**
     * True for a table selection or a control that opens one.
     */
    public static boolean isTableSelectionControl(Control control) {
        // Looks only one wrapping level deep, so a control that opens a wrapper around a table
        // selection gives false.
        return control instanceof TableSelectionControl || control.getWrappedControl() instanceof TableSelectionControl;
    }

    @Override
    public boolean isFilterReady(String key) {
        return true;
    }
}
