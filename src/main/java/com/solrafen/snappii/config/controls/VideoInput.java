/*
 * A form input that also keeps the Android image scale type set on it.
 */
package com.solrafen.snappii.config.controls;

import android.widget.ImageView;

public class VideoInput extends FormInput {
    private ImageView.ScaleType imageScaleType;

    public void setImageScaleType(ImageView.ScaleType imageScaleType) {
        this.imageScaleType = imageScaleType;
    }
}
