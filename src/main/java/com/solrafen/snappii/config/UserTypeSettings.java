/*
 * Holds one user type name read from the config. Instances come only from GetSettingsFromJson.
 */
package com.solrafen.snappii.config;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;

import java.util.ArrayList;
import java.util.List;

public class UserTypeSettings {
    private String userType;

    public String getUserType() {
        return userType;
    }

    /**
     * Each element is a user type name or an object with "userType".
     */
    public static List<UserTypeSettings> GetSettingsFromJson(JsonArray jsonArray) {
        List<UserTypeSettings> settings = new ArrayList<>();
        for (JsonElement element : jsonArray) {
            UserTypeSettings setting = new UserTypeSettings();
            // "admin" and {"userType": "admin"} both give "admin". The list keeps the array's
            // order, and an empty array gives an empty list.
            setting.userType = element.isJsonObject() ? element.getAsJsonObject().get("userType").getAsString() : element.getAsString();
            settings.add(setting);
        }
        return settings;
    }
}
