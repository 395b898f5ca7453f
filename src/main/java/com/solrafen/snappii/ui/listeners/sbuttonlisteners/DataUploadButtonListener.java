/*
 * Lets the user pick a file of any type and copies it into the app as the control's value. The
 * view and form value passed in are not kept.
 */
package com.solrafen.snappii.ui.listeners.sbuttonlisteners;

import android.content.Context;
import android.content.Intent;

import com.solrafen.snappii.config.controls.Control;
import com.solrafen.snappii.ui.view.SView;
import com.solrafen.snappii.values.SFormValue;

public class DataUploadButtonListener extends FileResultListener {

    public DataUploadButtonListener(Context context, SView view, Control control, SFormValue formValue) {
        super(context, control, new Intent(Intent.ACTION_GET_CONTENT).setType("*/*"));
    }
}
