/*
 * A button that carries the id of a data source.
 */
package com.solrafen.snappii.config.controls;

public class TrackingButton extends SnappiiButton {
    private int dataSourceId;

    public int getDataSourceId() {
        return dataSourceId;
    }
}
