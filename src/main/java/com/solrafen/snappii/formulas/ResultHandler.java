package com.solrafen.snappii.formulas;

import com.solrafen.snappii.values.SValue;

/**
 * Listeners told of each new result of an input's formulas.
 */
public interface ResultHandler {

    /**
     * Called on the handler's scheduler, only when a result differs from the field's text.
     */
    interface OnValueRecalculatedListener {
        void valueRecalculated(String controlId, SValue result);
    }

    interface OnDefaultValueRecalculatedListener {
        void defaultValueRecalculated(String controlId, SValue result);
    }
}
