/*
 * Loads the app's config on an IO thread so that the network or the cache file never blocks the
 * main thread. A LiveServerConfigProvider is built from the saved preferences to do the loading. A
 * loaded config is stored app-wide before the tab screen starts. A missing config or an error
 * leaves the message on screen. The subscription is kept in a field so that onDestroy can drop it.
 */
package com.solrafen.snappii.ui.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.TextView;

import com.solrafen.snappii.SnappiiApplication;
import com.solrafen.snappii.application.live.LiveServerConfigProvider;
import com.solrafen.snappii.config.Config;
import com.solrafen.snappii.network.NewSnappiiRequestor;
import com.solrafen.snappii.preferences.AppPrefs;
import com.solrafen.snappii.utils.SubmitUtils;

import io.reactivex.Maybe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;

import timber.log.Timber;

/**
 * The launcher: loads the app's config from the server (or its cache) and opens the tabs; with no
 * config it says so and stays.
 */
public class BaseSplashScreen extends Activity {
    private static final String NO_CONFIG_MESSAGE = "No connection to the server and no saved config.";

    private TextView message;
    private Disposable loading;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        message = new TextView(this);
        message.setGravity(Gravity.CENTER);
        setContentView(message);
        AppPrefs prefs = new AppPrefs(this);
        // The cache file lives in the app's private files directory under the name "config". The
        // preferences decide whether that cache is used and which branch is asked for.
        LiveServerConfigProvider provider = new LiveServerConfigProvider(new NewSnappiiRequestor(), prefs.getAppDbId(),
                new File(getFilesDir(), "config").getPath(), prefs.isUseCache(), prefs.getBranch());
        provider.setiTunesVersion(prefs.getITunesVersion());
        // Maybe.fromCallable treats a null return as empty, so a missing config ends in the
        // completion handler below and never reaches start.
        loading = Maybe.fromCallable(() -> {
                    Config config = provider.getConfig();
                    if (config != null) {
                        // the outgoing queue is sent again once the config is loaded
                        SnappiiApplication.setConfig(config);
                        SubmitUtils.resendOutgoing(this);
                    }
                    return config;
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::start, error -> {
                    Timber.e(error, "Config not loaded");
                    message.setText(NO_CONFIG_MESSAGE);
                }, () -> message.setText(NO_CONFIG_MESSAGE));
    }

    /**
     * The config argument is not read here, because the callable has already set it on the
     * application. Finishing takes the splash off the back stack, so Back from the tabs leaves the
     * app.
     */
    private void start(Config config) {
        startActivity(new Intent(this, ControlActivity.class));
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Disposing stops a late result from calling start or setText on a destroyed activity.
        loading.dispose();
    }
}
