/*
 * Wraps the private SharedPreferences file "snappii", opened through the application context so
 * that a passed activity is not held. Getters fall back to resource values or null, and every
 * setter ends with apply(), so reads see the change at once while the disk write happens in the
 * background. The user is kept as Gson JSON, a location as one comma-joined text, and the address
 * as two keys. The fixed location is only read, from the same store or from the resource.
 */
package com.solrafen.snappii.preferences;

import android.content.Context;
import android.content.SharedPreferences;
import android.location.Address;
import android.location.Location;

import com.google.gson.Gson;
import com.snappii_corp.camera2pdf.R;
import com.solrafen.snappii.config.UserLoginInfo;

import java.util.Locale;

import org.apache.commons.lang3.StringUtils;

/**
 * The app's settings and what it keeps across starts. A setting not stored yet reads as the
 * value in the app's resources.
 */
public class AppPrefs {
    private static final String SERVER_URL = "serverUrl";
    private static final String APP_DB_ID = "appDbId";
    private static final String BRANCH = "branch";
    private static final String ITUNES_VERSION = "iTunesVersion";
    private static final String USE_CACHE = "useCache";
    private static final String DEVICE_ID = "deviceId";
    private static final String USER_INFO = "userInfo";
    private static final String OFFLINE_MODE = "offlineMode";
    private static final String CURRENT_LOCATION = "currentLocation";
    private static final String FIXED_LOCATION = "fixedLocation";
    private static final String ADDRESS_LINE = "addressLine";
    private static final String ADDRESS_LOCALITY = "addressLocality";
    private static final String DISTANCE_UNITS = "distanceUnits";

    private final Context context;
    private final SharedPreferences prefs;

    public AppPrefs(Context context) {
        this.context = context.getApplicationContext();
        this.prefs = this.context.getSharedPreferences("snappii", Context.MODE_PRIVATE);
    }

    public String getServerUrl() {
        return prefs.getString(SERVER_URL, context.getString(R.string.serverUrl));
    }

    public void setServerUrl(String serverUrl) {
        prefs.edit().putString(SERVER_URL, serverUrl).apply();
    }

    public int getAppDbId() {
        return prefs.getInt(APP_DB_ID, context.getResources().getInteger(R.integer.appDbId));
    }

    public int getBranch() {
        return prefs.getInt(BRANCH, context.getResources().getInteger(R.integer.appBranch));
    }

    public String getITunesVersion() {
        return prefs.getString(ITUNES_VERSION, context.getString(R.string.iTunesVersion));
    }

    public boolean isUseCache() {
        return prefs.getBoolean(USE_CACHE, context.getResources().getBoolean(R.bool.useConfigCache));
    }

    public String getDeviceId() {
        // There is no default here, so this is null until setDeviceId stores a value.
        return prefs.getString(DEVICE_ID, null);
    }

    public void setDeviceId(String deviceId) {
        prefs.edit().putString(DEVICE_ID, deviceId).apply();
    }

    /**
     * Null when nobody is logged in.
     */
    public UserLoginInfo getUserInfo() {
        String json = prefs.getString(USER_INFO, null);
        return json == null ? null : new Gson().fromJson(json, UserLoginInfo.class);
    }

    /**
     * Null forgets the user.
     */
    public void setUserInfo(UserLoginInfo userInfo) {
        // Writing null removes the key, so getUserInfo then returns null; otherwise the user is
        // kept as Gson JSON.
        prefs.edit().putString(USER_INFO, userInfo == null ? null : new Gson().toJson(userInfo)).apply();
    }

    /**
     * Null when none is kept.
     */
    public Location getCurrentLocation() {
        return getLocation(CURRENT_LOCATION);
    }

    public void setCurrentLocation(Location location) {
        putLocation(CURRENT_LOCATION, location);
    }

    /**
     * The fixed location ("latitude,longitude") the app's settings may give, used instead of the
     * device's; null when unset.
     */
    public Location getFixedLocation() {
        // StringUtils.split drops empty parts and returns null for null input, so "", null or
        // "1,2,3" give no location. " 40.5 , -3.7 " gives latitude 40.5 and longitude -3.7 after
        // the trim. A part that is not a number throws NumberFormatException.
        String[] parts = StringUtils.split(prefs.getString(FIXED_LOCATION, context.getString(R.string.fixedLocation)), ',');
        if (parts == null || parts.length != 2) {
            return null;
        }
        Location location = new Location("fixed");
        location.setLatitude(Double.parseDouble(parts[0].trim()));
        location.setLongitude(Double.parseDouble(parts[1].trim()));
        return location;
    }

    /**
     * Rebuilt from the stored address line and locality; null when none is stored.
     */
    public Address getCurrentAddress() {
        String line = prefs.getString(ADDRESS_LINE, null);
        String locality = prefs.getString(ADDRESS_LOCALITY, null);
        // If only the line or only the locality is missing, an address is still returned, with
        // that part null.
        if (line == null && locality == null) {
            return null;
        }
        Address address = new Address(Locale.getDefault());
        address.setAddressLine(0, line);
        address.setLocality(locality);
        return address;
    }

    /**
     * Null forgets the address.
     */
    public void setCurrentAddress(Address address) {
        // Both keys go in one edit, so they are applied together; a null address removes both
        // keys.
        prefs.edit().putString(ADDRESS_LINE, address == null ? null : address.getAddressLine(0))
                .putString(ADDRESS_LOCALITY, address == null ? null : address.getLocality()).apply();
    }

    /**
     * Null until set.
     */
    public String getDistanceUnits() {
        return prefs.getString(DISTANCE_UNITS, null);
    }

    public void setDistanceUnits(String distanceUnits) {
        prefs.edit().putString(DISTANCE_UNITS, distanceUnits).apply();
    }

    /**
     * Stored as "latitude,longitude,accuracy,time,provider".
     */
    private Location getLocation(String key) {
        String text = prefs.getString(key, null);
        if (text == null) {
            return null;
        }
        // The limit of 5 keeps any comma inside the provider, which is the last part:
        // "51.5,-0.12,10.0,0,gps" gives provider "gps" and time 0. The part order here must match
        // putLocation.
        String[] parts = text.split(",", 5);
        Location location = new Location(parts[4]);
        location.setLatitude(Double.parseDouble(parts[0]));
        location.setLongitude(Double.parseDouble(parts[1]));
        location.setAccuracy(Float.parseFloat(parts[2]));
        location.setTime(Long.parseLong(parts[3]));
        return location;
    }

    private void putLocation(String key, Location location) {
        // Double and float text always uses '.', whatever the locale, so getLocation can split on
        // ','. A null location removes the key.
        prefs.edit().putString(key, location == null ? null : location.getLatitude() + "," + location.getLongitude() + ","
                + location.getAccuracy() + "," + location.getTime() + "," + location.getProvider()).apply();
    }

    /**
     * When on, lists read the rows preloaded on this device instead of asking the server.
     */
    public boolean isOfflineMode() {
        return prefs.getBoolean(OFFLINE_MODE, false);
    }

    public void setOfflineMode(boolean offlineMode) {
        prefs.edit().putBoolean(OFFLINE_MODE, offlineMode).apply();
    }
}
