package com.solrafen.snappii;

import android.app.Application;
import android.content.Context;
import android.location.Location;

import com.solrafen.snappii.application.location.ConstantLocationStrategy;
import com.solrafen.snappii.application.location.LocationStrategy;
import com.solrafen.snappii.application.location.SavedCurrentLocationStrategy;
import com.solrafen.snappii.config.Config;
import com.solrafen.snappii.config.UserLoginInfo;
import com.solrafen.snappii.config.themes.NavigationTheme;
import com.solrafen.snappii.preferences.AppPrefs;
import com.solrafen.snappii.utils.LocationUtils;

import timber.log.Timber;

/**
 * Holds what the whole app shares: the loaded config and the logged-in user.
 */
public class SnappiiApplication extends Application {
    private static SnappiiApplication instance;
    private static Config config;
    private static LocationStrategy locationStrategy;

    @Override
    public void onCreate() {
        super.onCreate();
        // Set first: getContext, getInstance and getLocationStrategy all read it, and
        // getLocationStrategy opens AppPrefs through it, so none of them work before this line
        // runs.
        instance = this;
        // Both statics are cleared, so no earlier Application object in this process can leave
        // behind its config or strategy. The config loads again, and the strategy is rebuilt from
        // the current prefs.
        config = null;
        locationStrategy = null;
        // A tree is planted only when none is planted yet, so running onCreate again in the same
        // process does not print every log line twice.
        if (Timber.treeCount() == 0) {
            Timber.plant(new Timber.DebugTree());
        }
    }

    public static SnappiiApplication getInstance() {
        return instance;
    }

    public static Context getContext() {
        return instance;
    }

    /**
     * Null until the config is loaded.
     */
    public static Config getConfig() {
        return config;
    }

    public static void setConfig(Config config) {
        SnappiiApplication.config = config;
    }

    public static NavigationTheme getAppTheme() {
        // With no config loaded, each call returns a new default theme, so changes made to it are
        // lost.
        return config != null ? config.getTheme() : new NavigationTheme();
    }

    /**
     * Never null: a user with ID 0 when nobody is logged in.
     */
    public UserLoginInfo getUserInfo() {
        // Prefs are read on every call; nothing is cached here, so a login or logout shows up at
        // once.
        UserLoginInfo info = new AppPrefs(this).getUserInfo();
        return info != null ? info : new UserLoginInfo();
    }

    public void setUserInfo(UserLoginInfo userInfo) {
        new AppPrefs(this).setUserInfo(userInfo);
    }

    /**
     * The app's one location strategy, made on first use: a constant one when the settings give a
     * fixed location, else the one that keeps the device's best fix.
     */
    public static synchronized LocationStrategy getLocationStrategy() {
        // The method is synchronized, so two threads asking at the same time still create only one
        // strategy.
        if (locationStrategy == null) {
            AppPrefs appPrefs = new AppPrefs(instance);
            Location fixedLocation = appPrefs.getFixedLocation();
            if (fixedLocation != null) {
                locationStrategy = new ConstantLocationStrategy(appPrefs);
                // The fixed location and its looked-up address are given to the strategy as soon
                // as it is created.
                locationStrategy.initLocation(fixedLocation, LocationUtils.getAddressByLocation(fixedLocation));
            } else {
                locationStrategy = new SavedCurrentLocationStrategy(instance, appPrefs);
            }
        }
        return locationStrategy;
    }
}
