/*
 * Starts location updates from a single provider kept in a static field and sends each fix to the
 * button's data source through NewSnappiiRequestor. Starting a button makes it the only listener
 * on the provider. The static stop method, used by the stop button, halts the provider and marks
 * the last started button's view as not tracking.
 */
package com.solrafen.snappii.ui.listeners.sbuttonlisteners;

import android.content.Context;
import android.location.Location;
import android.view.View;

import com.google.common.collect.ImmutableMap;
import com.solrafen.snappii.application.location.CurrentLocationProvider;
import com.solrafen.snappii.application.location.OnLocationUpdatedListener;
import com.solrafen.snappii.config.controls.TrackingButton;
import com.solrafen.snappii.network.NewSnappiiRequestor;
import com.solrafen.snappii.ui.view.STrackingButtonViewContract;
import com.solrafen.snappii.utils.Utils;

import timber.log.Timber;

/**
 * Starts the app's one tracking provider; each fix is added to the last started button's data source.
 */
public class TrackingButtonListener implements Executor, OnLocationUpdatedListener {
    /**
     * Created on the first click with that click's context and kept for later clicks.
     */
    private static CurrentLocationProvider provider;
    private static TrackingButtonListener activeListener;

    private final Context context;
    private final STrackingButtonViewContract view;
    private final TrackingButton button;

    public TrackingButtonListener(Context context, View parentView, STrackingButtonViewContract view, TrackingButton button) {
        this.context = context;
        this.view = view;
        this.button = button;
    }

    @Override
    public void execute() {
        if (provider == null) {
            provider = new CurrentLocationProvider(context);
        }
        // The previous listener is removed before this one is added, so two buttons don't both
        // receive fixes; on the first click the removed listener is null.
        provider.removeLocationUpdateListener(activeListener);
        activeListener = this;
        provider.addLocationUpdateListener(this);
        provider.onStartUpdate();
        view.setTracking(true);
    }

    static void stop() {
        // Does nothing before any start. activeListener stays set afterwards, so a later stop
        // repeats the same calls.
        if (activeListener != null) {
            provider.onStopUpdate();
            activeListener.view.setTracking(false);
        }
    }

    @Override
    public void onLocationUpdated(Location location) {
        ImmutableMap<String, String> values = ImmutableMap.of("latitude", String.valueOf(location.getLatitude()),
                "longitude", String.valueOf(location.getLongitude()), "time", String.valueOf(location.getTime()),
                "deviceId", Utils.getDeviceId());
        // The four strings are sent as one record; the returned id is ignored, and failures are
        // only logged.
        ListenerUtils.run(() -> new NewSnappiiRequestor().addData(button.getDataSourceId(), values), id -> { }, Timber::e);
    }

    @Override
    public void onError(Throwable e) {
        Timber.e(e, "Tracking stopped");
        // The view is switched to show tracking off.
        view.setTracking(false);
    }
}
