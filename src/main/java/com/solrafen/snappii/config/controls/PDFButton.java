package com.solrafen.snappii.config.controls;

import com.solrafen.snappii.config.FieldId;

public class PDFButton extends SnappiiButton {
    private String url;
    private FieldId fieldId;

    public String getUrl() {
        return url;
    }

    /**
     * Never null; a missing field id is one not to use.
     */
    public FieldId getFieldId() {
        // Each call makes a new FieldId, so callers never share an instance.
        return fieldId == null ? new FieldId(null) : fieldId;
    }
}
