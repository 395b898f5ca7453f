/*
 * Turns a server API exception into a failed action result whose text is the localized error
 * message for that exception, and marks three error codes as unrecoverable.
 */
package com.solrafen.snappii.submit.actionResult;

import com.solrafen.snappii.network.exceptions.SnappiiApiErrorCode;
import com.solrafen.snappii.network.exceptions.SnappiiApiException;
import com.solrafen.snappii.network.exceptions.SnappiiApiExceptionHelper;

public class ServerApiErrorActionResult extends ActionResult {
    private SnappiiApiException exception;

    @Override
    public String getResult() {
        return SnappiiApiExceptionHelper.getLocalizedMessageError(exception);
    }

    public ServerApiErrorActionResult(SnappiiApiException exception) {
        super(false);
        this.exception = exception;
    }

    /**
     * Returns false only for USER_ID_DISABLED, APP_IS_DISABLED and FORM_IS_NOT_FOUND; any other
     * code, including a null one, counts as recoverable. The exception itself must not be null
     * here.
     */
    @Override
    public boolean isRecoverableAfterError() {
        SnappiiApiErrorCode snappiiApiErrorCode = exception.getSnappiiApiErrorCode();
        boolean isDisabled = SnappiiApiErrorCode.USER_ID_DISABLED.equals(snappiiApiErrorCode)
                || SnappiiApiErrorCode.APP_IS_DISABLED.equals(snappiiApiErrorCode)
                || SnappiiApiErrorCode.FORM_IS_NOT_FOUND.equals(snappiiApiErrorCode);
        return !isDisabled;
    }

    public SnappiiApiException getException() {
        return exception;
    }

    /**
     * Reports failure regardless of any success flag held by the base class.
     */
    @Override
    public boolean isSuccess() {
        return false;
    }
}
