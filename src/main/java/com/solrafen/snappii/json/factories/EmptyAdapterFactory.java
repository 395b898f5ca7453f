/*
 * Gives Gson an EmptyResponseAdapter for EmptyResponse or any subclass of it, and declines every
 * other type.
 */
package com.solrafen.snappii.json.factories;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.TypeAdapterFactory;
import com.google.gson.reflect.TypeToken;
import com.solrafen.snappii.json.adapters.network.EmptyResponseAdapter;
import com.solrafen.snappii.network.responses.EmptyResponse;

public class EmptyAdapterFactory implements TypeAdapterFactory {
    @SuppressWarnings("unchecked")
    @Override
    public <T> TypeAdapter<T> create(Gson gson, TypeToken<T> type) {
        // A new adapter is built per request; returning null lets Gson try its other factories.
        if (EmptyResponse.class.isAssignableFrom(type.getRawType())) return (TypeAdapter<T>) new EmptyResponseAdapter();
        return null;
    }
}
