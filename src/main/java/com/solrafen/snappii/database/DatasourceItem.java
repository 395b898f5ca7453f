package com.solrafen.snappii.database;

import com.solrafen.snappii.values.SValue;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * One row of a data source: its primary key and its field values as text, by field id. A child
 * row knows the row it was made from.
 */
public class DatasourceItem {
    private int dataSourceId;
    private String primaryKey;
    private Map<String, String> rawValues = new LinkedHashMap<>();
    /**
     * transient: Gson leaves the parent out of JSON, so it is null after a round trip.
     */
    private transient DatasourceItem parentItem;

    public DatasourceItem() {
    }

    public DatasourceItem(int dataSourceId, String primaryKey, Map<String, String> rawValues) {
        this.dataSourceId = dataSourceId;
        this.primaryKey = primaryKey;
        // Copies the entries, so later changes to the caller's map do not reach the row; a null
        // map throws NullPointerException.
        this.rawValues.putAll(rawValues);
    }

    public static DatasourceItem createEmpty() {
        return new DatasourceItem();
    }

    /**
     * An empty row of the child data source that remembers the row it belongs to.
     */
    public static DatasourceItem createEmptyChild(DatasourceItem parent, int dataSourceId) {
        DatasourceItem child = new DatasourceItem();
        // No primary key: the child stays unstored until one is set.
        child.dataSourceId = dataSourceId;
        child.parentItem = parent;
        return child;
    }

    public int getDataSourceId() {
        return dataSourceId;
    }

    /**
     * Null for a row that is not stored yet.
     */
    public String getPrimaryKey() {
        return primaryKey;
    }

    public void setPrimaryKey(String primaryKey) {
        this.primaryKey = primaryKey;
    }

    /**
     * The row's values as text values, one per field id; built anew on each call.
     */
    public Map<String, SValue> getValues() {
        // Changes to this map do not reach the row; getRawValues does.
        Map<String, SValue> values = new LinkedHashMap<>();
        for (Map.Entry<String, String> entry : rawValues.entrySet()) {
            values.put(entry.getKey(), new SValue(entry.getKey(), entry.getValue()));
        }
        return values;
    }

    /**
     * The live map: changes to it change the row.
     */
    public Map<String, String> getRawValues() {
        return rawValues;
    }

    /**
     * Null for a row that was not made as a child.
     */
    public DatasourceItem getParentItem() {
        return parentItem;
    }

    public boolean isEmpty() {
        // True for a row with no fields, even when it has a primary key.
        return rawValues.isEmpty();
    }
}
