package com.solrafen.snappii.ui.view;

import android.content.Context;

import com.snappii_corp.camera2pdf.R;

/**
 * A QR code or bar code input; its value is the scanned code.
 */
public class SCodeInputView extends SFileInputView {
    private final boolean qrCode;

    public SCodeInputView(Context context, String controlId, boolean qrCode) {
        super(context, controlId);
        this.qrCode = qrCode;
        // Set again because the super constructor's call ran before qrCode was assigned, while it
        // was false, and so picked the bar code placeholder.
        setValue(null);
    }

    @Override
    public int getEmptyDrawableRes() {
        return qrCode ? R.drawable.qr_code_empty : R.drawable.bar_code_empty;
    }
}
