/*
 * Builds a one-line log label for a control: its class's simple name, its id and, for a button
 * only, its title.
 */
package com.solrafen.snappii.utils;

import com.solrafen.snappii.config.controls.Control;
import com.solrafen.snappii.config.controls.SnappiiButton;

public class LogUtils {

    public static String makeLogInfoForControl(Control control) {
        // Controls that are not buttons log "title=null".
        String title = control instanceof SnappiiButton ? ((SnappiiButton) control).getTitle() : null;
        return control.getClass().getSimpleName() + " id=" + control.getControlId() + " title=" + title;
    }
}
