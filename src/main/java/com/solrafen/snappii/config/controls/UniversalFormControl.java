package com.solrafen.snappii.config.controls;

/**
 * The form of a form tab, and the calculator's single page.
 */
public class UniversalFormControl extends UniversalForm {
    /**
     * False by default; set from the config or through setCalculator.
     */
    private boolean calculator;

    public UniversalFormControl() {
    }

    public UniversalFormControl(SnappiiButton source) {
        super(source);
    }

    /**
     * A calculator computes its formulas on its button only.
     */
    public boolean isCalculator() {
        return calculator;
    }

    public void setCalculator(boolean calculator) {
        this.calculator = calculator;
    }
}
