/*
 * Holds a data source's config: its identity, kind, fields by id, per-kind settings groups and its
 * relationships. The Type enum pairs each kind with a fixed int, and the nested settings classes
 * carry geotracking links, either to another data source's id or to a table name. A new object
 * starts with an empty insertion-ordered field map, kind EXTERNAL_DB and an empty relationship
 * list, so readers get usable values for these three until something replaces them.
 */
package com.solrafen.snappii.database;

import com.solrafen.snappii.database.relationship.Relationship;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * A table of rows that lists and forms read and write, as the config describes it. Id -1 is the
 * local store of this device's form reports.
 */
public class DataSource {

    /**
     * Each constant stores its int explicitly, so reordering the constants does not change what
     * getValue answers.
     */
    public enum Type {
        LOCAL(0),
        EXTERNAL_DB(1),
        WEB_SERVICE(2),
        GEOTRACKING(3),
        GEOTRACKING_DYNAMO_DB(4);

        private final int value;

        Type(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    /**
     * Points a geotracking source at the id of another data source.
     */
    public static class GeotrackingSettings {
        private int dynamoDataSourceId;

        public int getDynamoDataSourceId() {
            return dynamoDataSourceId;
        }
    }

    public static class GeotrackingDynamoDbSettings {
        private String tableName;

        public String getTableName() {
            return tableName;
        }
    }

    private int id;
    private String guid;
    private String name;
    private int status;
    private Type type = Type.EXTERNAL_DB;
    /**
     * LinkedHashMap keeps insertion order, which is what getFields relies on.
     */
    private Map<String, DataField> fields = new LinkedHashMap<>();
    private DataSourceCommonSettings commonSettings;
    private List<DataSourceBindingSettings> bindingSettings;
    private DataSourceExternalDbSettings extDbSettings;
    private DataSourceWebServiceSettings webSettings;
    private GeotrackingSettings geotrackingSettings;
    private GeotrackingDynamoDbSettings geotrackingDynamoDbSettings;
    private List<Relationship> relationships = new ArrayList<>();

    public int getId() {
        return id;
    }

    public String getGuid() {
        return guid;
    }

    public String getName() {
        return name;
    }

    public int getStatus() {
        return status;
    }

    public Type getType() {
        return type;
    }

    /**
     * Fields in the config's order, by field id.
     */
    public Map<String, DataField> getFields() {
        return fields;
    }

    public DataSourceCommonSettings getCommonSettings() {
        return commonSettings;
    }

    public List<DataSourceBindingSettings> getBindingSettings() {
        return bindingSettings;
    }

    public DataSourceExternalDbSettings getExtDbSettings() {
        return extDbSettings;
    }

    public DataSourceWebServiceSettings getWebSettings() {
        return webSettings;
    }

    public GeotrackingSettings getGeotrackingSettings() {
        return geotrackingSettings;
    }

    public GeotrackingDynamoDbSettings getGeotrackingDynamoDbSettings() {
        return geotrackingDynamoDbSettings;
    }

    /**
     * Never null: an empty list when the data source has no relationships.
     */
    public List<Relationship> getRelationships() {
        // The field can be null if something overwrote the initial list; then each call returns a
        // new empty list, so adding to it stores nothing.
        return relationships == null ? new ArrayList<>() : relationships;
    }
}
