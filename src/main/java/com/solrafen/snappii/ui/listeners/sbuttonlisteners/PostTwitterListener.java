/*
 * Shares the button's text, with its [controlId] fields filled from the form, through the Twitter
 * app or the share sheet. The text is fixed when the listener is built.
 */
package com.solrafen.snappii.ui.listeners.sbuttonlisteners;

import android.content.Context;

import com.solrafen.snappii.config.controls.PostTwitterButton;
import com.solrafen.snappii.values.SFormValue;
import com.solrafen.snappii.values.SValue;

import org.apache.commons.lang3.StringUtils;

public class PostTwitterListener extends IntentListener {

    public PostTwitterListener(Context context, PostTwitterButton button, SFormValue formValue) {
        super(context, share(context, "com.twitter.android", button.getTitle(), fillFields(button.getText(), formValue)));
    }

    /**
     * Each form value replaces every occurrence of its bracketed id, with null text treated as
     * empty. For example, "Hi [name]" with name set to Ann gives "Hi Ann", and fields with no
     * matching value stay as written.
     */
    static String fillFields(String text, SFormValue formValue) {
        if (text != null && formValue != null) {
            for (SValue value : formValue.getValues()) {
                text = text.replace("[" + value.getControlId() + "]", StringUtils.defaultString(value.getTextValue()));
            }
        }
        return text;
    }
}
