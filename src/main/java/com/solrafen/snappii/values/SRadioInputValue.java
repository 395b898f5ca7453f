package com.solrafen.snappii.values;

/**
 * The value of one radio button; a checked button's text becomes the value of its group.
 */
public class SRadioInputValue extends SValue {
    /**
     * Set once; the id ties this button to the other buttons of its group.
     */
    private final String groupId;

    public SRadioInputValue(String controlId, String groupId, String textValue) {
        super(controlId, textValue);
        this.groupId = groupId;
    }

    public String getGroupId() {
        return groupId;
    }
}
