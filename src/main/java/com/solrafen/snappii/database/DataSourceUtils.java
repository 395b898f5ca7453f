package com.solrafen.snappii.database;

import com.solrafen.snappii.config.Config;
import com.solrafen.snappii.config.FieldId;
import com.solrafen.snappii.config.controls.Control;
import com.solrafen.snappii.config.controls.FormInput;
import com.solrafen.snappii.values.SValue;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class DataSourceUtils {
    /**
     * The error code of a custom operation that failed with its own message.
     */
    public static final int ERROR_CUSTOM = 3;

    /**
     * Sets the field's text in the row's values.
     */
    public static void fillDataSourceItem(DataSource dataSource, DatasourceItem item, String fieldId, String value) {
        // dataSource is not read; the text goes into the live row map, replacing any earlier value
        // for the field.
        item.getRawValues().put(fieldId, value);
    }

    /**
     * Null when there is no row or the row has no such field.
     */
    public static SValue getValueFromDSByFieldId(DatasourceItem item, String fieldId) {
        // getValues builds a new map on each call, so repeated lookups rebuild it.
        return item == null || fieldId == null ? null : item.getValues().get(fieldId);
    }

    /**
     * The texts of the form's inputs that have a field, by field id, for a custom operation's
     * input clause.
     */
    public static Map<String, String> getValuesForCustomCommand(Config config, List<SValue> values) {
        Map<String, String> result = new LinkedHashMap<>();
        for (SValue value : values) {
            // Values without a control id, or whose control is not an input with a field id, are
            // skipped.
            Control control = value.getControlId() == null ? null : config.getControlById(value.getControlId());
            FieldId fieldId = control instanceof FormInput ? ((FormInput) control).getFieldId() : null;
            // A field whose isDontUse is true is left out; two inputs on one field leave the later
            // text.
            if (fieldId != null && !fieldId.isDontUse()) {
                result.put(fieldId.getId(), value.getTextValue());
            }
        }
        return result;
    }

    /**
     * The row's text for the input's field id, as a value of that control; null when the control
     * is not an input with a field or the row lacks the field.
     */
    public static SValue getValueFromDatasourceItem(DatasourceItem item, Control control) {
        if (item == null || !(control instanceof FormInput)) {
            return null;
        }
        FieldId fieldId = ((FormInput) control).getFieldId();
        // A field absent from the row answers null; a field present with null text gives a value
        // holding null.
        if (fieldId == null || fieldId.isDontUse() || !item.getRawValues().containsKey(fieldId.getId())) {
            return null;
        }
        return new SValue(control.getControlId(), item.getRawValues().get(fieldId.getId()));
    }
}
