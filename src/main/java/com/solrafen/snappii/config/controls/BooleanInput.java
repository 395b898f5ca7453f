/*
 * A yes/no form input that keeps the label shown for each answer and the value stored for it.
 */
package com.solrafen.snappii.config.controls;

public class BooleanInput extends FormInput {
    private String yesLabel = "Yes";
    private String noLabel = "No";
    /**
     * Unless replaced through the setters, yes is stored as "true" and no as "false".
     */
    private String yesValue = "true";
    private String noValue = "false";

    public String getYesValue() {
        return yesValue;
    }

    public String getNoValue() {
        return noValue;
    }

    public void setYesLabel(String yesLabel) {
        this.yesLabel = yesLabel;
    }

    public void setNoLabel(String noLabel) {
        this.noLabel = noLabel;
    }

    public void setYesValue(String yesValue) {
        this.yesValue = yesValue;
    }

    public void setNoValue(String noValue) {
        this.noValue = noValue;
    }
}
