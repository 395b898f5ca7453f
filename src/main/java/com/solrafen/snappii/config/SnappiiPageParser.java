package com.solrafen.snappii.config;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.solrafen.snappii.config.controls.SnappiiPage;

/**
 * Makes a page from its JSON object; its controls are parsed by the caller.
 */
public interface SnappiiPageParser {
    /**
     * The simple parser ignores gson.
     */
    SnappiiPage parse(JsonObject jobjControlPage, Gson gson);
}
