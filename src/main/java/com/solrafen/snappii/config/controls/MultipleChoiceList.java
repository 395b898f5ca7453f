/*
 * A multiple-choice input with a read-only list of item strings.
 */
package com.solrafen.snappii.config.controls;

import com.solrafen.snappii.interfaces.ServerFilteredControl;

import java.util.List;

public class MultipleChoiceList extends FormInput implements ServerFilteredControl {
    private List<String> items;

    public List<String> getItems() {
        return items;
    }

    /**
     * Answers true for every key, including null, so any filter counts as ready.
     */
    @Override
    public boolean isFilterReady(String key) {
        return true;
    }
}
