/*
 * Buys the button's product through StoreBilling, then reports the purchase to the server with
 * app, user, product and device details. The report is passed to ListenerUtils.run, and its
 * outcome is shown as an alert or handed to ListenerUtils.error.
 */
package com.solrafen.snappii.ui.listeners.sbuttonlisteners;

import android.content.Context;

import com.solrafen.snappii.SnappiiApplication;
import com.solrafen.snappii.config.controls.SubscriptionButton;
import com.solrafen.snappii.network.NewSnappiiRequestor;
import com.solrafen.snappii.network.commands.SendSubscriptionInfoCommand;
import com.solrafen.snappii.utils.Utils;

import billing.StoreBilling;

/**
 * Buys the subscription through the store; a paid purchase is reported to the server.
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
        String purchaseId = StoreBilling.buy(button.getProductId());
        // A null purchase id is treated as unpaid: the user gets an alert naming the product, and
        // nothing is sent to the server.
        if (purchaseId == null) {
            ListenerUtils.alert(context, button.getProductId() + ": the store answered unpaid.");
            return;
        }
        // The app db id and the user id are sent as strings, and user info must be present at this
        // point.
        SendSubscriptionInfoCommand request = new SendSubscriptionInfoCommand.SendSubscriptionInfoRequestBuilder(null)
                .setAppDbId(String.valueOf(SnappiiApplication.getConfig().getAppDbId()))
                .setUserId(String.valueOf(SnappiiApplication.getInstance().getUserInfo().getID()))
                .setStorePurchaseId(purchaseId)
                .setSnappiiProductId(button.getProductId())
                // 1: a subscription
                .setProductType(1)
                .setDeviceType(Utils.getDeviceType())
                .setDeviceId(Utils.getDeviceId())
                .build();
        ListenerUtils.run(() -> new NewSnappiiRequestor().execute(request),
                response -> ListenerUtils.alert(context, "Subscribed"), e -> ListenerUtils.error(context, e));
    }
}
