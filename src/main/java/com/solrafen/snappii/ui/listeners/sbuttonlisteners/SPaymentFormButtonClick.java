/*
 * Specializes SFormButtonClick for payment buttons: the screen that opens is the control wrapped
 * by the payment, and createFormValue adds four payment values on top of the base value.
 */
package com.solrafen.snappii.ui.listeners.sbuttonlisteners;

import android.content.Context;

import com.solrafen.snappii.config.controls.Control;
import com.solrafen.snappii.config.controls.PaymentControl;
import com.solrafen.snappii.values.SFormValue;
import com.solrafen.snappii.values.SValue;

/**
 * Opens the payment's form with its amount, currency, description and itemId in the form value.
 */
public class SPaymentFormButtonClick extends SFormButtonClick {
    private final PaymentControl payment;

    public SPaymentFormButtonClick(Context context, Control control, SFormValue formValue, String key) {
        // The control, or else its wrapped control, must be a PaymentControl or the cast fails.
        this(context, (PaymentControl) (control instanceof PaymentControl ? control : control.getWrappedControl()), formValue, key);
    }

    private SPaymentFormButtonClick(Context context, PaymentControl payment, SFormValue formValue, String key) {
        // The payment's own wrapped control is what ControlActivity opens; the payment is kept to
        // fill in the values.
        super(context, payment.getWrappedControl(), formValue, key);
        this.payment = payment;
    }

    @Override
    protected SFormValue createFormValue() {
        // The base value comes first, either a fresh or a cloned one for the opened control, and
        // the payment values are added to it.
        SFormValue value = super.createFormValue();
        value.addControlValue(new SValue("amount", payment.getAmount()));
        value.addControlValue(new SValue("currency", payment.getCurrency()));
        value.addControlValue(new SValue("description", payment.getDescription()));
        value.addControlValue(new SValue("itemId", payment.getItemId()));
        return value;
    }
}
