package com.solrafen.snappii.config.controls.dynamic;

import com.solrafen.snappii.config.Config;
import com.solrafen.snappii.config.controls.Control;

/**
 * A control made at run time rather than read from the config; the config asks it for its
 * control when its id is looked up.
 */
public interface DynamicControl {
    /**
     * May answer itself, as RSSItemControl does, or another control.
     */
    Control getControl(Config config);
}
