/*
 * A form input carrying a data type and the payment field type it reports through HasPaymentField.
 */
package com.solrafen.snappii.config.controls;

import org.apache.commons.lang3.StringUtils;

public class TextInput extends FormInput implements HasPaymentField {
    private DataType dataType;
    private String paymentFieldType;

    public DataType getDataType() {
        return dataType;
    }

    public void setDataType(DataType dataType) {
        this.dataType = dataType;
    }

    @Override
    public String getPaymentFieldType() {
        // A null type comes back as an empty string.
        return StringUtils.defaultString(paymentFieldType);
    }
}
