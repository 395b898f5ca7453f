/*
 * A Label subtype with no fields or behaviour of its own.
 */
package com.solrafen.snappii.config.controls;

public class AdvancedLabel extends Label {
}
