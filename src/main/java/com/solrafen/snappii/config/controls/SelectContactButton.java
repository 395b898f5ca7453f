/*
 * A select-contact button type with no settings of its own.
 */
package com.solrafen.snappii.config.controls;

public class SelectContactButton extends SnappiiButton {
}
