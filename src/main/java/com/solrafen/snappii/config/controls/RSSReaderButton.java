/*
 * An RSS reader control built from its control id, with a feed URL that is both read and set.
 */
package com.solrafen.snappii.config.controls;

public class RSSReaderButton extends SnappiiButton {
    private String url;

    public RSSReaderButton(String controlId) {
        super(controlId);
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
