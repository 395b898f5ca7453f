/*
 * A nearby button built from its control id, with a data source string set afterwards.
 */
package com.solrafen.snappii.config.controls;

public class NearbyButton extends SnappiiButton {
    private String dataSource;

    public NearbyButton(String controlId) {
        super(controlId);
    }

    public void setDataSource(String dataSource) {
        this.dataSource = dataSource;
    }
}
