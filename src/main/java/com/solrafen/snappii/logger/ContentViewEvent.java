package com.solrafen.snappii.logger;

/**
 * A content shown to the user, by its type.
 */
public class ContentViewEvent {
    private String contentType;

    /**
     * Returns this so calls chain; a later call replaces the type.
     */
    public ContentViewEvent putContentType(String contentType) {
        this.contentType = contentType;
        return this;
    }

    @Override
    public String toString() {
        return "ContentView{contentType=" + contentType + "}";
    }
}
