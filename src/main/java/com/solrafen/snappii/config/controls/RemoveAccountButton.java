/*
 * A remove-account button type with no settings of its own.
 */
package com.solrafen.snappii.config.controls;

public class RemoveAccountButton extends SnappiiButton {
}
