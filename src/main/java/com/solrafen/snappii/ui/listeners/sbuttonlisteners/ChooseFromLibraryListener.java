/*
 * Lets the user pick an image from any app that offers content. The picked file is copied into the
 * app and its path becomes the control's value.
 */
package com.solrafen.snappii.ui.listeners.sbuttonlisteners;

import android.content.Context;
import android.content.Intent;

import com.solrafen.snappii.config.controls.Control;

public class ChooseFromLibraryListener extends FileResultListener {

    public ChooseFromLibraryListener(Context context, Control control) {
        super(context, control, new Intent(Intent.ACTION_GET_CONTENT).setType("image/*"));
    }

    @Override
    public String toString() {
        return "Choose from library";
    }
}
