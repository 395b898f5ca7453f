package com.solrafen.snappii.config.controls;

/**
 * An input that may hold card data, which is masked when the form is sent.
 */
public interface HasPaymentField {
    /**
     * "cardNumber", "expirationMonth", "expirationYear", "code", or "" for none.
     */
    String getPaymentFieldType();
}
