/*
 * Exercises list tabs end to end against the test server from AppTest. It covers server rows,
 * adding and editing through forms, child rows, locally stored report rows under data source -1,
 * favorites, and PDF export. Navigation goes through tap, which clicks a view found by text and
 * returns the next ControlActivity started. find searches a screen's view tree for text containing
 * a string. Server state is changed directly with NewSnappiiRequestor or read back through server,
 * and lists are refreshed by calling onResume through the instrumentation.
 */
package com.solrafen.snappii.lists;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.google.common.collect.ImmutableMap;
import com.solrafen.snappii.AppTest;
import com.solrafen.snappii.database.DataSourceManager;
import com.solrafen.snappii.database.DatasourceItem;
import com.solrafen.snappii.network.NewSnappiiRequestor;
import com.solrafen.snappii.ui.activities.ControlActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.List;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/**
 * Advanced lists from their tabs: server rows, adding, form reports, favorites, PDF of the rows.
 */
public class ListsTest extends AppTest {

    @Test
    public void serverRowsAllPagesShownAndAddedThroughDefaultForm() throws Exception {
        // Twenty rows are added before the list opens, so finding "Stall 19" shows that rows past
        // the first page are loaded. With the three rows the source already holds, the next added
        // row gets key "24".
        for (int i = 0; i < 20; i++) {
            new NewSnappiiRequestor().addData(1, ImmutableMap.of("name", "Stall " + i));
        }
        ControlActivity list = tap(startApp(), "Places");
        assertNotNull(find(list, "Green Deli"));
        assertNotNull(find(list, "Stall 19"));
        ControlActivity form = tap(list, "Add");
        ((EditText) form.getFormView().findSView("places-add-name-input")).setText("Yellow Bar");
        find(form, "Submit").performClick();
        idle();
        // The dialog shown after submitting is dismissed before checking that the form finishes.
        ShadowAlertDialog.getLatestAlertDialog().dismiss();
        idle();
        assertTrue(form.isFinishing());
        assertEquals("Yellow Bar", server.getRows(1).get("24").get("name"));
        // Calling onResume directly makes the list reload, so the row added through the form must
        // appear.
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(list);
        idle();
        assertNotNull(find(list, "Yellow Bar"));
    }

    @Test
    public void editThroughOwnFormUpdatesTheRowAndRowsShowFieldsInOrder() throws Exception {
        ControlActivity gallery = tap(startApp(), "Gallery");
        find(gallery, "Blue Cafe").performLongClick();
        // A long press raises a dialog whose neutral button opens the row's own form for editing.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        idle();
        ControlActivity form = next(gallery, ControlActivity.class);
        ((EditText) form.getFormView().findSView("insp-price")).setText("5.00");
        find(form, "Submit").performClick();
        idle();
        // The row count stays at three and row "1" gets the new price, so the edit updates the row
        // instead of adding one.
        assertEquals(3, server.getRows(1).size());
        assertEquals("5.00", server.getRows(1).get("1").get("price"));
        // Although phone comes first in this ordered map, the row's text must start with the name,
        // so the list follows its own field order rather than the data's.
        new NewSnappiiRequestor().addData(1, ImmutableMap.of("phone", "+15550199", "name", "Pink Pub"));
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(gallery);
        idle();
        assertTrue(((TextView) find(gallery, "Pink Pub")).getText().toString().startsWith("Pink Pub"));
    }

    @Test
    public void rowButtonOpensChildFormOnAnEmptyChildRow() {
        ControlActivity form = tap(tap(startApp(), "Places"), "Log a visit");
        ((EditText) form.getFormView().findSView("visit-note")).setText("Nice view");
        find(form, "Save").performClick();
        idle();
        // The saved child row, key "1" in source 3, carries the note and the name of the parent
        // row the button was tapped on.
        assertEquals(ImmutableMap.of("note", "Nice view", "place", "Blue Cafe"), server.getRows(3).get("1"));
    }

