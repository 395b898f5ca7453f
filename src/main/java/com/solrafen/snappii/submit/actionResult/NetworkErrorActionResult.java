/*
 * Wraps a network failure as an unsuccessful action result and records whether the device had
 * connectivity when the result was built, which decides both isOffline and whether the failure
 * should fail the next step.
 */
package com.solrafen.snappii.submit.actionResult;

import com.solrafen.snappii.network.exceptions.NetworkException;
import com.solrafen.snappii.utils.Utils;

public class NetworkErrorActionResult extends ActionResult {
    private NetworkException exception;
    private final boolean isOnline;

    public NetworkErrorActionResult(NetworkException exception, boolean isOnline) {
        super(false);
        this.exception = exception;
        this.isOnline = isOnline;
    }

    public boolean isOffline() {
        return !isOnline;
    }

    @Override
    public boolean failNextOnError() {
        return isOnline;
    }

    /**
     * Connectivity is sampled at the moment from is called, not when the exception was thrown.
     */
    public static NetworkErrorActionResult from(NetworkException e) {
        return new NetworkErrorActionResult(e, Utils.isNetworkConnected());
    }
}
