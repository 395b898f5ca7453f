/*
 * Immutable request settings made only through Builder. Accuracy, retry count and the maximum
 * interval are fixed or derived, so only the update and fastest intervals vary between instances.
 */
package com.solrafen.snappii.application.location;

import com.google.android.gms.location.LocationRequest;

/**
 * How location updates are requested: high accuracy, the intervals, a wait of three update
 * intervals for each fix, and three retries.
 */
public class LocationProviderSettings {

    /**
     * Built from the Builder defaults: updates every 10000 ms, fastest 5000 ms, maximum 30000 ms.
     */
    public static final LocationProviderSettings DEFAULT = new Builder().build();

    private final long updateInterval;
    private final long fastestUpdateInterval;

    private LocationProviderSettings(Builder builder) {
        updateInterval = builder.updateInterval;
        fastestUpdateInterval = builder.fastestUpdateInterval;
    }

    public int getRequestAccuracy() {
        return LocationRequest.PRIORITY_HIGH_ACCURACY;
    }

    public long getRequestUpdateInterval() {
        return updateInterval;
    }

    public long getRequestFastestUpdateInterval() {
        return fastestUpdateInterval;
    }

    /**
     * Derived from the update interval, so it follows any Builder change: setUpdateInterval(2000)
     * gives a maximum of 6000.
     */
    public long getRequestMaxUpdateInterval() {
        return 3 * updateInterval;
    }

    public int getRequestRetryCount() {
        return 3;
    }

    public static class Builder {
        /**
         * Milliseconds, the unit LocationRequest uses. These values stand until a setter replaces
         * them.
         */
        private long updateInterval = 10 * 1000L;
        private long fastestUpdateInterval = 5 * 1000L;

        public Builder setUpdateInterval(long updateInterval) {
            this.updateInterval = updateInterval;
            return this;
        }

        public Builder setFastestUpdateInterval(long fastestUpdateInterval) {
            this.fastestUpdateInterval = fastestUpdateInterval;
            return this;
        }

        public LocationProviderSettings build() {
            return new LocationProviderSettings(this);
        }
    }
}
