/*
 * Checks that parsing a config turns each kind of tab into the expected control, and that the
 * nearby parser picks between a map and a nearby list. The first test parses a stub config file.
 * It looks tabs up through two helpers: tab finds a top-level tab by its own id, and assertWraps
 * finds the control registered under an id, checks its exact class, then finds the tab that wraps
 * that same instance. The second test calls NearbyParser directly with a small hand-built config
 * and a fresh button.
 */
package com.solrafen.snappii.config;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.solrafen.snappii.config.controls.*;
import com.solrafen.snappii.config.controls.dynamic.RSSItemControl;
import com.solrafen.snappii.config.parsers.NearbyParser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.file.Files;
import java.nio.file.Paths;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ParsersTest {

    @Test
    public void eachTabTypeMakesItsControl() throws Exception {
        // The path is read relative to the test's working directory, and every id checked below
        // has to be defined in that stub file.
        Config config = Config.parse(new String(Files.readAllBytes(Paths.get("stubs/apiserver/data/config-1-0.json"))));
        // the inner control keeps the configured id; the tab wrapping it gets a new one
        assertWraps(config, "website", BrowserButton.class);
        assertEquals("https://example.com", ((BrowserButton) config.getControlById("website")).getUrl());
        assertWraps(config, "news", RSSReaderButton.class);
        assertTrue(config.getControlById("rss-item-control") instanceof RSSItemControl);
        assertWraps(config, "deals", NotificationsControl.class);
        assertTrue(config.getControlById("notification-item") instanceof NotificationItemControl);
        // assertSame checks identity rather than equality, so the tab must wrap the very instance
        // registered by id; the "around" and "search" tabs both wrap the one shared "nearby-item"
        // control.
        assertSame(config.getControlById("nearby-item"), assertWraps(config, "around", NearbyNoCategoriesButton.class).getWrappedControl());
        assertSame(config.getControlById("nearby-bisiness-list"), assertWraps(config, "nearby", NearbyButton.class).getWrappedControl());
        assertSame(config.getControlById("nearby-item"), assertWraps(config, "search", SearchButton.class).getWrappedControl());
        assertWraps(config, "favorites", FavoritesControl.class);
        assertWraps(config, "pdf-form", PdfFormControl.class);
        assertTrue(assertWraps(config, "community", CommunityControl.class).getWrappedControl() instanceof CommunityQuestionControl);
        assertWraps(config, "sketchpad", DrawingButton.class);
        assertSame(config.getControlById("scanner-detail"), assertWraps(config, "scanner", QRScannerButton.class).getWrappedControl());
        assertWraps(config, "my-code", ScannerDetailControl.class);
        assertWraps(config, "guide", PDFViewerControl.class);
        // forms, lists and the calculator are the tabs themselves
        assertEquals("submitForm", ((UniversalForm) tab(config, "feedback")).getActions().get(0).getActionType());
        assertEquals("submitLogin", ((UniversalForm) tab(config, "login")).getActions().get(0).getActionType());
        // The reports list is expected to carry data source id -1, the same id the list tests use
        // for locally stored report rows.
        assertEquals(-1, ((AdvancedControl) tab(config, "reports")).getDataSourceId());
        assertEquals(AdvancedGalleryControl.class, tab(config, "gallery").getClass());
        assertEquals(1, ((UniversalFormControl) tab(config, "calculator")).getPages().size());
        assertEquals(SnappiiButton.class, tab(config, "soon").getClass());
        // No top-level tab carries the id "logout", yet the registry still holds a LogoutButton
        // under that id.
        assertNull(tab(config, "logout"));
        assertTrue(config.getControlById("logout") instanceof LogoutButton);
        // pagination 1 gives pages; otherwise a custom tab holding one video button is flattened
        assertEquals(2, ((CustomButton) tab(config, "home")).getPages().size());
        assertTrue(((CustomButton) tab(config, "videos")).getControls().get(0) instanceof VideoButton);
    }

    @Test
    public void mapTabsGiveAMapWithLocationsOrANearbyList() {
        // The config needs only the "nearby-item" control, which the list branch below wraps; the
        // tab list is empty.
        Config config = Config.parse("{\"tabs\":[],\"controls\":[{\"type\":\"SnappiiButton\",\"controlId\":\"nearby-item\"}]}");
        SnappiiButton button = new SnappiiButton("map");
        JsonObject located = JsonParser.parseString("{\"locations\":{\"latitude\":1.5,\"longitude\":2.5,\"textAddress\":\"Main St\"}}").getAsJsonObject();
        // With a locations object the parser returns a MapButton that takes over the passed
        // button's id "map". The button itself gets the title argument and ends up with a
        // different id.
        MapNearbyControl map = NearbyParser.parse(located, button, null, "Map", null, config);
        assertEquals(MapButton.class, map.getClass());
        assertEquals("map", map.getControlId());
        assertNotEquals("map", button.getControlId());
        assertEquals("Map", button.getTitle());

        // With empty JSON and id argument "near", the result is a plain MapNearbyControl with that
        // id, wrapping the "nearby-item" control looked up in the given config.
        MapNearbyControl nearby = NearbyParser.parse(new JsonObject(), new SnappiiButton("list"), "near", null, null, config);
        assertEquals(MapNearbyControl.class, nearby.getClass());
        assertEquals("near", nearby.getControlId());
        assertSame(config.getControlById("nearby-item"), nearby.getWrappedControl());
    }

    /**
     * A linear scan of the top-level tabs by their own id that returns null when none matches; the
     * logout check relies on that null.
     */
    private static Control tab(Config config, String id) {
        for (Control tab : config.getTabs()) {
            if (id.equals(tab.getControlId())) {
                return tab;
            }
        }
        return null;
    }

    /**
     * getClass equality rejects subclasses of the expected type, and the tab is matched by
     * reference (==). The inner control is cast to SnappiiButton, so a type that is not a
     * SnappiiButton throws ClassCastException here. The calls in the first test then read
     * getWrappedControl from the returned value.
     */
    private static SnappiiButton assertWraps(Config config, String id, Class<?> type) {
        Control inner = config.getControlById(id);
        assertEquals(type, inner.getClass());
        for (Control tab : config.getTabs()) {
            if (tab.getWrappedControl() == inner) {
                assertNotEquals(id, tab.getControlId());
                return (SnappiiButton) inner;
            }
        }
        // Reached when the control exists under its id but no top-level tab wraps that instance.
        throw new AssertionError("no tab wraps " + id);
    }
}
