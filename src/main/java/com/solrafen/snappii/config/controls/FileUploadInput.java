/*
 * A file upload input adding nothing to FormInput's field, default and formulas.
 */
package com.solrafen.snappii.config.controls;

public class FileUploadInput extends FormInput {
}
