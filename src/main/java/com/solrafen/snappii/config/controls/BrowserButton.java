/*
 * A button whose page comes from a URL, inline HTML or a zip with an index path, with flags for
 * cookie confirmation and file download. The setters let code build one without the config. The
 * static helpers find a browser control directly or one level inside a wrapping control.
 */
package com.solrafen.snappii.config.controls;

public class BrowserButton extends SnappiiButton {
    private String url;
    private String html;
    private boolean cookieConfirmation;
    private String codeSource;
    private String zipFileUrl;
    private String indexPath;
    private boolean fileDownload;

    public BrowserButton() {
    }

    public BrowserButton(String controlId) {
        super(controlId);
    }

    public String getUrl() {
        return url;
    }

    public String getHtml() {
        return html;
    }

    public boolean isFileDownload() {
        return fileDownload;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setCookieConfirmation(boolean cookieConfirmation) {
        this.cookieConfirmation = cookieConfirmation;
    }

    public void setHtml(String html) {
        this.html = html;
    }

    public void setCodeSource(String codeSource) {
        this.codeSource = codeSource;
    }

    public void setZipFileUrl(String zipFileUrl) {
        this.zipFileUrl = zipFileUrl;
    }

    public void setIndexPath(String indexPath) {
        this.indexPath = indexPath;
    }

    /**
     * True for a browser control or a control that opens one.
     */
    public static boolean isBrowserControl(Control control) {
        return getBrowserControl(control) != null;
    }

    /**
     * The control must not be null. A BrowserButton is returned as is; otherwise its wrapped
     * control is returned only if that is a BrowserButton. A button wrapping a BrowserButton gives
     * that BrowserButton, a wrapper of a wrapper gives null, and a null wrapped control gives
     * null.
     */
    public static BrowserButton getBrowserControl(Control control) {
        Control browser = control instanceof BrowserButton ? control : control.getWrappedControl();
        return browser instanceof BrowserButton ? (BrowserButton) browser : null;
    }
}
