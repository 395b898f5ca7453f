/*
 * Handles a QR code button by opening its content in a viewer when it is an http or https address,
 * and otherwise showing the content as alert text; the content is fixed when the listener is
 * built.
 */
package com.solrafen.snappii.ui.listeners.sbuttonlisteners;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.solrafen.snappii.config.controls.QRCodeButton;

import org.apache.commons.lang3.StringUtils;

/**
 * Opens the button's QR content (or the given text) when it is a web address, else shows it.
 */
public class QrCodeButtonListener implements Executor {
    private final Context context;
    private final String content;

    public QrCodeButtonListener(Context context, QRCodeButton button) {
        this(context, button.getQrCodeContent());
    }

    public QrCodeButtonListener(Context context, String content) {
        this.context = context;
        // A null content becomes an empty string, so execute can call toLowerCase without a null
        // check; trimming lets content with leading blanks still match the scheme test.
        this.content = StringUtils.trimToEmpty(content);
    }

    @Override
    public void execute() {
        if (StringUtils.startsWithAny(content.toLowerCase(), "http://", "https://")) {
            ListenerUtils.start(context, new Intent(Intent.ACTION_VIEW, Uri.parse(content)));
        } else {
            ListenerUtils.alert(context, content);
        }
    }
}
