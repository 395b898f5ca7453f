/*
 * Builds the value object that holds a control's data, choosing its class from the control's
 * configured class. createControlValue picks the starting text: the data row's value for the
 * control if there is one, else a form input's default value, else null. It passes that text to
 * createControlValueWithText, which checks the control's class in a fixed order and returns the
 * first match. File-like inputs, videos, documents, tables and locations each get their own value
 * class, and any other control gets a plain SValue.
 */
package com.solrafen.snappii.values;

import com.solrafen.snappii.config.controls.AudioInput;
import com.solrafen.snappii.config.controls.CodeInput;
import com.solrafen.snappii.config.controls.Control;
import com.solrafen.snappii.config.controls.DocumentUploadInput;
import com.solrafen.snappii.config.controls.DrawingInput;
import com.solrafen.snappii.config.controls.FileUploadInput;
import com.solrafen.snappii.config.controls.FormInput;
import com.solrafen.snappii.config.controls.LocationInput;
import com.solrafen.snappii.config.controls.PhotoInput;
import com.solrafen.snappii.config.controls.TableInput;
import com.solrafen.snappii.config.controls.VideoInput;
import com.solrafen.snappii.database.DataSourceUtils;
import com.solrafen.snappii.database.DatasourceItem;

public class SValueFactory {

    /**
     * A new value of the class the control's view holds; its text is the row's value for the
     * input's field, or else the input's default value. Never null.
     */
    public static SValue createControlValue(Control control, DatasourceItem item) {
        // The row is only consulted when an item is given. A null result from the lookup falls
        // through to the default value on the next line.
        SValue rowValue = item != null ? DataSourceUtils.getValueFromDatasourceItem(item, control) : null;
        // Only a FormInput carries a default, so any other control without a row value gets null
        // text, and a plain SValue built from null text reports itself empty.
        return createControlValueWithText(control, rowValue != null ? rowValue.getTextValue()
                : control instanceof FormInput ? ((FormInput) control).getDefaultValue() : null);
    }

    /**
     * A new value of the class the control's view holds, with the text (a location's text is
     * "latitude,longitude"; a table's the JSON of its rows). Never null.
     */
    public static SValue createControlValueWithText(Control control, String text) {
        String id = control.getControlId();
        // These five input classes share one value class, with the text passed as the file value's
        // second constructor argument.
        if (control instanceof PhotoInput || control instanceof DrawingInput || control instanceof AudioInput
                || control instanceof CodeInput || control instanceof FileUploadInput) {
            return new SFileValue(id, text);
        } else if (control instanceof VideoInput) {
            return new SVideoValue(id, text);
        } else if (control instanceof DocumentUploadInput) {
            // Only the PDF document type gets the subclass that also keeps a list of form fields.
            // Every other document type gets a plain document value.
            return ((DocumentUploadInput) control).getDocumentType() == DocumentUploadInput.DocumentType.PDF
                    ? new SPdfDocumentValue(id, text) : new SDocumentValue(id, text);
        } else if (control instanceof TableInput) {
            // The table constructor sets a null text, so setTextValue below is what stores the
            // given text and marks whether the value is empty.
            STableValueBase table = new STableValueBase(id);
            // The text is stored as given and no rows are built from it. getTextValue returns this
            // text only until the first addRow call, after which the rows' JSON is returned
            // instead.
            table.setTextValue(text);
            return table;
        } else if (control instanceof LocationInput) {
            // The location value is built with the no-argument constructor, so only the id and the
            // parsed coordinates are set here.
            SLocationValue value = new SLocationValue();
            value.setControlId(id);
            // A null text gives zero parts, which fails the length check below and leaves both
            // coordinates unset.
            String[] latLon = text == null ? new String[0] : text.split(",");
            // Each part must be an optional minus sign, digits, and an optional dot followed by
            // digits. For example, "52.5, 0" trims to "52.5" and "0" and sets latitude 52.5 and
            // longitude 0.0. Texts such as "52.5," (split drops the trailing empty part, leaving
            // one part), "1e3,2", "+1,2" or "1,2,3" leave the coordinates unset.
            if (latLon.length == 2 && latLon[0].trim().matches("-?\\d+(\\.\\d+)?") && latLon[1].trim().matches("-?\\d+(\\.\\d+)?")) {
                value.setLatitude(Double.parseDouble(latLon[0].trim()));
                value.setLongitude(Double.parseDouble(latLon[1].trim()));
            }
            return value;
        }
        // Any control class not matched above, such as a plain text input, gets a plain value with
        // the text.
        return new SValue(id, text);
    }
}
