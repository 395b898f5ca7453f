package com.solrafen.snappii.config.controls;

/**
 * What a text input holds; a currency is sent with two decimals.
 */
public enum DataType {
    /**
     * Ordinals follow this order, so add new kinds at the end.
     */
    TEXT,
    NUMBER,
    CURRENCY
}
