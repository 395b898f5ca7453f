package com.solrafen.snappii.network.exceptions;

import com.solrafen.snappii.utils.Utils;

public class SnappiiApiExceptionHelper {

    /**
     * The app's text for the error's code when it has one, else the server's message.
     */
    public static String getLocalizedMessageError(SnappiiApiException e) {
        // The lookup key is the code's enum name, such as "NOT_FOUND".
        return Utils.getLocalString(e.getSnappiiApiErrorCode().name(), e.getMessage());
    }
}
