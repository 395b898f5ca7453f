/*
 * The two values a SnappiiButton's control type may take.
 */
package com.solrafen.snappii.config.controls;

public enum ControlType {
    BUTTON_IMAGE,
    FULL_SCREEN
}
