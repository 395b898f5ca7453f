package com.solrafen.snappii.config.controls;

import com.solrafen.snappii.config.FieldId;

/**
 * A control that takes a value: its data source field and its default text.
 */
public abstract class FormInput extends SnappiiButton {
    private FieldId fieldId;
    private String defaultValue;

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
}
