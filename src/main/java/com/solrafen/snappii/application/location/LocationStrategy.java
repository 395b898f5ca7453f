/*
 * Contract for location sources: a permission and settings check that yields a Single, the cached
 * location, address and distance units, and starting, stopping or one-shot updates.
 * ConstantLocationStrategy implements the update methods as no-ops.
 */
package com.solrafen.snappii.application.location;

import android.location.Address;
import android.location.Location;

import io.reactivex.Single;

import snappii.store2phone.com.permissiondispatcher.RxPermissionDispatcherActivity;

public interface LocationStrategy {
    Single<Boolean> checkLocation(RxPermissionDispatcherActivity activity);

    void initLocation(Location location, Address address);

    Location getLocation();

    Address getAddress();

    String getDistanceUnits();

    void setDistanceUnits(String distanceUnits);

    void subscribeToUpdates();

    Single<Location> singleUpdate();

    void unsubscribeToUpdates();
}
