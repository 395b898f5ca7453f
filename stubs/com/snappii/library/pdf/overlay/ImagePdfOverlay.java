// Stands in for the image overlay of the maker's PDF library (com.snappii.library.pdf), which no
// public registry serves. It only holds the overlay's state; it draws nothing.
package com.snappii.library.pdf.overlay;

/**
 * An image laid over a PDF page: whether it is enabled and shown, its description and its value
 * (a file path or URL, or "drawable://<id>" for a placeholder).
 */
public class ImagePdfOverlay {
    private boolean enabled = true;
    private boolean visible = true;
    private String description;
    private String value;
    private Runnable onClickListener;

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isVisible() {
        return visible;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    /**
     * Null when the overlay shows nothing.
     */
    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public void setOnClickListener(Runnable listener) {
        onClickListener = listener;
    }

    /**
     * A tap on the overlay; it reaches the listener only while the overlay is enabled and shown.
     */
    public void performClick() {
        if (enabled && visible && onClickListener != null) {
            onClickListener.run();
        }
    }
}
