package com.solrafen.snappii;

import android.app.Application;
import android.content.Context;

import com.solrafen.snappii.config.Config;
import com.solrafen.snappii.config.UserLoginInfo;
import com.solrafen.snappii.config.themes.NavigationTheme;
import com.solrafen.snappii.preferences.AppPrefs;

import timber.log.Timber;

/**
 * Holds what the whole app shares: the loaded config and the logged-in user.
 */
public class SnappiiApplication extends Application {
    private static SnappiiApplication instance;
    private static Config config;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        config = null;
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
        return config != null ? config.getTheme() : new NavigationTheme();
    }

    /**
     * Never null: a user with ID 0 when nobody is logged in.
     */
    public UserLoginInfo getUserInfo() {
        UserLoginInfo info = new AppPrefs(this).getUserInfo();
        return info != null ? info : new UserLoginInfo();
    }

    public void setUserInfo(UserLoginInfo userInfo) {
        new AppPrefs(this).setUserInfo(userInfo);
    }
}
