/*
 * Read-only directions settings: a literal destination address and the id of a location field tied
 * to the destination.
 */
package com.solrafen.snappii.config.controls;

public class GetDirectionsButton extends SnappiiButton {
    private String destinationAddress;
    private String locationFieldId;

    public String getDestinationAddress() {
        return destinationAddress;
    }

    public String getLocationFieldId() {
        return locationFieldId;
    }
}
