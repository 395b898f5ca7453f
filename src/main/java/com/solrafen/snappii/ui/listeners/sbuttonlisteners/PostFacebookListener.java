/*
 * Fills form values into the button's text when the listener is built, then posts it through
 * Facebook's package when installed, or through the share sheet otherwise.
 */
package com.solrafen.snappii.ui.listeners.sbuttonlisteners;

import android.content.Context;

import com.solrafen.snappii.config.controls.PostFacebookButton;
import com.solrafen.snappii.values.SFormValue;

public class PostFacebookListener extends IntentListener {

    public PostFacebookListener(Context context, PostFacebookButton button, SFormValue formValue) {
        super(context, share(context, "com.facebook.katana", button.getTitle(),
                PostTwitterListener.fillFields(button.getText(), formValue)));
    }
}
