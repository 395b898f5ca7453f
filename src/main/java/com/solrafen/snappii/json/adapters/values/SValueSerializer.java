/*
 * Writes an SValue as its text, first reformatting it according to the form control it belongs to.
 * The control is looked up by the value's control id: currency text inputs get their number turned
 * into a currency string, and payment fields are masked. Any other control, or none, writes the
 * text unchanged.
 */
package com.solrafen.snappii.json.adapters.values;

import com.google.gson.stream.JsonWriter;
import com.solrafen.snappii.config.controls.Control;
import com.solrafen.snappii.config.controls.DataType;
import com.solrafen.snappii.config.controls.HasPaymentField;
import com.solrafen.snappii.config.controls.TextInput;
import com.solrafen.snappii.config.controls.UniversalForm;
import com.solrafen.snappii.utils.Utils;
import com.solrafen.snappii.values.SValue;

import java.io.IOException;

import org.apache.commons.lang3.StringUtils;

public class SValueSerializer extends SValueSerializerBase<SValue> {
    public SValueSerializer(UniversalForm universalForm) {
        super(universalForm);
    }

    @Override
    protected void writeValue(JsonWriter out, final SValue item) throws IOException {
        // If no control matches the id, both instanceof checks fail and the raw text is written.
        Control control = formControl.getControlByControlId(item.getControlId());
        String value = item.getTextValue();

        if ((control instanceof TextInput) && (DataType.CURRENCY.equals(((TextInput) control).getDataType()))) {
            value = Utils.convertBigDecimalToCurrency(value);
        } else if (control instanceof HasPaymentField) {
            value = getValueByPaymentFieldType(((HasPaymentField) control).getPaymentFieldType(), value);
        }

        out.value(value);
    }

    /**
     * Types not listed pass the value through unchanged; a null type throws NullPointerException
     * from the string switch.
     */
    private String getValueByPaymentFieldType(final String paymentFieldType, String value) {
        switch (paymentFieldType) {
            case "cardNumber":
                // Removes whitespace and hyphens, so "4111-1111 1111 1234" becomes
                // "4111111111111234".
                value = value.trim().replaceAll("\\s+|-", "");
                // Keeps only the last four digits; a shorter number is padded to sixteen first.
                value = maskNumber(StringUtils.leftPad(value, 16, '*'), "**** **** **** ####");
                break;
            case "expirationMonth":
            case "expirationYear":
            case "code":
                // Replace every character with '*'
                value = value.replaceAll("(?s).", "*");
                break;
        }
        return value;
    }

    /**
     * Walks the mask: '#' copies the next character of str, '*' emits '*' and skips one character
     * of str, and anything else is copied literally without using str. With "4111111111111234" and
     * "**** **** **** ####" the result is "**** **** **** 1234". str needs at least as many
     * characters as the mask has '#' and '*', or charAt throws.
     */
    public static String maskNumber(String str, String mask) {
        StringBuilder result = new StringBuilder();
        for (int i = 0, j = 0; i < mask.length(); i++) {
            char mChar = mask.charAt(i);
            switch (mChar) {
                case '#':
                    result.append(str.charAt(j));
                    j++;
                    break;
                case '*':
                    result.append(mChar);
                    j++;
                    break;
                default:
                    result.append(mChar);
            }
        }
        return result.toString();
    }
}
