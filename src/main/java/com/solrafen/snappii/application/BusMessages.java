package com.solrafen.snappii.application;

import android.location.Address;
import android.location.Location;

/**
 * Messages the app posts on EventBus.
 */
public final class BusMessages {

    /**
     * Only holds the message classes; it is never instantiated.
     */
    private BusMessages() {
    }

    /**
     * A better location was stored; the address is null when none was found for it.
     */
    public static class UpdateLocation {
        /**
         * The fields are final, so a message that has been posted cannot be reassigned.
         */
        public final Location location;
        public final Address address;

        public UpdateLocation(Location location, Address address) {
            this.location = location;
            this.address = address;
        }
    }
}
