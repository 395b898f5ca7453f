package com.solrafen.snappii.database.query;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Which rows of a data source to load: field values they must match, and the page.
 */
public class SelectDataQuery {
    private final int dataSourceId;
    /**
     * Insertion order is kept, and selectData sends the filter in that order.
     */
    private final Map<String, String> filter = new LinkedHashMap<>();
    /**
     * Starts at 0 and is the only paging value callers can change.
     */
    private int offset;
    /**
     * There is no setter, so every query sends a limit of 20.
     */
    private int limit = 20;

    public SelectDataQuery(int dataSourceId) {
        this.dataSourceId = dataSourceId;
    }

    public int getDataSourceId() {
        return dataSourceId;
    }

    /**
     * Field id to the text the field must contain; live, so callers add to it.
     */
    public Map<String, String> getFilter() {
        return filter;
    }

    public int getOffset() {
        return offset;
    }

    public void setOffset(int offset) {
        this.offset = offset;
    }

    public int getLimit() {
        return limit;
    }
}
