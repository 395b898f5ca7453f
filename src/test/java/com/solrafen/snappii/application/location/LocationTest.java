/*
 * Tests location input, permission checks, the saved-location strategy and tracking, with the
 * Geocoder replaced by a shadow that returns "Street at <latitude>". Play Services are absent
 * under the test runner, so connecting to them ends in a GoogleAPIConnectionException that arrives
 * on another thread. waitForGms sleeps and idles until such an outcome appears. The test object
 * itself listens for location updates and bus messages, recording addresses and error classes in
 * heard.
 */
package com.solrafen.snappii.application.location;

import android.location.*;
import android.view.View;
import android.widget.TextView;
import com.snappii_corp.camera2pdf.R;
import com.solrafen.snappii.*;
import com.solrafen.snappii.application.BusMessages;
import com.solrafen.snappii.preferences.AppPrefs;
import com.solrafen.snappii.ui.activities.ControlActivity;
import com.solrafen.snappii.ui.listeners.sbuttonlisteners.SButtonActionFactory;
import com.solrafen.snappii.ui.view.SView;
import org.greenrobot.eventbus.*;
import org.junit.Test;
import org.robolectric.annotation.*;
import org.robolectric.shadows.*;
import java.util.*;
import io.reactivex.observers.TestObserver;
import pl.charmas.android.reactivelocation2.observables.GoogleAPIConnectionException;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/**
 * Applies the Geo shadow to every Geocoder the app creates during these tests.
 */
@Config(shadows = LocationTest.Geo.class)
public class LocationTest extends AppTest implements OnLocationUpdatedListener {
    /**
     * Addresses from bus messages and error classes from onError are collected here, in the order
     * they arrive.
     */
    List<Object> heard = new ArrayList<>();
    android.app.Application app = org.robolectric.RuntimeEnvironment.getApplication();

    /** The Geocoder: "Street at <latitude>". */
    @Implements(Geocoder.class)
    public static class Geo {
        @Implementation
        protected List<Address> getFromLocation(double lat, double lon, int max) {
            // The address line is built from the latitude only, so 52.5 gives "Street at 52.5".
            // Longitude and max are ignored.
            Address address = new Address(null);
            address.setAddressLine(0, "Street at " + lat);
            return Arrays.asList(address);
        }
    }

    @Subscribe
    public void on(BusMessages.UpdateLocation bus) {
        heard.add(bus.address.getAddressLine(0));
    }

    public void onLocationUpdated(Location fix) {
    }

    public void onError(Throwable e) {
        heard.add(e.getClass());
    }

    static Location fix(double lat, float accuracy, long time) {
        Location fix = new Location("gps");
        fix.setLatitude(lat);
        fix.setAccuracy(accuracy);
        fix.setTime(time);
        return fix;
    }

    ControlActivity form() {
        ArrayList<View> tabs = new ArrayList<>();
        ControlActivity start = startApp();
        start.getWindow().getDecorView().findViewsWithText(tabs, "Inspection", View.FIND_VIEWS_WITH_TEXT);
        tabs.get(0).performClick();
        idle();
        return next(start, ControlActivity.class);
    }

    static TextView tap(ControlActivity screen, String controlId) {
        TextView view = (TextView) screen.getFormView().findSView(controlId);
        view.performClick();
        idle();
        return view;
    }

    /** At least 3 s, and up to 15 s until done: Play Services' absence is told from another thread. */
    static void waitForGms(java.util.function.BooleanSupplier done) throws Exception {
        // Runs at least 30 rounds of 100 ms (3 s), then keeps going while done is false, up to 150
        // rounds (15 s). Each round idles the main looper so posted results are delivered.
        for (int i = 0; i < 30 || !done.getAsBoolean() && i < 150; i++) {
            Thread.sleep(100);
            idle();
        }
    }

    @Test
    public void locationInputTakesFixedLocation() {
        // A fixed location in the preferences is used instead of a live fix. Its latitude 52.5
        // gives the address shown, and it is submitted as "52.5,0.0".
        app.getSharedPreferences("snappii", 0).edit().putString("fixedLocation", "52.5,0").apply();
        ControlActivity screen = form();
        assertEquals("Street at 52.5", "" + tap(screen, "insp-where").getText());
        tap(screen, "act-submit");
        assertTrue(server.getSubmissions().get(0).get("data").contains("\"insp-where\":\"52.5,0.0\""));
    }

