package com.solrafen.snappii.values;

import com.solrafen.snappii.database.DatasourceItem;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The values of a whole form, one per control id, with the data source row it edits.
 */
public class SFormValue {
    private final String controlId;
    /**
     * One value per control id. A value with a null control id takes the single null slot.
     */
    private final Map<String, SValue> values = new LinkedHashMap<>();
    private DatasourceItem datasourceItem;
    private String key;
    private String parentControlId;
    private int mode;

    public SFormValue(String controlId) {
        this.controlId = controlId;
    }

    public String getControlId() {
        return controlId;
    }

    /**
     * A copy under another id; it holds the same value objects in its own map.
     */
    public SFormValue clone(String controlId) {
        SFormValue copy = new SFormValue(controlId);
        // The value objects are shared, so a change to one shows in both forms; adding or removing
        // values does not.
        copy.values.putAll(values);
        copy.datasourceItem = datasourceItem;
        copy.key = key;
        copy.parentControlId = parentControlId;
        copy.mode = mode;
        return copy;
    }

    public DatasourceItem getDatasourceItem() {
        return datasourceItem;
    }

    public void setDatasourceItem(DatasourceItem datasourceItem) {
        this.datasourceItem = datasourceItem;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setParentControlId(String parentControlId) {
        this.parentControlId = parentControlId;
    }

    public int getMode() {
        return mode;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    /**
     * Null when the control has no value.
     */
    public SValue getValueByControlId(String controlId) {
        return values.get(controlId);
    }

    /**
     * Replaces the value the control had.
     */
    public void addControlValue(SValue value) {
        // A replaced value keeps the control's first position in the order.
        values.put(value.getControlId(), value);
    }

    public void addControlValues(List<SValue> values) {
        for (SValue value : values) {
            addControlValue(value);
        }
    }

    public List<SValue> getValues() {
        // A snapshot in insertion order; changing the list leaves the form as it is.
        return new ArrayList<>(values.values());
    }

    public void removeValueByControlId(String controlId) {
        values.remove(controlId);
    }
}
