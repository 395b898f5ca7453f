/*
 * Read-only preload settings: the ids of the data sources to preload and an offline-mode flag.
 */
package com.solrafen.snappii.config.controls;

import java.util.List;

public class DataPreloadButton extends SnappiiButton {
    private List<Integer> dataSourceIds;
    private boolean offlineMode;

    public List<Integer> getDataSourceIds() {
        return dataSourceIds;
    }

    public boolean hasOfflineMode() {
        return offlineMode;
    }
}
