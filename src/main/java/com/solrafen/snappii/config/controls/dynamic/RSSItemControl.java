package com.solrafen.snappii.config.controls.dynamic;

import com.solrafen.snappii.config.Config;
import com.solrafen.snappii.config.controls.Control;
import com.solrafen.snappii.config.controls.SnappiiButton;

/**
 * The screen of one RSS item, shared by every RSS tab.
 */
public class RSSItemControl extends SnappiiButton implements DynamicControl {

    public RSSItemControl(String controlId) {
        super(controlId);
    }

    /**
     * Already a control, so it answers itself and does not read the config.
     */
    @Override
    public Control getControl(Config config) {
        return this;
    }
}
