/*
 * Turns any response body into a new EmptyResponse, ignoring its content.
 */
package com.solrafen.snappii.json.adapters.network;

import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;
import com.solrafen.snappii.network.responses.EmptyResponse;

import java.io.IOException;

public class EmptyResponseAdapter extends TypeAdapter<EmptyResponse> {
    @Override
    public EmptyResponse read(JsonReader in) throws IOException {
        // No tokens are read, so the reader stays where it was.
        return new EmptyResponse();
    }

    @Override
    public void write(JsonWriter out, EmptyResponse value) {
    }
}
