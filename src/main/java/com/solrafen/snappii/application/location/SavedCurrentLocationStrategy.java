/*
 * Tracks the device location, stores each accepted fix and its address through the base strategy,
 * and broadcasts them on the EventBus. init builds one location request that serves twice: for the
 * settings request sent by checkLocationSettings, and for an update stream that times out, retries
 * and passes only fixes BetterLocation accepts. checkLocation first requests the coarse and fine
 * permissions, and only then checks the system location settings, resolving them through the
 * dispatcher when needed. subscribeToUpdates feeds the stream into this object's own
 * onLocationUpdated. singleUpdate instead asks for a one-off fix when the stored latitude is 0.0.
 */
package com.solrafen.snappii.application.location;

import android.annotation.SuppressLint;
import android.content.Context;
import android.location.Address;
import android.location.Location;
import android.widget.Toast;

import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsStatusCodes;
import com.snappii_corp.camera2pdf.R;
import com.solrafen.snappii.application.BusMessages;
import com.solrafen.snappii.preferences.AppPrefs;
import com.solrafen.snappii.utils.LocationUtils;

import io.reactivex.Observable;
import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.Collections;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;

import pl.charmas.android.reactivelocation2.ReactiveLocationProvider;
import pl.charmas.android.reactivelocation2.ReactiveLocationProviderConfiguration;

import snappii.store2phone.com.permissiondispatcher.RxPermissionDispatcher;
import snappii.store2phone.com.permissiondispatcher.RxPermissionDispatcherActivity;

import timber.log.Timber;

public class SavedCurrentLocationStrategy extends AbstractLocationStrategy implements OnLocationUpdatedListener {

    private final Context context;
    private final LocationProviderSettings settings;

    private ReactiveLocationProvider locationProvider;
    private LocationSettingsRequest locationSettingsRequest;

    private Observable<Location> locationUpdatesObservable;
    private Disposable disposable;

    public SavedCurrentLocationStrategy(Context context, AppPrefs appPrefs) {
        this(context, LocationProviderSettings.DEFAULT, appPrefs);
    }

    public SavedCurrentLocationStrategy(Context context, LocationProviderSettings settings, AppPrefs appPrefs) {
        super(appPrefs);
        this.context = context.getApplicationContext();
        this.settings = settings;
        init();
    }

    @SuppressLint("MissingPermission")
    private void init() {
        ReactiveLocationProviderConfiguration configuration = ReactiveLocationProviderConfiguration
                .builder()
                .setRetryOnConnectionSuspended(true)
                .build();
        locationProvider = new ReactiveLocationProvider(context, configuration);

        LocationRequest locationRequest = LocationRequest.create()
                .setPriority(settings.getRequestAccuracy())
                .setInterval(settings.getRequestUpdateInterval())
                .setFastestInterval(settings.getRequestFastestUpdateInterval());

        locationSettingsRequest = new LocationSettingsRequest.Builder()
                .addLocationRequest(locationRequest)
                .setAlwaysShow(true)
                .build();


        // Timeout and retry sit before the filter, so a fix that BetterLocation rejects still
        // counts as activity for the timeout.
        locationUpdatesObservable = locationProvider.getUpdatedLocation(locationRequest)
                .timeout(settings.getRequestMaxUpdateInterval(), TimeUnit.MILLISECONDS, AndroidSchedulers.mainThread())
                .retry(settings.getRequestRetryCount())
                .filter(new BetterLocation(appPrefs))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Single<Boolean> checkLocation(RxPermissionDispatcherActivity activity) {
        return new RxPermissionDispatcher(activity)
                .requestReport("android.permission.ACCESS_COARSE_LOCATION", "android.permission.ACCESS_FINE_LOCATION")
                .flatMapSingle(permissionsReport -> {
                    // When a permission is missing from the manifest, a toast is shown and the
                    // result is false, without checking the location settings.
                    if (!permissionsReport.isAllPermissionsContainsInManifest()) {
                        Toast.makeText(activity, R.string.permissionsErrorMessage, Toast.LENGTH_LONG).show();
                        return Single.just(false);
                    }
                    // Settings are checked only when both permissions are granted; any denial
                    // yields false.
                    return permissionsReport.isAllPermissionsGranted() ? checkLocationSettings(activity) : Single.just(false);
                })
                .singleOrError();
    }

    public Single<Boolean> checkLocationSettings(RxPermissionDispatcherActivity activity) {
        // Only the first settings result is used, and its status code decides the outcome.
        return Single.fromObservable(locationProvider.checkLocationSettings(locationSettingsRequest).take(1))
                .flatMap(locationSettingsResult -> {
                    int statusCode = locationSettingsResult.getStatus().getStatusCode();
                    switch (statusCode) {
                        case LocationSettingsStatusCodes.SUCCESS:
                            return Single.just(true);
                        // The result is handed to the dispatcher so the user can be asked to
                        // change the location settings, and the dispatcher's Boolean becomes the
                        // answer.
                        case LocationSettingsStatusCodes.RESOLUTION_REQUIRED:
                            return new RxPermissionDispatcher(activity)
                                    .requestLocationSettings(locationSettingsResult)
                                    .singleOrError();
                    }
                    // Any other status code gives false.
                    return Single.just(false);
                });
    }

    @Override
    public void subscribeToUpdates() {
        if (isConnected()) return;
        // The subscriber's listener list holds only this object, so each fix that passes the
        // filter goes to onLocationUpdated and any error goes to onError.
        disposable = locationUpdatesObservable.subscribeWith(new LocationSubscriber(Collections.singletonList(this)));
    }

    @SuppressLint("MissingPermission")
    @Override
    public Single<Location> singleUpdate() {
        final Location location = getLocation();
        // A latitude of exactly 0.0 is treated as having no stored fix; any stored location on
        // that latitude takes this path as well, whatever its longitude.
        if (location.getLatitude() == 0.0){
            // This one-off request uses the default LocationRequest rather than the configured
            // settings, and it has no timeout and no BetterLocation filter.
            LocationRequest request = LocationRequest.create();
            return locationProvider.getUpdatedLocation(request)
                    .subscribeOn(Schedulers.io())
                    .flatMap(newLocation -> {
                        // The new fix is stored and emitted; first() falls back to the location
                        // read earlier if the update stream ends without a value.
                        setLocation(newLocation);
                        return Single.just(newLocation).toObservable();
                    })
                    .first(location);
        }
        return Single.just(location);
    }

    @Override
    public void unsubscribeToUpdates() {
        // After disposal isConnected reports false, so a later subscribeToUpdates creates a fresh
        // subscription.
        if (isConnected()) disposable.dispose();
    }

    private boolean isConnected() {
        return disposable != null && !disposable.isDisposed();
    }

    @Override
    public void onLocationUpdated(Location location) {
        // The address is resolved first, so that both the stored values and the posted
        // UpdateLocation message carry the fix together with its address.
        Address address = LocationUtils.getAddressByLocation(location);
        setLocation(location);
        setAddress(address);
        EventBus.getDefault().post(new BusMessages.UpdateLocation(location, address));
    }

    @Override
    public void onError(Throwable e) {
        // Errors are only logged. LocationSubscriber has disposed itself by this point, so no
        // further fixes arrive until subscribeToUpdates is called again.
        Timber.d(e, "Error occurred");
    }
}
