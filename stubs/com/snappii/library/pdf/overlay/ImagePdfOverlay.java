// Stands in for the image overlay of the maker's PDF library (com.snappii.library.pdf), which no
// public registry serves. It shows its value as an image on the page; it draws no PDF.
package com.snappii.library.pdf.overlay;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

/**
 * An image laid over a PDF page: whether it is enabled and shown, its description and its value
 * (a file path, or "drawable://<id>" for a placeholder drawable).
 */
public class ImagePdfOverlay extends ImageView {
    private static final String DRAWABLE = "drawable://";
    private String description;
    private String value;

    public ImagePdfOverlay(Context context) {
        super(context);
        setAdjustViewBounds(true);
    }

    public boolean isVisible() {
        return getVisibility() == VISIBLE;
    }

    public void setVisible(boolean visible) {
        setVisibility(visible ? VISIBLE : GONE);
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
        setContentDescription(description);
    }

    /**
     * Null when the overlay shows nothing.
     */
    public String getValue() {
        return value;
    }

    /**
     * Shows the placeholder drawable or the image file; nothing for a file that is not an image.
     */
    public void setValue(String value) {
        this.value = value;
        if (value != null && value.startsWith(DRAWABLE)) {
            setImageResource(Integer.parseInt(value.substring(DRAWABLE.length())));
        } else {
            setImageDrawable(value == null ? null : Drawable.createFromPath(value));
        }
    }
}
