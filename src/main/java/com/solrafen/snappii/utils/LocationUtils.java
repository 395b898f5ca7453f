package com.solrafen.snappii.utils;

import android.location.Address;
import android.location.Geocoder;
import android.location.Location;

import com.solrafen.snappii.SnappiiApplication;

import java.util.List;
import java.util.Objects;

import timber.log.Timber;

public final class LocationUtils {
    private static final long TWO_MINUTES = 2 * 60 * 1000L;

    private LocationUtils() {
    }

    /**
     * Android's rule: a fix over two minutes newer wins, over two minutes older loses; else a more
     * accurate one wins, or a newer one not less accurate, or a newer one from the same provider
     * less accurate by at most 200 m.
     */
    public static boolean isBetterLocation(Location location, Location currentBest) {
        if (currentBest == null) {
            return true;
        }
        // Positive when the new fix is newer; fix times are in milliseconds.
        long timeDelta = location.getTime() - currentBest.getTime();
        if (Math.abs(timeDelta) > TWO_MINUTES) {
            return timeDelta > 0;
        }
        boolean newer = timeDelta > 0;
        // Accuracy is in metres, and lower is better. The cast truncates, so a fix 0.9 m worse
        // counts as equal.
        int accuracyDelta = (int) (location.getAccuracy() - currentBest.getAccuracy());
        // An equally accurate fix of the same time never wins, so the current best is kept.
        return accuracyDelta < 0 || newer && accuracyDelta == 0
                || newer && accuracyDelta <= 200 && Objects.equals(location.getProvider(), currentBest.getProvider());
    }

    /**
     * The Geocoder's address for the location; null when none or on failure.
     */
    public static Address getAddressByLocation(Location location) {
        try {
            // The Geocoder blocks until it answers, so call this off the main thread.
            List<Address> addresses = new Geocoder(SnappiiApplication.getContext())
                    .getFromLocation(location.getLatitude(), location.getLongitude(), 1);
            return addresses == null || addresses.isEmpty() ? null : addresses.get(0);
        } catch (Exception e) {
            Timber.w(e, "No address for the location");
            return null;
        }
    }
}
