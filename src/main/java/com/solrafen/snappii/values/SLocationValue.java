package com.solrafen.snappii.values;

/**
 * A location and its address text. Its text is "latitude,longitude"; it is empty until a
 * coordinate is set.
 */
public class SLocationValue extends SFileValue {
    private double latitude;
    private double longitude;
    private String description;

    public SLocationValue() {
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
        // Either coordinate alone marks the value as set, while the other stays 0.0.
        setEmpty(false);
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
        setEmpty(false);
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    @Override
    public String getTextValue() {
        // Built from the coordinates, not the stored text, so setTextValue does not change it. For
        // example, 51.5 and -0.1 give "51.5,-0.1".
        return isEmpty() ? null : latitude + "," + longitude;
    }
}
