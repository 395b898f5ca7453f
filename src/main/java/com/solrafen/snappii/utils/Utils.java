package com.solrafen.snappii.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.solrafen.snappii.SnappiiApplication;
import com.solrafen.snappii.config.controls.Control;
import com.solrafen.snappii.config.controls.SnappiiButton;
import com.solrafen.snappii.preferences.AppPrefs;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.UUID;

import org.apache.commons.lang3.StringUtils;

import billing.StoreBilling;

public class Utils {
    /**
     * Taps closer together than this are taken as one.
     */
    private static final long SECOND_CLICK_DELAY = 1000;

    /**
     * Made once per install and kept.
     */
    public static String getDeviceId() {
        AppPrefs prefs = new AppPrefs(SnappiiApplication.getContext());
        String deviceId = prefs.getDeviceId();
        // Null only before the first call; after that the stored id is reused.
        if (deviceId == null) {
            deviceId = guid();
            prefs.setDeviceId(deviceId);
        }
        return deviceId;
    }

    /**
     * The server's number for an Android device.
     */
    public static int getDeviceType() {
        return 2;
    }

    public static String guid() {
        return UUID.randomUUID().toString();
    }

    /**
     * The app's string resource named by the key, or the key itself when there is none.
     */
    public static String getLocalString(String key) {
        return getLocalString(key, key);
    }

    public static String getLocalString(String key, String defaultValue) {
        Context context = SnappiiApplication.getContext();
        // getIdentifier returns 0 when no string resource has that name.
        int id = context.getResources().getIdentifier(key, "string", context.getPackageName());
        return id == 0 ? defaultValue : context.getString(id);
    }

    public static boolean canPerformSecondClick(long lastClickTime) {
        // A tap exactly 1000 ms after the last one is still too soon. This is wall-clock time, so
        // setting the clock back blocks taps.
        return System.currentTimeMillis() - lastClickTime > SECOND_CLICK_DELAY;
    }

    /**
     * True for a control only subscribers may open while the store has no paid subscription.
     */
    public static boolean needSubscription(Control control) {
        // Controls other than buttons never need a subscription.
        return control instanceof SnappiiButton && ((SnappiiButton) control).isAvailableForSubscribersOnly()
                && !StoreBilling.isSubscribed();
    }

    public static boolean isNetworkConnected() {
        ConnectivityManager manager = (ConnectivityManager) SnappiiApplication.getContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // No active network counts as offline.
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /**
     * A number with two decimals, e.g. "12.5" gives "12.50"; text that is not a number is left as
     * it is.
     */
    public static String convertBigDecimalToCurrency(String value) {
        // Null and blank text come back unchanged.
        if (StringUtils.isBlank(value)) {
            return value;
        }
        try {
            // Rounds half up, away from zero: "2.345" gives "2.35" and "-2.345" gives "-2.35".
            // toPlainString avoids exponent form, so "1E3" gives "1000.00".
            return new BigDecimal(value.trim()).setScale(2, RoundingMode.HALF_UP).toPlainString();
        } catch (NumberFormatException e) {
            return value;
        }
    }

    /**
     * Replaces [deviceId] with this device's id.
     */
    public static String replaceDeviceTags(String text) {
        // Every occurrence is replaced, and the device id is made here if there is none yet.
        return text == null ? null : text.replace("[deviceId]", getDeviceId());
    }
}
