/*
 * Tells date fields apart and gives the SimpleDateFormat pattern their text uses.
 */
package com.solrafen.snappii.utils;

public class DateTimeUtils {

    public static boolean isDateDataField(String fieldType) {
        return "date".equals(fieldType) || "time".equals(fieldType) || "datetime".equals(fieldType);
    }

    /**
     * The SimpleDateFormat pattern of a date, time or datetime field.
     */
    public static String convertDataFieldTypeToDateType(String fieldType) {
        // Any other type, date or not, falls to the date pattern; a null type throws, as a switch
        // on a String does.
        switch (fieldType) {
            case "time":
                return "HH:mm";
            case "datetime":
                return "yyyy-MM-dd HH:mm";
            default:
                return "yyyy-MM-dd";
        }
    }
}
