/*
 * A location input that holds a separate location field id and an Android ImageView scale type.
 * Both are set through setters, with no getters here.
 */
package com.solrafen.snappii.config.controls;

import android.widget.ImageView;

import com.solrafen.snappii.config.FieldId;

public class LocationInput extends FormInput {
    private FieldId locationFieldId;
    private ImageView.ScaleType imageScaleType;

    public void setLocationFieldId(FieldId locationFieldId) {
        this.locationFieldId = locationFieldId;
    }

    public void setImageScaleType(ImageView.ScaleType imageScaleType) {
        this.imageScaleType = imageScaleType;
    }
}
