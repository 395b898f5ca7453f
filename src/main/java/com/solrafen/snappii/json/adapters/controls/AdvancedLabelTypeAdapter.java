/*
 * Reads and writes advanced labels field by field, letting the given Gson route the type here
 * without looping back.
 */
package com.solrafen.snappii.json.adapters.controls;

import com.google.gson.Gson;
import com.solrafen.snappii.config.controls.AdvancedLabel;
import com.solrafen.snappii.json.adapters.common.PlainTypeAdapter;

public class AdvancedLabelTypeAdapter extends PlainTypeAdapter<AdvancedLabel> {
    public AdvancedLabelTypeAdapter(Gson gson) {
        super(gson, AdvancedLabel.class);
    }
}
