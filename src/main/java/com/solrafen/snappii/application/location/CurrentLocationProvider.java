/*
 * Streams device location fixes to a list of registered listeners. The constructor fixes the
 * settings at a 60 s update interval and a 30 s fastest interval, then builds one reusable
 * observable. That observable times out, retries, subscribes on the io scheduler and delivers on
 * the main thread. onStartUpdate subscribes a LocationSubscriber that shares the listener list
 * itself, so listeners added later still receive fixes. onStopUpdate disposes that subscription,
 * and a later onStartUpdate subscribes again.
 */
package com.solrafen.snappii.application.location;

import android.annotation.SuppressLint;
import android.content.Context;
import android.location.Location;

import com.google.android.gms.location.LocationRequest;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import pl.charmas.android.reactivelocation2.ReactiveLocationProvider;

public class CurrentLocationProvider {

    private final Context context;
    private final LocationProviderSettings settings;

    private List<OnLocationUpdatedListener> listeners = new ArrayList<>();

    private ReactiveLocationProvider locationProvider;
    private Observable<Location> locationObservable;
    private Disposable disposable;

    public CurrentLocationProvider(Context context) {
        this.context = context.getApplicationContext();
        this.settings = new LocationProviderSettings.Builder()
                .setUpdateInterval(60 * 1000L)
                .setFastestUpdateInterval(30 * 1000L)
                .build();
        init();
    }

    @SuppressLint("MissingPermission")
    private void init() {
        locationProvider = new ReactiveLocationProvider(context);
        LocationRequest locationRequest = LocationRequest.create()
                .setPriority(settings.getRequestAccuracy())
                .setInterval(settings.getRequestUpdateInterval())
                .setFastestInterval(settings.getRequestFastestUpdateInterval());

        // If no fix arrives within the max update interval, the timeout raises an error. retry
        // then resubscribes up to the retry count before the error reaches the listeners' onError.
        locationObservable = locationProvider.getUpdatedLocation(locationRequest)
                .timeout(settings.getRequestMaxUpdateInterval(), TimeUnit.MILLISECONDS, AndroidSchedulers.mainThread())
                .retry(settings.getRequestRetryCount())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public void onStartUpdate() {
        // Skips the call while a subscription is live, since a second one would deliver every fix
        // twice.
        if (isConnect()) return;
        disposable = locationObservable.subscribeWith(new LocationSubscriber(listeners));
    }

    public void onStopUpdate() {
        if (isConnect()) {
            disposable.dispose();
        }
    }

    private boolean isConnect() {
        return disposable != null && !disposable.isDisposed();
    }

    public void addLocationUpdateListener(OnLocationUpdatedListener listener) {
        listeners.add(listener);
    }

    public void removeLocationUpdateListener(OnLocationUpdatedListener listener) {
        // Null is ignored, and only the first matching entry is removed, so a listener added twice
        // is still notified once.
        if (listener == null) return;
        int index = listeners.indexOf(listener);
        if (index >= 0) listeners.remove(index);
    }
}
