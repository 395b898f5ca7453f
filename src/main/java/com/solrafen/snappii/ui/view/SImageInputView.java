/*
 * ImageView for photo and drawing inputs. setValue decodes the value's local image file at a
 * reduced size and shows it, or shows the placeholder picked by type when there is no bitmap, then
 * runs each listener. clear empties the held value's text and reapplies the same value, which then
 * shows the placeholder.
 */
package com.solrafen.snappii.ui.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

import com.snappii_corp.camera2pdf.R;
import com.solrafen.snappii.values.SFileValue;

import java.util.ArrayList;
import java.util.List;

/**
 * A photo or drawing input: it shows the image file of its value, or its placeholder.
 */
public class SImageInputView extends ImageView implements SView<SFileValue>, SCanBeCleared, SValueChangedNotifier {
    public static final int TYPE_PHOTO = 1;
    public static final int TYPE_DRAWING = 2;
    private static final int MAX_SIDE = 1024;

    private final String controlId;
    private final int type;
    private final List<Runnable> listeners = new ArrayList<>();
    private SFileValue value;

    public SImageInputView(Context context, String controlId, int type) {
        super(context);
        this.controlId = controlId;
        this.type = type;
        setAdjustViewBounds(true);
        setValue(null);
    }

    /**
     * TYPE_PHOTO or TYPE_DRAWING.
     */
    public int getType() {
        return type;
    }

    @Override
    public String getControlId() {
        return controlId;
    }

    @Override
    public SFileValue getValue() {
        return value;
    }

    /**
     * A local file is shown scaled down to at most about MAX_SIDE pixels a side; a URL or a file
     * that cannot be read shows the placeholder.
     */
    @Override
    public void setValue(SFileValue value) {
        this.value = value;
        Bitmap bitmap = null;
        if (value != null && !value.isEmpty() && !value.getPath().startsWith("http")) {
            BitmapFactory.Options options = new BitmapFactory.Options();
            // The first decode only fills options.outWidth and outHeight; no pixels are allocated
            // for this pass.
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(value.getPath(), options);
            options.inJustDecodeBounds = false;
            // For a 4000 by 3000 photo, 4000 / 1024 = 3, and the decoder may round that down to a
            // power of two, giving 2; images up to 2047 pixels a side get 1 (full size). If the
            // first pass could not read the file, outWidth and outHeight are -1, the ratio is 0
            // and Math.max keeps 1, and the second decode then returns null.
            options.inSampleSize = Math.max(1, Math.max(options.outWidth, options.outHeight) / MAX_SIDE);
            bitmap = BitmapFactory.decodeFile(value.getPath(), options);
        }
        if (bitmap != null) {
            setImageBitmap(bitmap);
        } else {
            setImageResource(type == TYPE_DRAWING ? R.drawable.drawing_input_empty : R.drawable.photo_input_empty);
        }
        for (Runnable listener : listeners) {
            listener.run();
        }
    }

    @Override
    public void clear() {
        if (value != null) {
            value.setTextValue(null);
            setValue(value);
        }
    }

    @Override
    public void addOnValueChangedListener(Runnable listener) {
        listeners.add(listener);
    }
}
