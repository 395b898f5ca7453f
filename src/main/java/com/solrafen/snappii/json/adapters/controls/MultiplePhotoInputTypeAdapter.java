/*
 * Reads and writes multiple photo inputs field by field, their fields through the given Gson's
 * adapters.
 */
package com.solrafen.snappii.json.adapters.controls;

import com.google.gson.Gson;
import com.solrafen.snappii.config.controls.MultiplePhotoInput;
import com.solrafen.snappii.json.adapters.common.PlainTypeAdapter;

public class MultiplePhotoInputTypeAdapter extends PlainTypeAdapter<MultiplePhotoInput> {
    public MultiplePhotoInputTypeAdapter(Gson gson) {
        super(gson, MultiplePhotoInput.class);
    }
}
