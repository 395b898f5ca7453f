/*
 * Walks every control of the form and makes a new value for each date input that has a format but
 * no default value, its text being the current time formatted with that pattern in the device's
 * default locale. The returned list is empty when no input qualifies.
 */
package com.solrafen.snappii.ui.view.form;

import com.solrafen.snappii.config.controls.Control;
import com.solrafen.snappii.config.controls.DatetimeInput;
import com.solrafen.snappii.config.controls.UniversalForm;
import com.solrafen.snappii.values.SValue;
import com.solrafen.snappii.values.SValueFactory;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.apache.commons.lang3.StringUtils;

/**
 * Values of the inputs that fill themselves: a date input with a format and no default value
 * gets the current date and time.
 */
public class FormFieldsAutoFiller {

    public List<SValue> getAutoFillValues(UniversalForm form) {
        List<SValue> values = new ArrayList<>();
        for (Control control : form.getAllControls()) {
            if (control instanceof DatetimeInput) {
                DatetimeInput input = (DatetimeInput) control;
                // A pattern that is not valid makes SimpleDateFormat throw
                // IllegalArgumentException here; for example, the pattern HH:mm at five past nine
                // gives 09:05.
                if (StringUtils.isNotBlank(input.getFormat()) && StringUtils.isBlank(input.getDefaultValue())) {
                    // No row is passed, so the value starts from the control alone.
                    SValue value = SValueFactory.createControlValue(input, null);
                    value.setTextValue(new SimpleDateFormat(input.getFormat(), Locale.getDefault()).format(new Date()));
                    values.add(value);
                }
            }
        }
        return values;
    }
}
