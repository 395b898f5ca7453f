package com.solrafen.snappii.config.controls.dynamic;

import com.solrafen.snappii.config.controls.UniversalFormControl;

/**
 * A form made at run time from another control rather than read from the config.
 */
public abstract class BaseDynamicUniversalForm extends UniversalFormControl {
}
