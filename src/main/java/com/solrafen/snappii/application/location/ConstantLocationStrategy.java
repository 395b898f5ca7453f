/*
 * Location strategy with no live tracking. checkLocation always reports success without requesting
 * permissions, and singleUpdate returns whatever location the base strategy already holds.
 * Subscribing to and unsubscribing from updates both do nothing.
 */
package com.solrafen.snappii.application.location;

import android.location.Location;

import com.solrafen.snappii.preferences.AppPrefs;

import io.reactivex.Single;

import snappii.store2phone.com.permissiondispatcher.RxPermissionDispatcherActivity;

public class ConstantLocationStrategy extends AbstractLocationStrategy {

    public ConstantLocationStrategy(AppPrefs appPrefs) {
        super(appPrefs);
    }

    @Override
    public Single<Boolean> checkLocation(RxPermissionDispatcherActivity activity) {
        return Single.just(true);
    }

    @Override
    public Single<Location> singleUpdate() {
        return Single.just(getLocation());
    }

    @Override
    public void subscribeToUpdates() {

    }

    @Override
    public void unsubscribeToUpdates() {

    }
}
