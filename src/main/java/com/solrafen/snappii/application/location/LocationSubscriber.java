/*
 * Observer that hands each location fix to every listener in a shared list. On error it notifies
 * all listeners and then disposes itself. On completion it only disposes, so listeners are not
 * told that the stream ended.
 */
package com.solrafen.snappii.application.location;

import android.location.Location;

import io.reactivex.observers.DisposableObserver;

import java.util.List;

class LocationSubscriber extends DisposableObserver<Location> {

    private final List<OnLocationUpdatedListener> listeners;

    public LocationSubscriber(List<OnLocationUpdatedListener> listeners) {
        this.listeners = listeners;
    }

    @Override
    public void onComplete() {
        if (!isDisposed()) dispose();
    }

    @Override
    public void onError(Throwable e) {
        for (OnLocationUpdatedListener listener : listeners) {
            listener.onError(e);
        }
        if (!isDisposed()) dispose();
    }

    @Override
    public void onNext(Location location) {
        for (OnLocationUpdatedListener listener : listeners) {
            listener.onLocationUpdated(location);
        }
    }
}
