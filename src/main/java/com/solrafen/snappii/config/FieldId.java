package com.solrafen.snappii.config;

import com.solrafen.snappii.database.DataField;

import org.apache.commons.lang3.StringUtils;

/**
 * The data source field an input reads and writes, as {"id": "..."} in the config.
 */
public class FieldId {
    private String id;

    public FieldId(String id) {
        this.id = id;
    }

    public static FieldId fromDataField(DataField field) {
        return new FieldId(field.getId());
    }

    public String getId() {
        return id;
    }

    /**
     * True when no field is named: a blank id or the "_dontuse_" marker.
     */
    public boolean isDontUse() {
        // A null id counts as blank. For example, null, "  " and "_dontuse_" are all don't-use.
        return StringUtils.isBlank(id) || "_dontuse_".equals(id);
    }
}
