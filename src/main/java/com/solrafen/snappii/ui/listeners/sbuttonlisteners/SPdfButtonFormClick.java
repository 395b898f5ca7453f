/*
 * Opens a PDF form control on its own screen through SFormButtonClick, using the control itself
 * when it is a PdfFormControl, else its wrapped control, and no key.
 */
package com.solrafen.snappii.ui.listeners.sbuttonlisteners;

import android.content.Context;

import com.solrafen.snappii.config.controls.Control;
import com.solrafen.snappii.config.controls.PdfFormControl;
import com.solrafen.snappii.values.SFormValue;

public class SPdfButtonFormClick extends SFormButtonClick {

    public SPdfButtonFormClick(Context context, Control control, SFormValue formValue) {
        super(context, control instanceof PdfFormControl ? control : control.getWrappedControl(), formValue, null);
    }
}
