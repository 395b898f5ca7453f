/*
 * Converts Integer values to and from JSON, accepting both numeric and string tokens when reading.
 */
package com.solrafen.snappii.json.adapters.primitives;

import com.google.gson.JsonSyntaxException;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

public class IntegerTypeAdapter extends TypeAdapter<Integer> {

    @Override
    public void write(JsonWriter out, Integer value) throws IOException {
        if (value == null) {
            out.nullValue();
        } else {
            // Non-null values are written as JSON numbers, never as strings.
            out.value(value);
        }
    }

    /**
     * Reads an {@code int} from a number or a string; an empty string reads as 0.
     */
    @Override
    public Integer read(JsonReader in) throws IOException {
        JsonToken peek = in.peek();
        switch (peek) {
            case NULL:
                in.nextNull();
                return null;
            case NUMBER:
                // Gson's nextInt accepts only values that fit an int exactly, so 1.5 or 3000000000
                // fail here.
                return in.nextInt();
            case STRING:
                try {
                    String intValue = in.nextString();
                    if("".equals(intValue)) {
                        return 0;
                    } else {
                        // parseInt does not trim, so " 42" or "3000000000" throw and are rethrown
                        // below as JsonSyntaxException.
                        return Integer.parseInt(intValue);
                    }
                } catch (NumberFormatException e) {
                    throw new JsonSyntaxException(e);
                }
            // Every other token ends the read with IllegalStateException rather than
            // JsonSyntaxException, so callers catching only the latter will not see these.
            case BEGIN_ARRAY:
            case BEGIN_OBJECT:
            case BOOLEAN:
            case END_ARRAY:
            case END_DOCUMENT:
            case END_OBJECT:
            case NAME:
            default:
                throw new IllegalStateException("Expected NUMBER or STRING but was " + peek);
        }
    }
}
