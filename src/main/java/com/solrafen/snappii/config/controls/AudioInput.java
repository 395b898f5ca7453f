/*
 * A form input type with nothing beyond FormInput's own settings.
 */
package com.solrafen.snappii.config.controls;

public class AudioInput extends FormInput {
}
