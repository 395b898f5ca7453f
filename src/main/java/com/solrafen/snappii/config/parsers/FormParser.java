package com.solrafen.snappii.config.parsers;

import com.google.gson.Gson;
import com.google.gson.InstanceCreator;
import com.google.gson.JsonObject;
import com.solrafen.snappii.config.Config;
import com.solrafen.snappii.config.FormAction;
import com.solrafen.snappii.config.controls.PdfFormControl;
import com.solrafen.snappii.config.controls.SnappiiButton;
import com.solrafen.snappii.config.controls.SnappiiPage;
import com.solrafen.snappii.config.controls.UniversalFormControl;

import java.util.Collections;

public class FormParser {

    /**
     * The tab's button copied into a form (a PdfFormControl for "PDFormTab") with the form's keys
     * and controls read from the tab; flat controls become one page. Without "actions" the form
     * gets the tab type's submit action.
     */
    public static SnappiiButton parse(String controlTypeConfig, JsonObject jobjTab, SnappiiButton button, Gson gson, Config config) {
        // fill keeps the button's title, id, user types and viewing formula and reads every other
        // key of the tab.
        UniversalFormControl form = "PDFormTab".equals(controlTypeConfig)
                ? fill(jobjTab, new PdfFormControl(button), gson)
                : fill(jobjTab, new UniversalFormControl(button), gson);
        // Runs even when the tab has no "controls" key, unlike in ControlParser.
        PagesParser.parse(form, jobjTab, gson, config);
        // Every form built here leaves with non-null pages.
        if (form.getPages() == null) {
            form.setPages(Collections.singletonList(new SnappiiPage(null, form.getControls())));
        }
        // An empty "actions" array still counts as present, so that form gets no default action.
        if (!jobjTab.has("actions")) {
            form.setActions(Collections.singletonList(new FormAction(defaultActionType(controlTypeConfig))));
        }
        return form;
    }

    private static String defaultActionType(String controlTypeConfig) {
        // E.g. "LoginFormTab" submits with "submitLogin"; any other type, "PDFormTab" included,
        // uses "submitForm".
        switch (controlTypeConfig) {
            case "LoginFormTab":
                return "submitLogin";
            case "SignupFormTab":
                return "submitSignUp";
            case "PaymentFormTab":
                return "submitPayment";
            default:
                return "submitForm";
        }
    }

    /**
     * Reads the tab's keys into the copy, except those TabParser read into the button already.
     */
    @SuppressWarnings("unchecked")
    static <T extends SnappiiButton> T fill(JsonObject jobjTab, T copy, Gson gson) {
        // Keys are removed from a copy so the caller's tab object stays whole.
        JsonObject fields = jobjTab.deepCopy();
        for (String key : new String[]{"title", "controlId", "allowedUserTypes", "viewingFormula"}) {
            fields.remove(key);
        }
        // Gson fills the given copy instead of a new instance, so values the constructor took from
        // the button survive unless the tab sets them.
        InstanceCreator<T> creator = type -> copy;
        // newBuilder leaves the shared Gson as it was; the adapter lives only in this one-off
        // instance.
        return (T) gson.newBuilder().registerTypeAdapter(copy.getClass(), creator).create().fromJson(fields, copy.getClass());
    }
}
