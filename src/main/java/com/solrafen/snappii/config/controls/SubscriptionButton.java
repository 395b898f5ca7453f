/*
 * A subscription button carrying a read-only product id string.
 */
package com.solrafen.snappii.config.controls;

public class SubscriptionButton extends SnappiiButton {
    private String productId;

    public String getProductId() {
        return productId;
    }
}
