// Stands in for a page of the maker's PDF library (com.snappii.library.pdf), which no public
// registry serves: a plain white page holding the views laid over it; no renderer, no PDF drawn.
package com.snappii.library.pdf.page;

import android.content.Context;
import android.graphics.Color;
import android.widget.LinearLayout;

/**
 * A PDF page; the views added to it (form inputs, overlays) are laid over it, one under another.
 */
public class PdfPageView extends LinearLayout {

    public PdfPageView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        setBackgroundColor(Color.WHITE);
    }
}
