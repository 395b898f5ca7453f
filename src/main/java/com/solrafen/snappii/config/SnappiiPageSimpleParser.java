package com.solrafen.snappii.config;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.solrafen.snappii.config.controls.SnappiiPage;

/**
 * A page with the "title" of its JSON object, if any.
 */
public class SnappiiPageSimpleParser implements SnappiiPageParser {
    @Override
    public SnappiiPage parse(JsonObject jobjControlPage, Gson gson) {
        // A JSON null title makes getAsString throw.
        String title = jobjControlPage.has("title") ? jobjControlPage.get("title").getAsString() : null;
        // The second argument is always null here.
        return new SnappiiPage(title, null);
    }
}
