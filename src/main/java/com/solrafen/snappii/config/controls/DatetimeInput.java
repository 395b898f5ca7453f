package com.solrafen.snappii.config.controls;

/**
 * A date and/or time input; its format is a SimpleDateFormat pattern.
 */
public class DatetimeInput extends FormInput {
    /**
     * Date only by default: year, month and day, with no time fields.
     */
    private String format = "yyyy-MM-dd";

    public String getFormat() {
        return format;
    }

    public void setFormat(String format) {
        this.format = format;
    }
}
