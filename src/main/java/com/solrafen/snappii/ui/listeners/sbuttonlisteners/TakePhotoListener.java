/*
 * Takes a picture with the camera app and saves it as a JPEG file whose path becomes the control's
 * value.
 */
package com.solrafen.snappii.ui.listeners.sbuttonlisteners;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.provider.MediaStore;

import com.solrafen.snappii.config.controls.Control;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class TakePhotoListener extends FileResultListener {

    public TakePhotoListener(Context context, Control control) {
        super(context, control, new Intent(MediaStore.ACTION_IMAGE_CAPTURE));
    }

    @Override
    protected void onResult(Intent data) throws IOException {
        // Without an output URI, the camera returns a small bitmap in the "data" extra; when that
        // extra is missing, nothing is saved.
        Bitmap bitmap = data.getParcelableExtra("data");
        if (bitmap != null) {
            File file = newFile("jpg");
            try (OutputStream out = new FileOutputStream(file)) {
                // Quality is 90 of 100, and the stream is closed before the path is set.
                bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            }
            setValue(file.getPath());
        }
    }

    @Override
    public String toString() {
        return "Take photo";
    }
}
