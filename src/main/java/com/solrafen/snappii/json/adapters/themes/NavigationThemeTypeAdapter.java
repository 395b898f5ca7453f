/*
 * Reads and writes navigation themes field by field, using the given Gson for their fields without
 * recursion.
 */
package com.solrafen.snappii.json.adapters.themes;

import com.google.gson.Gson;
import com.solrafen.snappii.config.themes.NavigationTheme;
import com.solrafen.snappii.json.adapters.common.PlainTypeAdapter;

public class NavigationThemeTypeAdapter extends PlainTypeAdapter<NavigationTheme> {
    public NavigationThemeTypeAdapter(Gson gson) {
        super(gson, NavigationTheme.class);
    }
}
