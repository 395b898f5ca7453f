/*
 * Shares the form's filled-in values as text, under the button's title, through the intent that
 * share builds.
 */
package com.solrafen.snappii.ui.listeners.sbuttonlisteners;

import android.view.View;

import com.solrafen.snappii.config.controls.Control;
import com.solrafen.snappii.config.controls.ShareButton;
import com.solrafen.snappii.config.controls.SnappiiButton;
import com.solrafen.snappii.ui.view.SView;
import com.solrafen.snappii.values.SFormValue;
import com.solrafen.snappii.values.SValue;

import java.util.List;

public class ShareSubmit extends IntentListener {

    public ShareSubmit(ShareButton button, SView view, SFormValue formValue, List<Control> buttons, View parentView) {
        // The view must be an Android View; its context both builds the intent and is handed to
        // IntentListener.
        super(((View) view).getContext(), share(((View) view).getContext(), null, button.getTitle(), text(formValue, buttons)));
    }

    private static String text(SFormValue formValue, List<Control> buttons) {
        StringBuilder text = new StringBuilder();
        for (Control control : buttons) {
            SValue value = formValue.getValueByControlId(control.getControlId());
            // Empty or absent values are skipped, and each kept value adds a "Title: value" line,
            // so Name=Ann with City empty gives "Name: Ann". Each listed control must be a
            // SnappiiButton.
            if (value != null && !value.isEmpty()) {
                text.append(((SnappiiButton) control).getTitle()).append(": ").append(value.getTextValue()).append('\n');
            }
        }
        // trim drops the final newline.
        return text.toString().trim();
    }
}
