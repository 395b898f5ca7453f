/*
 * A button with no settings beyond those of SnappiiButton.
 */
package com.solrafen.snappii.config.controls;

public class AddToCartButton extends SnappiiButton {
}
