/*
 * A map button extending the nearby-map control with a location field id, a pin field id and a
 * fixed SLocationValue. All three are set through setters, with no getters here.
 */
package com.solrafen.snappii.config.controls;

import com.solrafen.snappii.values.SLocationValue;

public class MapButton extends MapNearbyControl {
    private String locationFieldId;
    private String pinFieldId;
    private SLocationValue location;

    public MapButton(String controlId) {
        super(controlId);
    }

    public void setLocationFieldId(String locationFieldId) {
        this.locationFieldId = locationFieldId;
    }

    public void setPinFieldId(String pinFieldId) {
        this.pinFieldId = pinFieldId;
    }

    public void setLocation(SLocationValue location) {
        this.location = location;
    }
}
