/*
 * A button type adding no settings to those every SnappiiButton carries.
 */
package com.solrafen.snappii.config.controls;

public class CalculateButton extends SnappiiButton {
}
