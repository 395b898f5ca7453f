/*
 * Reads and writes multi-tab controls field by field, other types through the given Gson.
 */
package com.solrafen.snappii.json.adapters.controls;

import com.google.gson.Gson;
import com.solrafen.snappii.config.controls.MultiTabControl;
import com.solrafen.snappii.json.adapters.common.PlainTypeAdapter;

public class MultiTabTypeAdapter extends PlainTypeAdapter<MultiTabControl> {
    public MultiTabTypeAdapter(Gson gson) {
        super(gson, MultiTabControl.class);
    }
}
