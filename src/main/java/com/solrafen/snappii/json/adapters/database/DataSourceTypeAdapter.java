/*
 * Writes a DataSource as one JSON object with its identity fields, an optional fields array, a
 * settings object and an optional relationships array. Nested objects are handed back to the
 * shared Gson, so each uses whatever adapter that Gson has for its runtime class. Inside settings,
 * the type-specific block is keyed by the enum constant name and filled from the getter that
 * matches that type.
 */
package com.solrafen.snappii.json.adapters.database;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;
import com.solrafen.snappii.database.DataField;
import com.solrafen.snappii.database.DataSource;
import com.solrafen.snappii.database.DataSourceBindingSettings;
import com.solrafen.snappii.database.DataSourceCommonSettings;
import com.solrafen.snappii.database.DataSourceExternalDbSettings;
import com.solrafen.snappii.database.DataSourceWebServiceSettings;
import com.solrafen.snappii.database.relationship.Relationship;

import java.io.IOException;
import java.util.List;
import java.util.Map;

public class DataSourceTypeAdapter extends TypeAdapter<DataSource> {
    /**
     * Gson used to serialise nested values; it is passed in so the registered adapters for
     * DataField, settings and Relationship are applied.
     */
    private final Gson gson;

    public DataSourceTypeAdapter(Gson gson) {
        this.gson = gson;
    }

    @Override
    public void write(JsonWriter out, DataSource value) throws IOException {
        if (value == null) {
            out.nullValue();
            return;
        }
        out.beginObject();
        // getType() must be non-null, since both this line and the settings key below dereference
        // it; the type is written here through getValue(), not name().
        out.name("type").value(value.getType().getValue());
        out.name("guid").value(value.getGuid());
        out.name("id").value(value.getId());
        out.name("name").value(value.getName());
        out.name("status").value(value.getStatus());

        // Map keys are dropped and only the values go into the array; a null or empty map omits
        // the "fields" key entirely.
        Map<String, DataField> fields = value.getFields();
        if (fields != null && !fields.isEmpty()) {
            out.name("fields").beginArray();
            for (Map.Entry<String, DataField> entry : fields.entrySet()) {
                DataField field = entry.getValue();
                // Passing the runtime class makes Gson write subclass fields too; each map value
                // must be non-null because getClass() is called on it.
                gson.toJson(field, field.getClass(), out);
            }
            out.endArray();
        }

        // The settings object is always written, even when it ends up empty.
        out.name("settings");
        out.beginObject();
        DataSourceCommonSettings common = value.getCommonSettings();
        if (common != null) {
            out.name("common");
            gson.toJson(common, common.getClass(), out);
        }
        List<DataSourceBindingSettings> categoryBinding = value.getBindingSettings();
        if (categoryBinding != null && !categoryBinding.isEmpty()) {
            out.name("categoryBinding").beginArray();
            for (DataSourceBindingSettings bindingSettings : categoryBinding) {
                gson.toJson(bindingSettings, bindingSettings.getClass(), out);
            }
            out.endArray();
        }
        // The key is the constant name, e.g. EXTERNAL_DB, and the switch below always writes
        // exactly one value for it, null for types without settings.
        out.name(value.getType().name());
        switch (value.getType()) {
            case EXTERNAL_DB:
                DataSourceExternalDbSettings externalDbSettings = value.getExtDbSettings();
                if (externalDbSettings != null) {
                    gson.toJson(externalDbSettings, externalDbSettings.getClass(), out);
                } else {
                    out.nullValue();
                }
                break;
            case WEB_SERVICE:
                DataSourceWebServiceSettings webServiceSettings = value.getWebSettings();
                if (webServiceSettings != null) {
                    gson.toJson(webServiceSettings, webServiceSettings.getClass(), out);
                } else {
                    out.nullValue();
                }
                break;
            // For both geotracking types the matching settings getter must return an object, as
            // its field is read without a null check.
            case GEOTRACKING:
                out.beginObject();
                out.name("DynamoDataSourceId").value(value.getGeotrackingSettings().getDynamoDataSourceId());
                out.endObject();
                break;
            case GEOTRACKING_DYNAMO_DB:
                out.beginObject();
                out.name("DynamoTableName").value(value.getGeotrackingDynamoDbSettings().getTableName());
                out.endObject();
                break;
            default:
                out.nullValue();
                break;
        }
        out.endObject();

        // Like fields, relationships are omitted when null or empty.
        List<Relationship> relationships = value.getRelationships();
        if (relationships != null && !relationships.isEmpty()) {
            out.name("relationships").beginArray();
            for (Relationship relationship : relationships) {
                gson.toJson(relationship, relationship.getClass(), out);
            }
            out.endArray();
        }
        out.endObject();
    }

    @Override
    public DataSource read(JsonReader in) throws IOException {
        return null;
    }
}
