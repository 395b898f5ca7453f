/*
 * Filter predicate that passes a location only when LocationUtils.isBetterLocation judges it
 * better than the current location held in AppPrefs, which is read again on every test.
 */
package com.solrafen.snappii.application.location;

import android.location.Location;

import com.solrafen.snappii.preferences.AppPrefs;
import com.solrafen.snappii.utils.LocationUtils;

import io.reactivex.functions.Predicate;

class BetterLocation implements Predicate<Location> {

    private final AppPrefs appPrefs;

    public BetterLocation(AppPrefs appPrefs) {
        this.appPrefs = appPrefs;
    }

    @Override
    public boolean test(Location location) {
        return LocationUtils.isBetterLocation(location, appPrefs.getCurrentLocation());
    }
}
