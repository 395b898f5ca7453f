/*
 * File input for locations. It shows the description of an SLocationValue when that description is
 * not blank, and otherwise the value's text, with the location placeholder while empty.
 */
package com.solrafen.snappii.ui.view;

import android.content.Context;

import com.snappii_corp.camera2pdf.R;
import com.solrafen.snappii.values.SFileValue;
import com.solrafen.snappii.values.SLocationValue;

import org.apache.commons.lang3.StringUtils;

/**
 * A location input; its value is an SLocationValue, shown by its address when it has one.
 */
public class SLocationInputView extends SFileInputView {

    public SLocationInputView(Context context, String controlId) {
        super(context, controlId);
    }

    @Override
    public int getEmptyDrawableRes() {
        return R.drawable.location_input_empty;
    }

    @Override
    protected String getShownText(SFileValue value) {
        String description = value instanceof SLocationValue ? ((SLocationValue) value).getDescription() : null;
        // Blank covers null, empty and whitespace only, so a description of "  " falls back to
        // getTextValue; other SFileValue types always use their text.
        return StringUtils.isNotBlank(description) ? description : value.getTextValue();
    }
}
