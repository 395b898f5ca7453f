package com.solrafen.snappii.ui.view;

import android.content.Context;

import com.snappii_corp.camera2pdf.R;

/**
 * A document input; its value is an SDocumentValue or an SPdfDocumentValue.
 */
public class SDocumentInputView extends SFileInputView {

    public SDocumentInputView(Context context, String controlId) {
        super(context, controlId);
    }

    /**
     * The placeholder drawable shown above the text while the value is null or empty.
     */
    @Override
    public int getEmptyDrawableRes() {
        return R.drawable.document_input_empty;
    }
}
