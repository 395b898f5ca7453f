package com.solrafen.snappii.values;

public class SDocumentValue extends SFileValue {
    private String previewPath;

    public SDocumentValue(String controlId, String path) {
        // The document's path is the value's text, as for any file value.
        super(controlId, path);
    }

    /**
     * Null when the document has no preview image.
     */
    public String getPreviewPath() {
        return previewPath;
    }
}
