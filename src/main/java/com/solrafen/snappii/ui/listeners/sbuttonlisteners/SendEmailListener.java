/*
 * Opens a mail app addressed to the given email, with the message as body text; a null address
 * becomes empty, so no recipient is filled in.
 */
package com.solrafen.snappii.ui.listeners.sbuttonlisteners;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import org.apache.commons.lang3.StringUtils;

public class SendEmailListener extends IntentListener {

    public SendEmailListener(Context context, String message, String email) {
        super(context, new Intent(Intent.ACTION_SENDTO, Uri.fromParts("mailto", StringUtils.defaultString(email), null))
                .putExtra(Intent.EXTRA_TEXT, message));
    }
}
