/*
 * A submit button type with no settings of its own.
 */
package com.solrafen.snappii.config.controls;

public class SubmitButton extends SnappiiButton {
}
