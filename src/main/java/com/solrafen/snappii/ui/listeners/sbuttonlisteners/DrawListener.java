/*
 * Adds drawing options to the request and takes the returned Uri's path as the value.
 */
package com.solrafen.snappii.ui.listeners.sbuttonlisteners;

import android.content.Context;
import android.content.Intent;

import com.solrafen.snappii.config.controls.Control;
import com.solrafen.snappii.ui.activities.DrawActivity;
import com.solrafen.snappii.ui.view.SImageInputView;

/**
 * Opens the drawing screen; the PNG it saves (a file:// Uri in the result) becomes the value.
 */
public class DrawListener extends FileResultListener {

    public DrawListener(Context context, Control control, SImageInputView view) {
        super(context, control, new Intent(context, DrawActivity.class));
    }

    /**
     * Options are put on the shared intent, so they must be set before execute and stay for every
     * later tap.
     */
    public void setTransparent(boolean transparent) {
        intent.putExtra("transparent", transparent);
    }

    public void setKeepAspectRatio(boolean keepAspectRatio) {
        intent.putExtra("keepAspectRatio", keepAspectRatio);
    }

    @Override
    protected void onResult(Intent data) {
        if (data.getData() != null) {
            // Only the Uri's path is kept and nothing is copied into the inputs folder, because
            // the drawing screen has already saved the file.
            setValue(data.getData().getPath());
        }
    }

    @Override
    public String toString() {
        return "Draw";
    }
}
