/*
 * A button holding the read-only content of a QR code.
 */
package com.solrafen.snappii.config.controls;

public class QRCodeButton extends SnappiiButton {
    private String qrCodeContent;

    public String getQrCodeContent() {
        return qrCodeContent;
    }
}
