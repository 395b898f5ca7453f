/*
 * An email-photo button type adding no settings to SnappiiButton's own.
 */
package com.solrafen.snappii.config.controls;

public class EmailPhotoButton extends SnappiiButton {
}
