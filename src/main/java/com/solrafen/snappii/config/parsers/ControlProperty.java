package com.solrafen.snappii.config.parsers;

/**
 * Keys of a control's JSON object.
 */
public class ControlProperty {
    /**
     * Shared by ControlParser and AdvancedControlParser so both read the same key.
     */
    public static final String CONTROLS = "controls";
}
