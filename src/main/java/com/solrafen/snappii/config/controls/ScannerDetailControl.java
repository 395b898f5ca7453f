/*
 * Details of one scanned code: its content, an optional image URL and a front-camera flag. It is
 * built empty or from a control id and filled through setters.
 */
package com.solrafen.snappii.config.controls;

public class ScannerDetailControl extends SnappiiButton {
    private String qrCodeContent;
    private String qrCodeImageUrl;
    private boolean useFrontCamera;

    public ScannerDetailControl() {
    }

    /**
     * Leaves the content and image URL null and the camera flag false until the setters run.
     */
    public ScannerDetailControl(String controlId) {
        super(controlId);
    }

    public String getQrCodeContent() {
        return qrCodeContent;
    }

    /**
     * Null when the code has no image.
     */
    public String getQrCodeImageUrl() {
        return qrCodeImageUrl;
    }

    public void setQrCodeContent(String qrCodeContent) {
        this.qrCodeContent = qrCodeContent;
    }

    public void setQrCodeImageUrl(String qrCodeImageUrl) {
        this.qrCodeImageUrl = qrCodeImageUrl;
    }

    public void setUseFrontCamera(boolean useFrontCamera) {
        this.useFrontCamera = useFrontCamera;
    }
}
