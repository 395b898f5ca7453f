package com.solrafen.snappii.utils;

public class DataSourceEnums {

    /**
     * Whether a form adds a data source row or updates the open one.
     */
    public enum SubmissionType {
        ADD,
        /**
         * An update action from a form value with no row key is dropped before sending.
         */
        UPDATE
    }
}
