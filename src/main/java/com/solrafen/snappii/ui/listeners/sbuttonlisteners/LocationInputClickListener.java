/*
 * Checks location permission and takes one location fix. It then looks up the fix's address on an
 * io thread and sets the latitude, longitude and first address line as the input's value on the
 * main thread.
 */
package com.solrafen.snappii.ui.listeners.sbuttonlisteners;

import android.content.Context;
import android.location.Address;
import android.location.Location;

import com.solrafen.snappii.SnappiiApplication;
import com.solrafen.snappii.application.location.LocationStrategy;
import com.solrafen.snappii.config.controls.LocationInput;
import com.solrafen.snappii.ui.view.SLocationInputView;
import com.solrafen.snappii.utils.LocationUtils;
import com.solrafen.snappii.values.SLocationValue;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import snappii.store2phone.com.permissiondispatcher.RxPermissionDispatcherActivity;

public class LocationInputClickListener implements Executor {
    private final Context context;
    private final LocationInput input;

    public LocationInputClickListener(Context context, LocationInput input, SLocationInputView view) {
        this.context = context;
        this.input = input;
    }

    @Override
    public void execute() {
        LocationStrategy strategy = SnappiiApplication.getLocationStrategy();
        // If permission is refused, the filter lets nothing through, so no fix is requested and
        // neither callback runs.
        strategy.checkLocation((RxPermissionDispatcherActivity) context)
                .filter(Boolean::booleanValue)
                .flatMapSingleElement(allowed -> strategy.singleUpdate())
                .observeOn(Schedulers.io())
                .map(this::toValue)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(value -> ListenerUtils.setValue(context, value), e -> ListenerUtils.error(context, e));
    }

    private SLocationValue toValue(Location location) {
        SLocationValue value = new SLocationValue();
        value.setControlId(input.getControlId());
        value.setLatitude(location.getLatitude());
        value.setLongitude(location.getLongitude());
        Address address = LocationUtils.getAddressByLocation(location);
        // When no address is found, the description stays null but the coordinates are still set.
        value.setDescription(address == null ? null : address.getAddressLine(0));
        return value;
    }
}
