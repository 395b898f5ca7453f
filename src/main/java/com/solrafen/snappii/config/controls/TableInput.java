package com.solrafen.snappii.config.controls;

/**
 * A table of rows; its getControls() are the inputs of one row.
 */
public class TableInput extends FormInput {
}
