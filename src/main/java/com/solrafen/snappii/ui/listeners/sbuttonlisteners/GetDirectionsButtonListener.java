/*
 * Opens a Google Maps directions link. The destination is fixed when the listener is built, so
 * later edits to the form do not change it.
 */
package com.solrafen.snappii.ui.listeners.sbuttonlisteners;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.solrafen.snappii.config.controls.GetDirectionsButton;
import com.solrafen.snappii.database.DataSourceUtils;
import com.solrafen.snappii.values.SFormValue;
import com.solrafen.snappii.values.SValue;

import org.apache.commons.lang3.StringUtils;

/**
 * Directions to the row's location field when the form's row has it, else to the button's address.
 */
public class GetDirectionsButtonListener extends IntentListener {

    public GetDirectionsButtonListener(Context context, SFormValue formValue, GetDirectionsButton button) {
        super(context, new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.google.com/maps/dir/?api=1&destination="
                + Uri.encode(StringUtils.defaultString(destination(formValue, button))))));
    }

    /**
     * The row's field is used only when there is a form value, a row and a non-blank field id, and
     * the row yields a value for that field. Otherwise the button's own address is used, and a
     * null address becomes an empty destination.
     */
    private static String destination(SFormValue formValue, GetDirectionsButton button) {
        if (formValue != null && formValue.getDatasourceItem() != null && StringUtils.isNotBlank(button.getLocationFieldId())) {
            SValue value = DataSourceUtils.getValueFromDSByFieldId(formValue.getDatasourceItem(), button.getLocationFieldId());
            if (value != null) {
                return value.getTextValue();
            }
        }
        return button.getDestinationAddress();
    }
}
