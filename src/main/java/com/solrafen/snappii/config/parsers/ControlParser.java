package com.solrafen.snappii.config.parsers;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.solrafen.snappii.config.Config;
import com.solrafen.snappii.config.controls.Control;
import com.solrafen.snappii.config.controls.SnappiiButton;
import com.solrafen.snappii.config.controls.SnappiiPage;
import com.solrafen.snappii.config.controls.UniversalForm;

import java.util.Collections;

public class ControlParser {
    private static final String CONTROLS_PACKAGE = "com.solrafen.snappii.config.controls.";

    /**
     * Makes the control named by "type" (a class of config.controls) with its fields read by Gson,
     * its "controls" or "controlPages" (a form's flat controls become one page) and its nested
     * "control", and registers it in the config's control map. An unknown type throws
     * JsonParseException.
     */
    public static Control parse(JsonObject jobjControl, Gson gson, Config config) {
        String type = jobjControl.get("type").getAsString();
        Class<? extends Control> controlClass;
        try {
            // The type must name a Control class in config.controls, e.g. "VideoButton" becomes
            // com.solrafen.snappii.config.controls.VideoButton; any other class there is reported
            // as unknown.
            controlClass = Class.forName(CONTROLS_PACKAGE + type).asSubclass(Control.class);
        } catch (ClassNotFoundException | ClassCastException e) {
            throw new JsonParseException("Unknown control type " + type, e);
        }
        // Gson reads every matching key into fields; pages and the nested control are then set
        // again from the raw JSON.
        Control control = gson.fromJson(jobjControl, controlClass);
        if (control instanceof SnappiiButton) {
            SnappiiButton button = (SnappiiButton) control;
            if (jobjControl.has(ControlProperty.CONTROLS) || jobjControl.has("controlPages")) {
                PagesParser.parse(button, jobjControl, gson, config);
                // Forms that have controls always end up with pages: flat controls become a single
                // page. A form with neither "controls" nor "controlPages" keeps null pages.
                if (button instanceof UniversalForm && button.getPages() == null) {
                    button.setPages(Collections.singletonList(new SnappiiPage(null, button.getControls())));
                }
            }
            if (jobjControl.has("control")) {
                // Parsed first, so the nested control enters the control map before its parent,
                // which is registered last once complete.
                button.setControl(parse(jobjControl.getAsJsonObject("control"), gson, config));
            }
        }
        config.addControlToControlMap(control);
        return control;
    }
}
