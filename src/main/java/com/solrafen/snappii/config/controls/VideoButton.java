/*
 * A button type adding nothing to SnappiiButton beyond its class.
 */
package com.solrafen.snappii.config.controls;

public class VideoButton extends SnappiiButton {
}
