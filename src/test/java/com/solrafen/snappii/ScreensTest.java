/*
 * Opens each kind of tab screen from the sample config's tabs screen and checks what it shows or
 * starts. find walks the view tree depth-first for the first text view whose text starts with a
 * given prefix. tap clicks that view, idles, and builds the ControlActivity that the click
 * started. ButtonActionsTest reuses tap to move between screens.
 */
package com.solrafen.snappii;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.solrafen.snappii.ui.activities.ControlActivity;
import com.solrafen.snappii.ui.view.SImageInputView;
import com.solrafen.snappii.ui.view.STableInputView;
import com.solrafen.snappii.ui.view.form.FormView;

import org.junit.Test;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Each kind of screen a tab opens, from the tabs screen of the sample config. */
public class ScreensTest extends AppTest {

    /** The first view whose text starts with the given one, or null. */
    static View find(View view, String text) {
        // The match is on a prefix, so a label that continues past the given text still matches. A
        // view's own text is checked before its children.
        if (view instanceof TextView && ((TextView) view).getText().toString().startsWith(text)) {
            return view;
        }
        View found = null;
        // The loop stops at the first hit, searches children in order, and does nothing for views
        // that are not view groups.
        for (int i = 0; found == null && view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            found = find(((ViewGroup) view).getChildAt(i), text);
        }
        return found;
    }

    /** Taps the view showing the text and answers the screen it opened. */
    static ControlActivity tap(AppTest test, Activity from, String text) {
        // Throws a NullPointerException when no view shows the text, so the text must be visible
        // on the starting screen.
        find(from.getWindow().getDecorView(), text).performClick();
        idle();
        // next builds the activity from the intent the starting screen launched last. The second
        // idle lets the new screen's posted work run before it is used.
        ControlActivity screen = test.next(from, ControlActivity.class);
        idle();
        return screen;
    }

    @Test
    public void formTabShowsItsInputsAndKeepsTypedValues() {
        FormView form = tap(this, startApp(), "Inspection").getFormView();
        TextView name = (TextView) form.findSView("insp-name");
        // The name input starts with its configured default text.
        assertEquals("New place", name.getText().toString());
        name.setText("Blue Cafe");
        ((CompoundButton) form.findSView("insp-open")).setChecked(true);
        assertEquals("Blue Cafe", form.getFormValue().getValueByControlId("insp-name").getTextValue());
        // A checked switch is read back as the text "true".
        assertEquals("true", form.getFormValue().getValueByControlId("insp-open").getTextValue());
        assertTrue(form.findSView("insp-sketch") instanceof SImageInputView && form.findSView("insp-items") instanceof STableInputView);
    }

    @Test
    public void customTabShowsItsPagesAndItsButtonsWork() {
        ControlActivity home = tap(this, startApp(), "Home");
        View logout = (View) home.getFormView().findSView("home-logout");
        // The logout button sits on a later page, so it is hidden until the next button is
        // clicked.
        assertFalse(logout.isShown());
        ((View) home.getFormView().findSView("home-next")).performClick();
        assertTrue(logout.isShown());
        assertNotNull(find(tap(this, home, "About us").getWindow().getDecorView(), "A sample app for tests."));
    }

    @Test
    public void pdfCodeScannerAndFeedTabsShowTheirContent() {
        ControlActivity tabs = startApp();
        find(tabs.getWindow().getDecorView(), "Guide").performClick();
        idle();
        // The Guide tab's screen does not show the PDF itself. It starts a viewer intent for the
        // file on the server.
        Intent pdf = shadowOf(next(tabs, ControlActivity.class)).getNextStartedActivity();
        // The file URL is the server URL with "/api" replaced by "/files/guide.pdf", followed by
        // the PDF MIME type.
        assertEquals(server.getUrl().replace("/api", "/files/guide.pdf") + " application/pdf", pdf.getDataString() + " " + pdf.getType());

        ControlActivity code = tap(this, tabs, "My code");
        // The code screen's first content child is an image that has a drawable set.
        assertNotNull(((ImageView) ((ViewGroup) content(code)).getChildAt(0)).getDrawable());
        find(code.getWindow().getDecorView(), "https://example.com/member/1").performClick();
        assertEquals("https://example.com/member/1", shadowOf(code).getNextStartedActivity().getDataString());

        ControlActivity scanner = tap(this, tabs, "Scanner");
        content(scanner).performClick();
        // A cancelled scan result starts no further screen.
        shadowOf(scanner).receiveResult(shadowOf(scanner).getNextStartedActivity(), Activity.RESULT_CANCELED, null);
        assertNull(shadowOf(scanner).getNextStartedActivity());
        content(scanner).performClick();
        Intent scan = shadowOf(scanner).getNextStartedActivity();
        assertEquals("com.google.zxing.client.android.SCAN", scan.getAction());
        // An OK result with a SCAN_RESULT extra opens a screen that shows the scanned text.
        shadowOf(scanner).receiveResult(scan, Activity.RESULT_OK, new Intent().putExtra("SCAN_RESULT", "Table 7"));
        assertNotNull(find(next(scanner, ControlActivity.class).getWindow().getDecorView(), "Table 7"));

        ControlActivity news = tap(this, tabs, "News");
        assertNotNull(find(news.getWindow().getDecorView(), "Summer menu"));
        // Tapping a feed item opens its own screen, which shows the body and a link.
        ControlActivity item = tap(this, news, "New opening hours");
        assertNotNull(find(item.getWindow().getDecorView(), "We now open at 8."));
        find(item.getWindow().getDecorView(), "https://example.com/news/1").performClick();
        assertEquals("https://example.com/news/1", shadowOf(item).getNextStartedActivity().getDataString());
    }

    /** The view under the screen's title. */
    private static View content(ControlActivity screen) {
        // Assumes the screen's layout is a container whose first child is the title and whose
        // second child is the content.
        return ((ViewGroup) ((ViewGroup) screen.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(1);
    }

    @Test
    public void browserTabLoadsItsUrl() {
        ViewGroup content = tap(this, startApp(), "Website").findViewById(android.R.id.content);
        // The web view is the second child under the title, like the content returned by
        // content().
        assertEquals("https://example.com", shadowOf((WebView) ((ViewGroup) content.getChildAt(0)).getChildAt(1)).getLastLoadedUrl());
    }
}
