package com.solrafen.snappii.values;

/**
 * A file value for a video, with a thumbnail that may be absent.
 */
public class SVideoValue extends SFileValue {
    private String thumbnail;

    public SVideoValue(String controlId, String path) {
        super(controlId, path);
    }

    /**
     * Null when no thumbnail was made for the video.
     */
    public String getThumbnail() {
        return thumbnail;
    }
}
