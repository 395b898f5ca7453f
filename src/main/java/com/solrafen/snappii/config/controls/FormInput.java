package com.solrafen.snappii.config.controls;

import com.solrafen.snappii.config.FieldId;

/**
 * A control that takes a value: its data source field, its default text, and the formulas that
 * compute its value and its default value from other inputs (null when it has none).
 */
public abstract class FormInput extends SnappiiButton {
    private FieldId fieldId;
    private String defaultValue;
    /**
     * Neither formula has a setter, so both stay null unless deserialized. Code may also set
     * fieldId and defaultValue.
     */
    private String valueFormula;
    private String defaultValueFormula;

    public FieldId getFieldId() {
        return fieldId;
    }

    public void setFieldId(FieldId fieldId) {
        this.fieldId = fieldId;
    }

    public String getDefaultValue() {
        return defaultValue;
    }

    public void setDefaultValue(String defaultValue) {
        this.defaultValue = defaultValue;
    }

    public String getValueFormula() {
        return valueFormula;
    }

    public String getDefaultValueFormula() {
        return defaultValueFormula;
    }
}
