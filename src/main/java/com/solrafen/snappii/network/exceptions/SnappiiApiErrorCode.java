package com.solrafen.snappii.network.exceptions;

/**
 * The error codes the server answers with; a code this app does not know reads as UNKNOWN.
 */
public enum SnappiiApiErrorCode {
    UNKNOWN,
    UNKNOWN_COMMAND,
    MISSING_PARAMETER,
    NOT_FOUND,
    WRONG_CREDENTIALS,
    USER_EXISTS,
    USER_ID_DISABLED,
    APP_IS_DISABLED,
    FORM_IS_NOT_FOUND,
    PAYMENT_DECLINED,
    NOT_AUTHORIZED;

    /**
     * Matches the enum name exactly and case-sensitively; a null or unlisted code gives UNKNOWN.
     */
    public static SnappiiApiErrorCode from(String code) {
        for (SnappiiApiErrorCode value : values()) {
            if (value.name().equals(code)) {
                return value;
            }
        }
        return UNKNOWN;
    }
}
