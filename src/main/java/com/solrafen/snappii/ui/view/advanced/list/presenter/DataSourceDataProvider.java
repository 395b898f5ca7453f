package com.solrafen.snappii.ui.view.advanced.list.presenter;

import com.solrafen.snappii.database.DatasourceItem;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Holds the rows a list loaded.
 */
public class DataSourceDataProvider {

    private volatile List<DatasourceItem> items = Collections.emptyList();

    public void setItems(List<DatasourceItem> items) {
        // A copy, so later changes to the caller's list do not show up here.
        this.items = new ArrayList<>(items);
    }

    /**
     * Null when the position is out of range.
     */
    public DatasourceItem getItem(int position) {
        // Read once, so the range check and get use the same list.
        List<DatasourceItem> current = items;
        return position >= 0 && position < current.size() ? current.get(position) : null;
    }

    /**
     * The rows as shown, by position.
     */
    public List<DatasourceItem> getItems() {
        return items;
    }
}
