/*
 * Opens a messaging app for the given phone number, with the text in the "sms_body" extra; a null
 * number becomes empty.
 */
package com.solrafen.snappii.ui.listeners.sbuttonlisteners;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import org.apache.commons.lang3.StringUtils;

public class SendSMSListener extends IntentListener {

    public SendSMSListener(Context context, String phone, String messageText) {
        super(context, new Intent(Intent.ACTION_SENDTO, Uri.fromParts("smsto", StringUtils.defaultString(phone), null))
                .putExtra("sms_body", messageText));
    }
}
