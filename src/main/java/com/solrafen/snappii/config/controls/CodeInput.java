package com.solrafen.snappii.config.controls;

/**
 * Its one flag has no setter, so it is false unless deserialized.
 */
public class CodeInput extends FormInput {
    private boolean qrCode;

    /**
     * True for a QR code, false for a bar code.
     */
    public boolean isQRCode() {
        return qrCode;
    }
}