    @Test
    public void reportRowOpenedThroughItsLinkOrNotReady() {
        // Both report rows are marked incomplete. The submitted one has a stored file, while r9
        // has only a report id.
        DatasourceItem report = submitInspection();
        report.getRawValues().put("isComplete", "false");
        DataSourceManager.getInstance().update(-1, report.getPrimaryKey(), report.getRawValues(), false);
        DataSourceManager.getInstance().insert(-1, ImmutableMap.of("reportId", "r9", "isComplete", "false"));
        ControlActivity list = tap(startApp(), "My reports");
        find(list, "Inspection").performClick();
        idle();
        // Opening the Inspection row asks the server for the report link and then starts an intent
        // wrapping, in EXTRA_INTENT, a PDF view of the row's localPath file.
        assertEquals("getReportLink", last().get("cmd"));
        String path = DataSourceManager.getInstance().select(-1).get(0).getRawValues().get("localPath");
        Intent view = shadowOf(list).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("application/pdf", view.getType());
        assertEquals(path, view.getData().getPath());
        assertTrue(new File(path).length() > 0);
        find(list, "r9").performClick();
        idle();
        // Unlike the Inspection row, r9 is refused with the not-ready toast.
        assertEquals("Report is not ready. Try again later", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void deletingReportRowDeletesItsFileIfItHasOne() {
        File file = new File(submitInspection().getRawValues().get("localPath"));
        DataSourceManager.getInstance().insert(-1, ImmutableMap.of("reportId", "r9"));
        assertTrue(file.exists());
        ControlActivity list = tap(startApp(), "My reports");
        // Each row is deleted by long press and the positive button. Only the Inspection row has a
        // localPath, and its file must be gone afterwards; r9 is deleted all the same.
        for (String row : new String[] {"Inspection", "r9"}) {
            find(list, row).performLongClick();
            ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            idle();
        }
        assertFalse(file.exists());
        assertTrue(DataSourceManager.getInstance().select(-1).isEmpty());
    }

    @Test
    public void favoriteKeptByReferenceShowsTheServerRow() throws Exception {
        ControlActivity tabs = startApp();
        // The favorite keeps a reference to row "1". After the server renames that row, the
        // favorites list and the detail show "Blue Cafe 2".
        find(tap(tap(tabs, "Places"), "Blue Cafe"), "Favorite").performClick();
        new NewSnappiiRequestor().updateData(1, "1", ImmutableMap.of("name", "Blue Cafe 2"));
        ControlActivity favorites = tap(tabs, "Favorites");
        ControlActivity detail = tap(favorites, "Blue Cafe 2");
        assertEquals("Blue Cafe 2", ((TextView) detail.getFormView().findSView("pd-name")).getText().toString());
        // The favorite button's label gets " (favorite)" after its text once set.
        assertEquals("Favorite (favorite)", ((TextView) detail.getFormView().findSView("pd-favorite")).getText().toString());
    }

    @Test
    public void pdfOfRowsMadeAndDownloaded() {
        ControlActivity list = tap(startApp(), "Places");
        find(list, "PDF").performClick();
        idle();
        assertEquals("places", last().get("reportName"));
        Intent view = shadowOf(list).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        File pdf = new File(view.getData().getPath());
        // The exported file is named after the report, places.pdf, inside a directory named
        // downloads.
        assertEquals("downloads/places.pdf", pdf.getParentFile().getName() + "/" + pdf.getName());
        assertTrue(pdf.length() > 0);
    }

    /**
     * Submits the inspection form unchanged and returns the first row of source -1, which must
     * record a PDF content type.
     */
    private DatasourceItem submitInspection() {
        find(tap(startApp(), "Inspection"), "Submit").performClick();
        idle();
        List<DatasourceItem> rows = DataSourceManager.getInstance().select(-1);
        assertEquals("application/pdf", rows.get(0).getRawValues().get("reportContentType"));
        return rows.get(0);
    }

    /**
     * The parameters of the latest request the test server received.
     */
    private java.util.Map<String, String> last() {
        return server.getRequests().get(server.getRequests().size() - 1);
    }

    private ControlActivity tap(ControlActivity from, String text) {
        find(from, text).performClick();
        idle();
        // The screen is taken from what the given activity started, so the click must open a
        // ControlActivity.
        ControlActivity screen = next(from, ControlActivity.class);
        idle();
        return screen;
    }

    private static View find(ControlActivity activity, String text) {
        return find(activity.getWindow().getDecorView(), text);
    }

    /**
     * Matches on contains, unlike the prefix match in the form tests. The search is depth-first,
     * returns the first match found, and returns null when nothing matches.
     */
    private static View find(View view, String text) {
        if (view instanceof TextView && ((TextView) view).getText().toString().contains(text)) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
