package com.solrafen.snappii.config.controls;

import com.solrafen.snappii.formulas.tasks.FormulasHandler;

import java.util.Collections;

/**
 * A tab's viewing formula: the tab is shown when the formula is not zero, or, inverted, when it
 * is zero.
 */
public class Formula {
    private String formula;
    private boolean inverted;

    public void setFormula(String formula) {
        this.formula = formula;
    }

    public void setInverted(boolean inverted) {
        this.inverted = inverted;
    }

    /**
     * Evaluated with no field values; a formula that cannot be evaluated counts as 0.
     */
    public boolean isShown() {
        String result = FormulasHandler.evaluate(formula, Collections.emptyMap());
        // A null result counts as zero. A result of "NaN" parses and counts as non-zero.
        boolean nonZero = result != null && Double.parseDouble(result) != 0;
        // For example, "0" with inverted set shows the tab.
        return nonZero != inverted;
    }
}
