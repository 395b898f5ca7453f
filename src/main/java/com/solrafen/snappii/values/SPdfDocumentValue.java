package com.solrafen.snappii.values;

import com.solrafen.snappii.ui.view.PDFForms.PdfField;

import java.util.ArrayList;
import java.util.List;

/**
 * A PDF document with the form fields the user added to it; they are uploaded before submit.
 */
public class SPdfDocumentValue extends SDocumentValue {
    /**
     * Starts empty and is handed out as is, so callers add fields straight to this list.
     */
    private final List<PdfField> pdfFormFields = new ArrayList<>();

    public SPdfDocumentValue(String controlId, String path) {
        super(controlId, path);
    }

    public List<PdfField> getPdfFormFields() {
        return pdfFormFields;
    }
}