    @Test
    public void checkLocation() throws Exception {
        ControlActivity screen = form();
        LocationStrategy strategy = SnappiiApplication.getLocationStrategy();
        TestObserver<Boolean> denied = strategy.checkLocation(screen).test();
        ShadowActivity.PermissionsRequest request = shadowOf(screen).getLastRequestedPermission();
        // A result of -1 (PERMISSION_DENIED) makes the pending check emit false.
        screen.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[] {-1});
        denied.assertValue(false);
        shadowOf(app).grantPermissions(request.requestedPermissions);
        TestObserver<Boolean> granted = strategy.checkLocation(screen).test();
        // With the permission granted, the check tries to connect to Play Services and ends in a
        // connection error.
        waitForGms(() -> granted.errorCount() > 0);
        granted.assertError(GoogleAPIConnectionException.class);
        // Clearing the permissions the package requests makes the check emit false at once and
        // show the permissions toast.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).requestedPermissions = null;
        strategy.checkLocation(screen).test().assertValue(false);
        assertEquals(app.getString(R.string.permissionsErrorMessage), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void shownScreenAsksForUpdatesOnceAllowed() throws Exception {
        // The permission is granted before start, so the shown screen asks for updates, and the
        // failure appears in the strategy's log.
        shadowOf(app).grantPermissions("android.permission.ACCESS_FINE_LOCATION");
        startApp();
        java.util.function.BooleanSupplier failed = () -> ShadowLog.getLogsForTag("SavedCurrentLocationStrategy").stream()
                .anyMatch(log -> log.msg.contains(GoogleAPIConnectionException.class.getName()));
        waitForGms(failed);
        assertTrue(failed.getAsBoolean());
    }

    @Test
    public void savedStrategyKeepsBetterFixes() {
        SavedCurrentLocationStrategy strategy = (SavedCurrentLocationStrategy) SnappiiApplication.getLocationStrategy();
        EventBus.getDefault().register(this);
        strategy.onLocationUpdated(fix(52.5, 10, 1000));
        EventBus.getDefault().unregister(this);
        // One fix leads to one bus message carrying the geocoded address.
        assertEquals(Arrays.asList("Street at 52.5"), heard);
        assertEquals("Street at 52.5", strategy.getAddress().getAddressLine(0));
        // singleUpdate returns the fix the strategy kept.
        assertEquals(52.5, strategy.singleUpdate().blockingGet().getLatitude(), 0);
        BetterLocation better = new BetterLocation(new AppPrefs(app));
        // A fix with accuracy 11 at time 1000, one at time -120,001, and one with accuracy 211 at
        // time 2000 are all rejected.
        assertFalse(better.test(fix(1, 11, 1000)) || better.test(fix(1, 1, -120_001)) || better.test(fix(1, 211, 2000)));
        // A fix at time 121,001 is accepted even with accuracy 500, and one with accuracy 210 at
        // time 2000 is accepted.
        assertTrue(better.test(fix(1, 500, 121_001)) && better.test(fix(1, 210, 2000)));
    }

    @Test
    public void providerKeepsOneSubscription() throws Exception {
        CurrentLocationProvider provider = new CurrentLocationProvider(app);
        provider.addLocationUpdateListener(this);
        provider.onStartUpdate();
        // A second start while updates are already running adds no second subscription, so only
        // one connection error reaches heard.
        provider.onStartUpdate();
        waitForGms(() -> !heard.isEmpty());
        provider.onStartUpdate();
        provider.onStopUpdate();
        // Waits the minimum time after stopping, so a late error from the third start would still
        // be recorded before the check.
        waitForGms(() -> true);
        assertEquals(Arrays.asList(GoogleAPIConnectionException.class), heard);
    }

    @Test
    public void tracking() {
        ControlActivity screen = form();
        TextView track = (TextView) screen.getFormView().findSView("act-track");
        track.performClick(); // before the main looper hands on the connection error that Play Services' absence gives
        // The button's label shows tracking is on, and it is restored when the stop button is
        // tapped.
        assertEquals("Start tracking (tracking)", "" + track.getText());
        tap(screen, "act-track-stop");
        assertEquals("Start tracking", "" + track.getText());
        ((OnLocationUpdatedListener) new SButtonActionFactory().getListener((SView) track)).onLocationUpdated(fix(52.5, 5, 7));
        idle();
        // The fix is sent to the server and stored as a row in data source 2 with its latitude.
        assertEquals("52.5", server.getRows(2).values().iterator().next().get("latitude"));
    }
}
