/*
 * Read-only selection settings: a numeric data source id and the id of the field to display.
 */
package com.solrafen.snappii.config.controls;

public class SelectButton extends SnappiiButton {
    private int dataSourceId;
    private String displayFieldId;

    public int getDataSourceId() {
        return dataSourceId;
    }

    public String getDisplayFieldId() {
        return displayFieldId;
    }
}
