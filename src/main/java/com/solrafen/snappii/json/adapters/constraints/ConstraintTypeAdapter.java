/*
 * Reads a ConstraintType from JSON: a JSON null gives null, and any other value is read as a
 * string and passed to ConstraintType.getEnum to choose the constant.
 */
package com.solrafen.snappii.json.adapters.constraints;

import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;
import com.solrafen.snappii.ui.view.Constraint.ConstraintType;

import java.io.IOException;

public class ConstraintTypeAdapter extends TypeAdapter<ConstraintType> {
    @Override
    public void write(JsonWriter out, ConstraintType value) throws IOException {
    }

    @Override
    public ConstraintType read(JsonReader in) throws IOException {
        // Consuming the null token keeps the reader positioned after this value for whatever field
        // is read next.
        if (in.peek() == JsonToken.NULL) {
            in.nextNull();
            return null;
        }
        return ConstraintType.getEnum(in.nextString());
    }
}
