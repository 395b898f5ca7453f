/*
 * Lets the user pick a file of any type for a document upload input, using the system's content
 * picker.
 */
package com.solrafen.snappii.ui.listeners.sbuttonlisteners;

import android.content.Context;
import android.content.Intent;

import com.solrafen.snappii.config.controls.DocumentUploadInput;
import com.solrafen.snappii.ui.view.SDocumentInputView;

public class AnyDocumentInputClickListener extends FileResultListener {

    public AnyDocumentInputClickListener(Context context, DocumentUploadInput input, SDocumentInputView view) {
        super(context, input, new Intent(Intent.ACTION_GET_CONTENT).setType("*/*"));
    }
}
