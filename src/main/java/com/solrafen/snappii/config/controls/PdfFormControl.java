package com.solrafen.snappii.config.controls;

public class PdfFormControl extends UniversalFormControl {
    private String pdfUrl;

    public PdfFormControl() {
    }

    public PdfFormControl(SnappiiButton source) {
        super(source);
    }

    /**
     * True for a PDF form or a control that opens one.
     */
    public static boolean isPdfFormControl(Control control) {
        // A null control throws NullPointerException. Only the directly wrapped control is
        // checked, not deeper ones.
        return control instanceof PdfFormControl || control.getWrappedControl() instanceof PdfFormControl;
    }
}
