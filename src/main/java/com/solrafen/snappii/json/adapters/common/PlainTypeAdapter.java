package com.solrafen.snappii.json.adapters.common;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.TypeAdapter;
import com.google.gson.TypeAdapterFactory;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

/**
 * Reads and writes an object field by field, its fields through the given Gson's adapters. Lets a
 * type that the given Gson routes to this adapter be read without coming back to it.
 */
public class PlainTypeAdapter<T> extends TypeAdapter<T> {
    private final TypeAdapter<T> delegate;

    public PlainTypeAdapter(Gson gson, Class<T> type) {
        // A separate Gson is needed: the given one could route type back to this adapter and
        // recurse forever.
        delegate = new GsonBuilder().registerTypeAdapterFactory(new TypeAdapterFactory() {
            @Override
            public <F> TypeAdapter<F> create(Gson plain, TypeToken<F> fieldType) {
                // null makes the inner Gson read type reflectively at any depth; every other type
                // goes to the given Gson's adapters.
                return fieldType.getRawType() == type ? null : gson.getAdapter(fieldType);
            }
        }).create().getAdapter(type);
    }

    @Override
    public void write(JsonWriter out, T value) throws IOException {
        delegate.write(out, value);
    }

    @Override
    public T read(JsonReader in) throws IOException {
        return delegate.read(in);
    }
}
