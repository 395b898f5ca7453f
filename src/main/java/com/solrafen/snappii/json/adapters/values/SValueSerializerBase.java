/*
 * Base for Gson adapters that write form values with access to the form control; subclasses supply
 * only writeValue.
 */
package com.solrafen.snappii.json.adapters.values;

import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;
import com.solrafen.snappii.config.controls.UniversalForm;

import java.io.IOException;

/**
 * Writes the values of a form's controls; they are never read back.
 */
public abstract class SValueSerializerBase<T> extends TypeAdapter<T> {
    protected final UniversalForm formControl;

    protected SValueSerializerBase(UniversalForm formControl) {
        this.formControl = formControl;
    }

    protected abstract void writeValue(JsonWriter out, T item) throws IOException;

    @Override
    public void write(JsonWriter out, T value) throws IOException {
        // Nulls are handled here, so writeValue always gets a non-null item.
        if (value == null) {
            out.nullValue();
        } else {
            writeValue(out, value);
        }
    }

    @Override
    public T read(JsonReader in) {
        // Reading any such type through Gson fails with this exception.
        throw new UnsupportedOperationException("Form values are only written");
    }
}
