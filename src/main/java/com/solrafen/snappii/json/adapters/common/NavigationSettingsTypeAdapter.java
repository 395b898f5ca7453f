/*
 * Reads and writes navigation settings field by field, using a fresh default Gson for their
 * fields.
 */
package com.solrafen.snappii.json.adapters.common;

import com.google.gson.Gson;
import com.solrafen.snappii.config.NavigationSettings;

public class NavigationSettingsTypeAdapter extends PlainTypeAdapter<NavigationSettings> {
    public NavigationSettingsTypeAdapter() {
        super(new Gson(), NavigationSettings.class);
    }
}
