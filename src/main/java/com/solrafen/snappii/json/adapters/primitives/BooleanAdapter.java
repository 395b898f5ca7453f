/*
 * Reads booleans leniently from JSON booleans, numbers and the strings true, false, 1 and 0, and
 * writes them as JSON booleans.
 */
package com.solrafen.snappii.json.adapters.primitives;

import com.google.gson.JsonSyntaxException;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

/**
 * Reads a boolean from true/false, a number (0 is false) or "true", "false", "1", "0".
 */
public class BooleanAdapter extends TypeAdapter<Boolean> {

    @Override
    public void write(JsonWriter out, Boolean value) throws IOException {
        // A null Boolean is written as JSON null.
        out.value(value);
    }

    @Override
    public Boolean read(JsonReader in) throws IOException {
        JsonToken peek = in.peek();
        if (peek == JsonToken.NULL) {
            in.nextNull();
            return null;
        } else if (peek == JsonToken.BOOLEAN) {
            return in.nextBoolean();
        } else if (peek == JsonToken.NUMBER) {
            // Any non-zero number is true: 2 and -0.5 read true, while 0 and 0.0 read false.
            return in.nextDouble() != 0;
        }
        String text = in.nextString();
        // Only the words ignore case: "TRUE" reads true, but "01" or "yes" falls through to the
        // error.
        if ("true".equalsIgnoreCase(text) || "1".equals(text) || "false".equalsIgnoreCase(text) || "0".equals(text)) {
            return "true".equalsIgnoreCase(text) || "1".equals(text);
        }
        throw new JsonSyntaxException("Expected a boolean but was \"" + text + "\" at " + in.getPath());
    }
}
