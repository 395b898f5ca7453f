/*
 * Opens the URL in an app that views PDFs. The view is not kept, and a missing viewer shows a
 * toast.
 */
package com.solrafen.snappii.ui.listeners.sbuttonlisteners;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.solrafen.snappii.ui.view.SView;

public class PDFRunListener extends IntentListener {

    public PDFRunListener(Context context, String url, SView view) {
        super(context, new Intent(Intent.ACTION_VIEW).setDataAndType(Uri.parse(url), "application/pdf"));
    }
}
