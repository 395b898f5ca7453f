package com.solrafen.snappii.config.controls;

import com.google.gson.JsonObject;

/**
 * Whether a tab shows ads, from its "showAds" key; no ad service runs in this app.
 */
public class AdSettings {
    private boolean showAds;

    public static AdSettings parse(JsonObject tabJson) {
        AdSettings settings = new AdSettings();
        // Only the number 1 turns ads on; a missing key or any other number leaves them off.
        settings.showAds = tabJson.has("showAds") && tabJson.get("showAds").getAsInt() == 1;
        return settings;
    }
}
