package com.solrafen.snappii.ui.listeners.sbuttonlisteners;

import android.content.Context;

import com.solrafen.snappii.config.controls.SubscriptionButton;

/**
 * Buying a subscription: no store is here, so the purchase stays unpaid.
 */
public class SubscriptionButtonClick implements Executor {
    private final SubscriptionButton button;
    private final Context context;

    public SubscriptionButtonClick(SubscriptionButton button, Context context) {
        this.button = button;
        this.context = context;
    }

    @Override
    public void execute() {
        ListenerUtils.alert(context, button.getProductId() + ": the store answered unpaid.");
    }
}
