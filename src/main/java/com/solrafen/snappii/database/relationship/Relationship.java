package com.solrafen.snappii.database.relationship;

/**
 * Links the rows of a child data source to a parent row: the child's childFieldId holds the
 * parent's parentFieldId value.
 */
public class Relationship {
    /**
     * Data source ids are ints while field ids are text; RelationshipUtils compares only
     * childDataSourceId.
     */
    private int parentDataSourceId;
    private int childDataSourceId;
    private String parentFieldId;
    private String childFieldId;

    public int getParentDataSourceId() {
        return parentDataSourceId;
    }

    public int getChildDataSourceId() {
        return childDataSourceId;
    }

    public String getParentFieldId() {
        return parentFieldId;
    }

    public String getChildFieldId() {
        return childFieldId;
    }
}
