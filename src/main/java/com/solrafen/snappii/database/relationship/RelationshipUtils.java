package com.solrafen.snappii.database.relationship;

import com.solrafen.snappii.database.DataSource;

import java.util.ArrayList;
import java.util.List;

public class RelationshipUtils {

    /**
     * The data source's fields that link its rows to a parent row; the app fills them from the
     * parent, so forms leave them out.
     */
    public static List<String> getFieldsWithRelations(DataSource dataSource) {
        List<String> fields = new ArrayList<>();
        for (Relationship relationship : dataSource.getRelationships()) {
            // Skips relationships where this data source is only the parent; a child field named
            // in two relationships is listed twice.
            if (relationship.getChildDataSourceId() == dataSource.getId()) {
                fields.add(relationship.getChildFieldId());
            }
        }
        return fields;
    }
}
