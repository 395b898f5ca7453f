package com.solrafen.snappii.ui.listeners.sbuttonlisteners;

import android.app.AlertDialog;
import android.content.Context;

/**
 * Lists the added executors by their toString() and runs the one picked, even when there is one.
 */
public class ChooseActionListener extends CompositeListener {
    private final Context context;

    public ChooseActionListener(Context context) {
        this.context = context;
    }

    @Override
    public void execute() {
        // Labels keep add order, so the picked index maps back to the same executor.
        String[] labels = new String[listeners.size()];
        for (int i = 0; i < labels.length; i++) {
            labels[i] = listeners.get(i).toString();
        }
        // With no executors added, the dialog has no items to pick.
        new AlertDialog.Builder(context).setItems(labels, (dialog, which) -> listeners.get(which).execute()).show();
    }
}
