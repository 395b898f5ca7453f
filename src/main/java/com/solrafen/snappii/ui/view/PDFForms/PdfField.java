package com.solrafen.snappii.ui.view.PDFForms;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * A field the user added on a PDF document: its name, page, place on the page and value.
 */
public class PdfField {
    private final String name;
    private final int page;
    private final double x;
    private final double y;
    private final String value;

    public PdfField(String name, int page, double x, double y, String value) {
        this.name = name;
        this.page = page;
        this.x = x;
        this.y = y;
        this.value = value;
    }

    /**
     * Keys are name, page, x, y and value. Gson writes a null name or value as JSON null.
     */
    public JsonElement toJson() {
        JsonObject json = new JsonObject();
        json.addProperty("name", name);
        json.addProperty("page", page);
        json.addProperty("x", x);
        json.addProperty("y", y);
        json.addProperty("value", value);
        return json;
    }
}
