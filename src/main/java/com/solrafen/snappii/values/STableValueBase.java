package com.solrafen.snappii.values;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * A table's value: one form value per row. Its text is the rows as a JSON array of objects, or
 * the text it was given while it has no rows.
 */
public class STableValueBase extends SValue {
    private final List<SFormValue> rows = new ArrayList<>();

    public STableValueBase(String controlId) {
        // The text starts null, so the value stays empty until a text is set or a row is added.
        super(controlId, null);
    }

    public List<SFormValue> getRows() {
        return rows;
    }

    public void addRow(SFormValue row) {
        rows.add(row);
        // A row makes the value non-empty even while its text stays null.
        setEmpty(false);
    }

    @Override
    public String getTextValue() {
        if (rows.isEmpty()) {
            return super.getTextValue();
        }
        JSONArray array = new JSONArray();
        for (SFormValue row : rows) {
            JSONObject object = new JSONObject();
            for (SValue value : row.getValues()) {
                try {
                    // A null text removes the key, so that control is left out of the row's object
                    // rather than written as null.
                    object.put(value.getControlId(), value.getTextValue());
                } catch (Exception ignored) {
                    // a null control id is left out
                }
            }
            // Rows keep their order; a row whose values all fail still adds {}.
            array.put(object);
        }
        return array.toString();
    }
}
