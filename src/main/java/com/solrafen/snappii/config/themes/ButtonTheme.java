package com.solrafen.snappii.config.themes;

/**
 * A button's own colors; the config carries none that this app reads.
 */
public class ButtonTheme {
}
