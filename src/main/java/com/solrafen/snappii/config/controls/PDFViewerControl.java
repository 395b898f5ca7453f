/*
 * A PDF viewer control built from its control id, with a URL that is both read and set.
 */
package com.solrafen.snappii.config.controls;

public class PDFViewerControl extends SnappiiButton {
    private String url;

    public PDFViewerControl(String controlId) {
        super(controlId);
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
