/*
 * A payment control whose amount, currency, description and item id are read-only strings. As a
 * ServerFilteredControl it reports every filter key as ready.
 */
package com.solrafen.snappii.config.controls;

import com.solrafen.snappii.interfaces.ServerFilteredControl;

public class PaymentControl extends SnappiiButton implements ServerFilteredControl {
    private String amount;
    private String currency;
    private String description;
    private String itemId;

    public String getAmount() {
        return amount;
    }

    public String getCurrency() {
        return currency;
    }

    public String getDescription() {
        return description;
    }

    public String getItemId() {
        return itemId;
    }

    @Override
    public boolean isFilterReady(String key) {
        return true;
    }
}
