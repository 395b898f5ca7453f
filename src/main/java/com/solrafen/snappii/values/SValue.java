package com.solrafen.snappii.values;

import org.apache.commons.lang3.StringUtils;

/**
 * The value of one control: the control's id and its text. Setting a text also sets whether the
 * value is empty.
 */
public class SValue {
    private String controlId;
    private String textValue;
    /**
     * True until a non-empty text is set; setEmpty can override what the text says.
     */
    private boolean empty = true;

    /**
     * Leaves the id and text null and the value empty.
     */
    public SValue() {
    }

    public SValue(String controlId, String textValue) {
        this.controlId = controlId;
        setTextValue(textValue);
    }

    public String getControlId() {
        return controlId;
    }

    public void setControlId(String controlId) {
        this.controlId = controlId;
    }

    public String getTextValue() {
        return textValue;
    }

    public void setTextValue(String textValue) {
        this.textValue = textValue;
        // Null and "" count as empty; " " does not.
        this.empty = StringUtils.isEmpty(textValue);
    }

    public boolean isEmpty() {
        return empty;
    }

    public void setEmpty(boolean empty) {
        this.empty = empty;
    }
}
