/*
 * Looks up the list control by id on each tap and pre-checks the items found in the view's current
 * text. The items the user then chooses are written back to the form.
 */
package com.solrafen.snappii.ui.listeners.sbuttonlisteners;

import android.content.Context;
import android.view.View;

import com.solrafen.snappii.SnappiiApplication;
import com.solrafen.snappii.config.controls.Control;
import com.solrafen.snappii.config.controls.MultipleChoiceList;
import com.solrafen.snappii.ui.view.SView;
import com.solrafen.snappii.values.SFormValue;
import com.solrafen.snappii.values.SValue;

import java.util.List;

import org.apache.commons.lang3.ArrayUtils;
import org.apache.commons.lang3.StringUtils;

/**
 * Check boxes for the list's items; the checked ones, joined by ", ", become the control's value.
 */
public class MultichoiceClickListener implements Executor {
    private final String controlId;
    private final SView view;

    public MultichoiceClickListener(String controlId, List<Control> buttons, View parentView, SView view, SFormValue formValue) {
        this.controlId = controlId;
        this.view = view;
    }

    @Override
    public void execute() {
        // The config entry for this id must be a MultipleChoiceList, or this cast fails.
        MultipleChoiceList list = (MultipleChoiceList) SnappiiApplication.getConfig().getControlById(controlId);
        String[] items = list.getItems().toArray(new String[0]);
        SValue current = view.getValue();
        // The current text is split on the same separator used for joining, so "Red, Blue" gives
        // Red and Blue. A null value gives a null array, which contains nothing, so no box starts
        // checked.
        String[] chosen = StringUtils.splitByWholeSeparator(current == null ? null : current.getTextValue(), ", ");
        boolean[] checked = new boolean[items.length];
        for (int i = 0; i < items.length; i++) {
            checked[i] = ArrayUtils.contains(chosen, items[i]);
        }
        Context context = ((View) view).getContext();
        // The items serve as both the labels and the values.
        ListenerUtils.chooseMany(context, list.getTitle(), items, checked, items, ", ",
                text -> ListenerUtils.setValue(context, new SValue(controlId, text)));
    }
}
