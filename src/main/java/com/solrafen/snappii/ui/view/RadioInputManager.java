package com.solrafen.snappii.ui.view;

import com.solrafen.snappii.values.SFormValue;
import com.solrafen.snappii.values.SRadioInputValue;
import com.solrafen.snappii.values.SValue;

/**
 * Copies radio selections to their groups so that a form can read a group id's value.
 */
public class RadioInputManager {

    /**
     * The text of each checked (not empty) radio value becomes the value of its group's id.
     */
    public static void updateGroupsValue(SFormValue form) {
        for (SValue value : form.getValues()) {
            if (value instanceof SRadioInputValue && !value.isEmpty()) {
                // The group gets the checked item's text, not its control id.
                form.addControlValue(new SValue(((SRadioInputValue) value).getGroupId(), value.getTextValue()));
            }
        }
    }
}
