package com.solrafen.snappii.database;

/**
 * One field of a data source: its id, shown name, type ("text", "numeric", "boolean", "date",
 * "image", "location", ...) and whether it is hidden from forms.
 */
public class DataField {
    private String id;
    private String name;
    private String fieldType;
    /**
     * False when the config omits the key, so fields are shown by default.
     */
    private boolean hidden;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getFieldType() {
        return fieldType;
    }

    public boolean isHidden() {
        return hidden;
    }
}
