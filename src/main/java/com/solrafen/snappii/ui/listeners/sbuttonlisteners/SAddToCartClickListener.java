/*
 * Adds a data source row to the cart and confirms with a toast.
 */
package com.solrafen.snappii.ui.listeners.sbuttonlisteners;

import android.content.Context;
import android.widget.Toast;

import com.solrafen.snappii.config.controls.AddToCartButton;
import com.solrafen.snappii.database.DataSourceManager;
import com.solrafen.snappii.database.DatasourceItem;

/**
 * Adds the row to the cart: the local data source -3.
 */
public class SAddToCartClickListener implements Executor {
    private final Context context;
    private final DatasourceItem item;

    public SAddToCartClickListener(Context context, AddToCartButton button, DatasourceItem item) {
        this.context = context;
        this.item = item;
    }

    @Override
    public void execute() {
        // The row's raw values are inserted as they are. The toast is shown only once insert
        // returns, so an insert that throws shows no toast. The item must not be null.
        DataSourceManager.getInstance().insert(-3, item.getRawValues());
        Toast.makeText(context, "Added to cart", Toast.LENGTH_SHORT).show();
    }
}
