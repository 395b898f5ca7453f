package com.solrafen.snappii.config.parsers;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.solrafen.snappii.config.Config;
import com.solrafen.snappii.config.controls.AdvancedControl;
import com.solrafen.snappii.config.controls.AdvancedGalleryControl;
import com.solrafen.snappii.config.controls.Control;
import com.solrafen.snappii.config.controls.SnappiiButton;
import com.solrafen.snappii.config.controls.dynamic.AdvancedControlDetailWrapper;

import java.util.ArrayList;
import java.util.List;

public class AdvancedControlParser {

    /**
     * The tab's button copied into an advanced control (an AdvancedGalleryControl for
     * "AdvancedGalleryTab") with its keys read from the tab; a form report list shows data source
     * -1. Its "controls" are the buttons each row shows; the "detailViewControls" make the detail
     * view, opened under the detail view id.
     */
    public static SnappiiButton parse(String controlTypeConfig, JsonObject jobjTab, SnappiiButton button, Gson gson, Config config) {
        // fill keeps the title, id, user types and viewing formula TabParser put on the button and
        // reads every other key of the tab.
        AdvancedControl control = "AdvancedGalleryTab".equals(controlTypeConfig)
                ? FormParser.fill(jobjTab, new AdvancedGalleryControl(button), gson)
                : FormParser.fill(jobjTab, new AdvancedControl(button), gson);
        // Data source -1 is the local store of form reports, so this list shows this device's
        // reports.
        if ("FormReportListTab".equals(controlTypeConfig)) {
            control.setDataSourceId(-1);
        }
        if (jobjTab.has(ControlProperty.CONTROLS)) {
            control.setControls(PagesParser.parseControls(jobjTab, gson, config));
        }
        // Each detail control goes through ControlParser, so it is registered in the control map
        // like any other.
        if (jobjTab.has("detailViewControls")) {
            List<Control> detailControls = new ArrayList<>();
            for (JsonElement element : jobjTab.getAsJsonArray("detailViewControls")) {
                detailControls.add(ControlParser.parse(element.getAsJsonObject(), gson, config));
            }
            control.setDetailViewControls(detailControls);
        }
        // Without a detail view id nothing is registered, so no id leads to the detail view.
        if (control.getDetailViewControlId() != null) {
            config.addDynamicControl(control.getDetailViewControlId(), new AdvancedControlDetailWrapper(control));
        }
        return control;
    }
}
