/*
 * Checks how the app loads its config at start. One test checks that the branch and version stored
 * in preferences are sent with the config request and pick the tabs shown. The other checks what
 * happens without a server, first with no saved config and then with a config saved by an earlier
 * launch. Both read tab titles by collecting button texts from the tabs screen.
 */
package com.solrafen.snappii;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.solrafen.snappii.ui.activities.BaseSplashScreen;
import com.solrafen.snappii.ui.activities.ControlActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class StartTest extends AppTest {

    @Test
    public void startShowsTheTabsOfTheBranchesConfig() {
        // The preferences are written before the app starts, so the splash screen reads them when
        // it requests the config.
        RuntimeEnvironment.getApplication().getSharedPreferences("snappii", Context.MODE_PRIVATE).edit()
                .putInt("branch", 1).putString("iTunesVersion", "2.1").apply();
        ControlActivity tabs = startApp();
        assertEquals(Arrays.asList("Beta home", "Beta feedback"), tabTitles(tabs));
        Map<String, String> configRequest = null;
        // If several requests asked for the config, the last one is kept.
        for (Map<String, String> request : server.getRequests()) {
            if ("getAppConfigExt".equals(request.get("cmd"))) {
                configRequest = request;
            }
        }
        assertEquals("1", configRequest.get("appState"));
        assertEquals("2.1", configRequest.get("iTunesVersion"));
    }

    @Test
    public void withoutTheServerTheCachedConfigIsUsedOrTheUserIsTold() {
        // The server is stopped before any launch in this test, so no config has been saved yet.
        server.stop();
        BaseSplashScreen splash = Robolectric.buildActivity(BaseSplashScreen.class).setup().get();
        idle();
        // The message is found by following first children down to the first text view.
        assertEquals("No connection to the server and no saved config.", texts(splash.findViewById(android.R.id.content)));

        // startServer starts a new stub server and stores its URL in the preferences again.
        server = startAgain();
        List<String> titles = tabTitles(startApp());
        // The second launch has no server, so matching titles show that the config saved by the
        // first launch was used.
        server.stop();
        assertEquals(titles, tabTitles(startApp()));
        assertTrue(titles.contains("Inspection"));
    }

    private apiserver.ApiServer startAgain() {
        try {
            startServer();
            return server;
        } catch (Exception e) {
            // The checked exception from startServer is rethrown unchecked so the calling test
            // fails with it.
            throw new AssertionError(e);
        }
    }

    static List<String> tabTitles(ControlActivity tabs) {
        List<String> titles = new ArrayList<>();
        collect(tabs.findViewById(android.R.id.content), titles);
        return titles;
    }

    /**
     * Walks the tree depth-first in child order and records each button's text.
     */
    private static void collect(View view, List<String> titles) {
        if (view instanceof Button) {
            titles.add(((Button) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), titles);
            }
        }
    }

    /**
     * Follows only the first child at each level. A view that is neither a text view nor a view
     * group would fail the cast.
     */
    private static String texts(View view) {
        return view instanceof TextView ? ((TextView) view).getText().toString()
                : texts(((ViewGroup) view).getChildAt(0));
    }
}
