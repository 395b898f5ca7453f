package com.solrafen.snappii.application.location;

import android.location.Location;

/**
 * Told of each location fix and of the error that ends the updates.
 */
public interface OnLocationUpdatedListener {
    void onLocationUpdated(Location location);

    void onError(Throwable e);
}
