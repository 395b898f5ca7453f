/*
 * Reads a JSON list into an ArrayList, using a given adapter for each element and also accepting a
 * lone value in place of an array.
 */
package com.solrafen.snappii.json.adapters.primitives;

import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class ArrayListTypeAdapter<T> extends TypeAdapter<List<T>> {
    /**
     * Adapter applied to every element, both inside an array and for a lone value.
     */
    private TypeAdapter<T> elementAdapter;

    public ArrayListTypeAdapter(TypeAdapter<T> elementAdapter) {
        this.elementAdapter = elementAdapter;
    }

    @Override
    public void write(JsonWriter out, List<T> value) throws IOException {
    }

    @Override
    public List<T> read(JsonReader in) throws IOException {
        JsonToken peek = in.peek();
        if (peek == JsonToken.NULL) {
            in.nextNull();
            return null;
        }

        // A non-null input always yields a list: an empty array gives an empty list.
        List<T> collection = new ArrayList<>();
        if (peek == JsonToken.BEGIN_ARRAY) {
            in.beginArray();
            while (in.hasNext()) {
                collection.add(elementAdapter.read(in));
            }
            in.endArray();
        } else {
            // A single value is wrapped, so 5 reads as a one-element list [5], the same as [5].
            collection.add(elementAdapter.read(in));
        }
        return collection;
    }
}
