/*
 * A multi-tab control type with no settings of its own.
 */
package com.solrafen.snappii.config.controls;

public class MultiTabControl extends SnappiiButton {
}
