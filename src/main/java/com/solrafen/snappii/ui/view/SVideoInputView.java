package com.solrafen.snappii.ui.view;

import android.content.Context;

import com.snappii_corp.camera2pdf.R;

/**
 * A video input; its value is an SVideoValue.
 */
public class SVideoInputView extends SFileInputView {

    public SVideoInputView(Context context, String controlId) {
        super(context, controlId);
    }

    @Override
    public int getEmptyDrawableRes() {
        return R.drawable.video_input_empty;
    }
}
