package com.solrafen.snappii.application.location;

import android.location.Address;
import android.location.Location;

import com.solrafen.snappii.preferences.AppPrefs;

/**
 * Keeps the location, its address and the distance units in AppPrefs, so they survive restarts.
 */
public abstract class AbstractLocationStrategy implements LocationStrategy {

    /**
     * Every value is read from and written to prefs on each call; subclasses keep no copy.
     */
    protected final AppPrefs appPrefs;

    protected AbstractLocationStrategy(AppPrefs appPrefs) {
        this.appPrefs = appPrefs;
    }

    @Override
    public void initLocation(Location location, Address address) {
        setLocation(location);
        setAddress(address);
    }

    /**
     * Never null: a location at latitude and longitude 0 when none is stored.
     */
    @Override
    public Location getLocation() {
        Location location = appPrefs.getCurrentLocation();
        // The provider "none" is the only way to tell this from a real fix at 0,0.
        return location != null ? location : new Location("none");
    }

    protected void setLocation(Location location) {
        appPrefs.setCurrentLocation(location);
    }

    /**
     * Null when no address is stored.
     */
    @Override
    public Address getAddress() {
        return appPrefs.getCurrentAddress();
    }

    protected void setAddress(Address address) {
        appPrefs.setCurrentAddress(address);
    }

    @Override
    public String getDistanceUnits() {
        // The units string is stored and returned as given; its value is not checked here.
        return appPrefs.getDistanceUnits();
    }

    @Override
    public void setDistanceUnits(String distanceUnits) {
        appPrefs.setDistanceUnits(distanceUnits);
    }
}
