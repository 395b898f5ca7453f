package com.solrafen.snappii.config.controls;

/**
 * The form of a form tab, and the calculator's single page.
 */
public class UniversalFormControl extends UniversalForm {
    private boolean calculator;

    public UniversalFormControl() {
    }

    public UniversalFormControl(SnappiiButton source) {
        super(source);
    }

    public void setCalculator(boolean calculator) {
        this.calculator = calculator;
    }
}
