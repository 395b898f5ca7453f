/*
 * Turns the control arrays of a JSON object into Control lists and attaches them to a button,
 * handing each single control to ControlParser. parse decides between two shapes: a pagination
 * value of 1 fills the button's pages, and any other value fills its flat control list.
 * parseSnappiiPage lets a caller-supplied page parser read each page's own attributes, then parses
 * that page's controls with parseControls. Page order and control order follow the order of the
 * JSON arrays.
 */
package com.solrafen.snappii.config.parsers;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.solrafen.snappii.config.Config;
import com.solrafen.snappii.config.SnappiiPageParser;
import com.solrafen.snappii.config.SnappiiPageSimpleParser;
import com.solrafen.snappii.config.controls.Control;
import com.solrafen.snappii.config.controls.SnappiiButton;
import com.solrafen.snappii.config.controls.SnappiiPage;

import java.util.ArrayList;
import java.util.List;

public class PagesParser {

    public static void parse(SnappiiButton parentWrapper, JsonObject jobjControls, Gson gson, Config config) {
        // pagination must be numeric when present; a missing key or any value other than 1 falls
        // back to the flat list, which then needs a "controls" array.
        if (jobjControls.get("pagination") != null && jobjControls.get("pagination").getAsInt() == 1){
            parentWrapper.setPages(parseSnappiiPage(new SnappiiPageSimpleParser(), jobjControls, gson, config));
        }else {
            parentWrapper.setControls(parseControls(jobjControls, gson, config));
        }
    }

    public static List<SnappiiPage> parseSnappiiPage(SnappiiPageParser snappiiPageParser, JsonObject jobjControls, Gson gson, Config config) {
        // "controlPages" is required on this path; an empty array yields an empty page list.
        JsonArray jarControlPages = jobjControls.get("controlPages").getAsJsonArray();
        List<SnappiiPage> pages = new ArrayList<>();
        for (JsonElement jsonElement : jarControlPages) {
            JsonObject jobjControlPage = jsonElement.getAsJsonObject();
            SnappiiPage page = snappiiPageParser.parse(jobjControlPage, gson);
            // Each page's controls come from that page's own "controls" key, not from the outer
            // object.
            page.setControls(parseControls(jobjControlPage, gson, config));
            pages.add(page);
        }
        return pages;
    }

    public static List<Control> parseControls(JsonObject jobjControls, Gson gson, Config config) {
        // A missing "controls" key makes get return null and getAsJsonArray throw; every element
        // must be a JSON object, and an empty array gives an empty list.
        JsonArray jarControls = jobjControls.get("controls").getAsJsonArray();
        List<Control> controls = new ArrayList<>();
        for (int i = 0; i < jarControls.size(); i++) {
            JsonObject jobjControl = jarControls.get(i).getAsJsonObject();
            Control control = ControlParser.parse(jobjControl, gson, config);
            controls.add(control);
        }
        return controls;
    }
}
