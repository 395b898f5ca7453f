/*
 * Each subclass supplies an intent, and execute hands it to the hosting ControlActivity. An OK
 * result with data goes to onResult, which by default copies the returned content into a
 * timestamped file under files/inputs and passes its path to setValue. Subclasses override
 * onResult to take text or a path straight from the result instead. An IOException while handling
 * the result is shown as an error dialog, and a cancelled result or one without data does nothing.
 */
package com.solrafen.snappii.ui.listeners.sbuttonlisteners;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.webkit.MimeTypeMap;

import com.solrafen.snappii.config.controls.Control;
import com.solrafen.snappii.config.controls.EmailPhotoButton;
import com.solrafen.snappii.ui.activities.ControlActivity;
import com.solrafen.snappii.utils.FileUtils;
import com.solrafen.snappii.values.SValue;
import com.solrafen.snappii.values.SValueFactory;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;

/**
 * Starts the intent for a result; what comes back (by default the content, copied into the app's
 * files) becomes the control's value.
 */
abstract class FileResultListener implements Executor {
    protected final Context context;
    protected final Control control;
    protected final Intent intent;

    FileResultListener(Context context, Control control, Intent intent) {
        this.context = context;
        this.control = control;
        this.intent = intent;
    }

    @Override
    public void execute() {
        ((ControlActivity) context).startForResult(intent, (resultCode, data) -> {
            if (resultCode == Activity.RESULT_OK && data != null) {
                try {
                    onResult(data);
                } catch (IOException e) {
                    ListenerUtils.error(context, e);
                }
            }
        });
    }

    protected void onResult(Intent data) throws IOException {
        Uri uri = data.getData();
        if (uri != null) {
            String type = context.getContentResolver().getType(uri);
            // The extension comes from the content's MIME type. For example, image/png gives
            // <millis>.png, while an unknown type or one with no mapping gives a bare <millis>
            // name.
            File file = newFile(type == null ? null : MimeTypeMap.getSingleton().getExtensionFromMimeType(type));
            try (InputStream in = context.getContentResolver().openInputStream(uri)) {
                Files.copy(in, file.toPath());
            }
            setValue(file.getPath());
        }
    }

    /**
     * Sets the control's value; an EmailPhotoButton's photo is emailed instead.
     */
    protected void setValue(String text) {
        if (control instanceof EmailPhotoButton) {
            ListenerUtils.start(context, new Intent(Intent.ACTION_SEND).setType("image/jpeg")
                    .putExtra(Intent.EXTRA_STREAM, FileUtils.convertUriForFileProvider(context, new File(text)))
                    .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION));
            return;
        }
        // The value object is created to fit the control's type, then given its id and the text.
        SValue value = SValueFactory.createControlValue(control, null);
        value.setControlId(control.getControlId());
        value.setTextValue(text);
        ListenerUtils.setValue(context, value);
    }

    protected File newFile(String extension) {
        File dir = new File(context.getFilesDir(), "inputs");
        dir.mkdirs();
        return new File(dir, System.currentTimeMillis() + (extension == null ? "" : "." + extension));
    }
}
