package com.solrafen.snappii.config.controls;

/**
 * A drawing; the PDF frame, when set, is where it lies on a PDF form's page.
 */
public class DrawingInput extends FormInput {
    /**
     * Has no setter, so it is null unless filled by deserialization.
     */
    private SnappiiFrame pdfFrame;

    public SnappiiFrame getPdfFrame() {
        return pdfFrame;
    }
}
