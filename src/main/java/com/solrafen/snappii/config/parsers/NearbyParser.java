/*
 * Builds the full-screen map control that a button opens. It picks one of two shapes: a MapButton
 * tied to a location field or to fixed coordinates, or a plain MapNearbyControl that reuses the
 * configured "nearby-item" control. The new control takes over the button's current id, and the
 * button gets a fresh generated id. The caller must register the returned control and attach it to
 * the button. Optional id and title arguments override what the new control would otherwise
 * inherit.
 */
package com.solrafen.snappii.config.parsers;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.solrafen.snappii.config.Config;
import com.solrafen.snappii.config.controls.ControlType;
import com.solrafen.snappii.config.controls.MapButton;
import com.solrafen.snappii.config.controls.MapNearbyControl;
import com.solrafen.snappii.config.controls.SnappiiButton;
import com.solrafen.snappii.utils.Utils;
import com.solrafen.snappii.values.SLocationValue;

public class NearbyParser {

    /**
     * A non-null locationId or a "locations" key in the JSON selects the MapButton branch; with
     * neither, the nearby list is built and config is only read in that branch.
     */
    public static MapNearbyControl parse(JsonObject jsonObject, SnappiiButton button, String nearbyControlId, String nearbyTitle, String locationId, Config config) {
        JsonElement locations = jsonObject.get("locations");
        MapNearbyControl nearbyControl;
        if (locationId != null || locations != null){
            nearbyControl = new MapButton(button.getControlId());
            // Angle brackets are stripped so that a field reference written as "<addr>" is stored
            // as "addr"; the same rule applies to pinFieldId below.
            if (locationId != null ){ ((MapButton) nearbyControl).setLocationFieldId(locationId.replace("<", "").replace(">", ""));}
            JsonElement pinFieldId = jsonObject.get("pinFieldId");
            if (pinFieldId != null) { ((MapButton) nearbyControl).setPinFieldId(pinFieldId.getAsString().replace("<", "").replace(">", "")); }
            if (locations != null) {
                JsonObject jobjLocations = locations.getAsJsonObject();
                // A fixed location is set only when both latitude and longitude are present; with
                // a single coordinate no location is set, and textAddress is ignored as well.
                if (jobjLocations.get("latitude") != null && jobjLocations.get("longitude") != null) {
                    SLocationValue sLocationValue = new SLocationValue();
                    sLocationValue.setLatitude(jobjLocations.get("latitude").getAsDouble());
                    sLocationValue.setLongitude(jobjLocations.get("longitude").getAsDouble());
                    if (jobjLocations.get("textAddress") != null) {
                        sLocationValue.setDescription(jobjLocations.get("textAddress").getAsString());
                    }
                    ((MapButton) nearbyControl).setLocation(sLocationValue);
                }
            }
        }else{
            nearbyControl = new MapNearbyControl(button.getControlId());
            nearbyControl.setControl(config.getControlById("nearby-item"));
        }
        // The control was built with the button's old id, so the button gets a new GUID to keep
        // the two ids distinct; e.g. button "tab7" gives a control "tab7" and a button with a
        // random id, unless nearbyControlId replaces the control id below.
        button.setControlId(Utils.guid());
        nearbyControl.setControlType(ControlType.FULL_SCREEN);
        if (nearbyControlId != null) {
            nearbyControl.setControlId(nearbyControlId);
        }
        if (nearbyTitle != null) {
            // A non-null title is copied to both objects so the tab label and the screen heading
            // match.
            nearbyControl.setTitle(nearbyTitle);
            button.setTitle(nearbyTitle);
        }
        return nearbyControl;
    }
}
