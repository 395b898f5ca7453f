package com.solrafen.snappii.values;

/**
 * A value that points to a file: a local path or a URL. The path is the value's text.
 */
public class SFileValue extends SValue {

    public SFileValue() {
    }

    public SFileValue(String controlId, String path) {
        super(controlId, path);
    }

    public String getPath() {
        // Path and text are one field, so setting either changes the other.
        return getTextValue();
    }

    public void setPath(String path) {
        setTextValue(path);
    }
}
