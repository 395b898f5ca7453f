/*
 * An SFileInputView for audio that only supplies the placeholder drawable shown while its value is
 * null or empty.
 */
package com.solrafen.snappii.ui.view;

import android.content.Context;

import com.snappii_corp.camera2pdf.R;

/**
 * An audio input.
 */
public class SAudioInputView extends SFileInputView {

    public SAudioInputView(Context context, String controlId) {
        super(context, controlId);
    }

    @Override
    public int getEmptyDrawableRes() {
        return R.drawable.audio_input_empty;
    }
}
