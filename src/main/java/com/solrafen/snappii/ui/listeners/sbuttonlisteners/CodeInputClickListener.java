/*
 * Launches a barcode scanner in QR or product mode, as the input asks, and sets the scanned text
 * as the input's value.
 */
package com.solrafen.snappii.ui.listeners.sbuttonlisteners;

import android.content.Context;
import android.content.Intent;

import com.solrafen.snappii.config.controls.CodeInput;

public class CodeInputClickListener extends FileResultListener {

    public CodeInputClickListener(Context context, CodeInput input) {
        super(context, input, scanIntent(input.isQRCode()));
    }

    /**
     * The request to the scanner app; its result holds the text under "SCAN_RESULT".
     */
    public static Intent scanIntent(boolean qrCode) {
        return new Intent("com.google.zxing.client.android.SCAN").putExtra("SCAN_MODE", qrCode ? "QR_CODE_MODE" : "PRODUCT_MODE");
    }

    @Override
    protected void onResult(Intent data) {
        // The base class's file copy is not used here. A result with no scanned text leaves the
        // value as it was.
        if (data.getStringExtra("SCAN_RESULT") != null) {
            setValue(data.getStringExtra("SCAN_RESULT"));
        }
    }
}
