/*
 * Reads a BindedProperty from JSON: a JSON null gives null, and any other value is read as a
 * string and handed to BindedProperty.getEnum to pick the constant.
 */
package com.solrafen.snappii.json.adapters.constraints;

import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;
import com.solrafen.snappii.ui.view.Constraint.BindedProperty;

import java.io.IOException;

public class BindedPropertyAdapter extends TypeAdapter<BindedProperty> {
    @Override
    public void write(JsonWriter out, BindedProperty value) throws IOException {
    }

    @Override
    public BindedProperty read(JsonReader in) throws IOException {
        // The null token has to be consumed with nextNull so the reader moves past it before
        // returning.
        if (in.peek() == JsonToken.NULL) {
            in.nextNull();
            return null;
        }
        return BindedProperty.getEnum(in.nextString());
    }
}
