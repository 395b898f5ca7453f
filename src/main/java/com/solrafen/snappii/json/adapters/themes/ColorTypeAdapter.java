/*
 * Converts between Color and its hex text, keeping the alpha channel as given or making six-digit
 * colors opaque.
 */
package com.solrafen.snappii.json.adapters.themes;

import com.google.gson.JsonSyntaxException;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;
import com.solrafen.snappii.config.themes.common.Color;

import java.io.IOException;

/**
 * A color as "#RRGGBB" (opaque) or "#AARRGGBB"; written as "#AARRGGBB".
 */
public class ColorTypeAdapter extends TypeAdapter<Color> {

    @Override
    public void write(JsonWriter out, Color value) throws IOException {
        // %08X writes the int as unsigned hex, so opaque red 0xFFFF0000 becomes "#FFFF0000" rather
        // than a negative number.
        out.value(value == null ? null : String.format("#%08X", value.getArgb()));
    }

    @Override
    public Color read(JsonReader in) throws IOException {
        if (in.peek() == JsonToken.NULL) {
            in.nextNull();
            return null;
        }
        String text = in.nextString();
        if (!text.matches("#([0-9a-fA-F]{6}|[0-9a-fA-F]{8})")) {
            throw new JsonSyntaxException("Bad color " + text + " at " + in.getPath());
        }
        // Parsed as a long because eight digits such as FF336699 exceed the int range.
        long argb = Long.parseLong(text.substring(1), 16);
        // For example "#336699" becomes 0xFF336699; the int cast keeps the low 32 bits.
        return new Color((int) (text.length() == 7 ? argb | 0xFF000000L : argb));
    }
}
