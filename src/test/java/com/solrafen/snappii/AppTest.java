package com.solrafen.snappii;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.solrafen.snappii.preferences.AppPrefs;
import com.solrafen.snappii.ui.activities.BaseSplashScreen;
import com.solrafen.snappii.ui.activities.ControlActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

import apiserver.ApiServer;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

import static org.robolectric.Shadows.shadowOf;

/**
 * Runs the app against the server replacement holding the sample config; background work runs at
 * once on the calling thread.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    protected ApiServer server;

    @Before
    public void startServer() throws Exception {
        // Io work runs synchronously on the calling thread, so its results are there once the main
        // looper has idled.
        RxJavaPlugins.setIoSchedulerHandler(scheduler -> Schedulers.trampoline());
        server = ApiServer.start(0, new File("stubs/apiserver/data"));
        // Points the app at this server before any activity starts, as the app reaches it only
        // through this url.
        new AppPrefs(RuntimeEnvironment.getApplication()).setServerUrl(server.getUrl());
    }

    @After
    public void stopServer() {
        server.stop();
        // Resets the io scheduler so the trampoline doesn't carry over into other tests.
        RxJavaPlugins.reset();
    }

    /**
     * Launches the app as its user does and answers the tabs screen it opens.
     */
    protected ControlActivity startApp() {
        Activity splash = Robolectric.buildActivity(BaseSplashScreen.class).setup().get();
        // Lets the splash screen's posted work run so it starts the tabs screen.
        idle();
        return next(splash, ControlActivity.class);
    }

    /**
     * Builds the activity the given one started last.
     */
    protected <T extends Activity> T next(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        // setup() runs create, start and resume, so the activity is already shown when returned.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    protected static void idle() {
        // Runs everything queued on the main looper, including tasks posted by the work just done.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
