/*
 * Opens the dialer with the given number filled in. A null number becomes an empty one, so the
 * dialer opens blank instead of failing.
 */
package com.solrafen.snappii.ui.listeners.sbuttonlisteners;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import org.apache.commons.lang3.StringUtils;

public class CallButtonClick extends IntentListener {

    public CallButtonClick(Context context, String phoneNumber) {
        super(context, new Intent(Intent.ACTION_DIAL, Uri.fromParts("tel", StringUtils.defaultString(phoneNumber), null)));
    }
}
