/*
 * Drives the inspection form through its views the way a user would. Each test opens a tab from
 * the app's first screen, taps views found by control id, answers the dialogs they raise, and
 * reads back the form's stored values. The screen field is shared: open sets it, and view, tap and
 * text read it, so open must run first in each test. startApp, next, idle and server come from
 * AppTest, and every click is followed by idle before results are read. The last test also reads
 * the local data store and stops the server to check a load that fails.
 */
package com.solrafen.snappii.inputs;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.solrafen.snappii.AppTest;
import com.solrafen.snappii.SnappiiApplication;
import com.solrafen.snappii.config.controls.PhotoInput;
import com.solrafen.snappii.database.DataSourceManager;
import com.solrafen.snappii.network.NewSnappiiRequestor;
import com.solrafen.snappii.ui.activities.ControlActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/**
 * The inspection form's inputs and buttons, tapped as the user does.
 */
public class FormInputsTest extends AppTest {
    /**
     * The ControlActivity opened by the last call to open; it is replaced each time open runs.
     */
    private ControlActivity screen;

    /**
     * Clicks the first view whose text starts with the tab label, then takes the next
     * ControlActivity started from the tab screen as the form screen.
     */
    private void open(String tab) {
        ControlActivity tabs = startApp();
        find(tabs.getWindow().getDecorView(), tab).performClick();
        idle();
        screen = next(tabs, ControlActivity.class);
        idle();
    }

    /**
     * A depth-first search that returns the first TextView whose text starts with the prefix. A
     * matching view is returned before its children are searched, and the loop stops at the first
     * child subtree that matches. It returns null when nothing matches, so a caller's performClick
     * would then throw NullPointerException.
     */
    private static View find(View view, String text) {
        if (view instanceof TextView && ((TextView) view).getText().toString().startsWith(text)) {
            return view;
        }
        View found = null;
        for (int i = 0; found == null && view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            found = find(((ViewGroup) view).getChildAt(i), text);
        }
        return found;
    }

    private View view(String controlId) {
        return (View) screen.getFormView().findSView(controlId);
    }

    /**
     * Returns the most recent alert dialog shown anywhere, which can be an older dialog if this
     * tap raised none. The act-* taps ignore the result.
     */
    private AlertDialog tap(String controlId) {
        view(controlId).performClick();
        idle();
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    private static void ok(AlertDialog dialog) {
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
    }

    /**
     * Joins the adapter's items through their toString into a list string, for example "[Take
     * photo, Choose from library, Draw]".
     */
    private static String items(AlertDialog dialog) {
        List<Object> items = new ArrayList<>();
        ListAdapter adapter = dialog.getListView().getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            items.add(adapter.getItem(i));
        }
        return items.toString();
    }

    private String text(String controlId) {
        return screen.getFormView().getFormValue().getValueByControlId(controlId).getTextValue();
    }

    @Test
    public void photoTakenReachesFormAndServerAndChooserFollowsAllowedActions() throws Exception {
        open("Inspection");
        assertEquals("[Take photo, Choose from library, Draw]", items(tap("insp-photo")));
        // Item 0 is Take photo, so the next activity started for a result is the camera capture
        // intent.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        ShadowActivity.IntentForResult camera = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals("android.media.action.IMAGE_CAPTURE", camera.intent.getAction());
        // The camera result carries a 4x4 bitmap in the "data" extra. The form is expected to
        // write it to a non-empty file and use that file's path as both the stored value and the
        // view's value. The submitted data must contain that path.
        shadowOf(screen).receiveResult(camera.intent, Activity.RESULT_OK,
                new Intent().putExtra("data", Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888)));
        idle();
        String path = text("insp-photo");
        assertTrue(new File(path).length() > 0);
        assertEquals(path, screen.getFormView().findSView("insp-photo").getValue().getTextValue());
        tap("act-submit");
        assertTrue(server.getSubmissions().get(0).get("data").contains(path));

        PhotoInput input = (PhotoInput) SnappiiApplication.getConfig().getControlById("insp-photo");
        // After these two changes the chooser lists only "Choose from library" and "Clear".
        // Picking item 1, Clear, leaves the stored value null.
        input.setAllowedActions(2);
        input.setAllowMemos(false);
        Thread.sleep(1100); // the app takes no second tap on a view within a second
        AlertDialog chooser = tap("insp-photo");
        assertEquals("[Choose from library, Clear]", items(chooser));
        shadowOf(chooser).clickOnItem(1);
        assertNull(text("insp-photo"));
    }

    @Test
    public void dialogsSetMultiChoiceTableRowAndSelection() {
        open("Inspection");
        AlertDialog dialog = tap("insp-tags");
        // Items 0 and 2 are picked, and the stored value joins them in list order as "quiet,
        // busy".
        shadowOf(dialog).clickOnItem(0);
        shadowOf(dialog).clickOnItem(2);
        ok(dialog);
        assertEquals("quiet, busy", text("insp-tags"));

        dialog = tap("insp-items");
        // The custom view's first child holds one field per column, name then quantity. The row is
        // stored as a JSON array of objects keyed by column control id, and the input shows it as
        // "Chair, 4".
        ViewGroup fields = (ViewGroup) ((ViewGroup) dialog.findViewById(android.R.id.custom)).getChildAt(0);
        ((TextView) fields.getChildAt(0)).setText("Chair");
        ((TextView) fields.getChildAt(1)).setText("4");
        ok(dialog);
        assertEquals("[{\"insp-item-name\":\"Chair\",\"insp-item-qty\":\"4\"}]", text("insp-items"));
        assertNotNull(find(view("insp-items"), "Chair, 4"));

        dialog = tap("act-table-select");
        // Choosing item 1 stores "2", and the button label gets ": 2" after its text; reset then
        // sets the value back to null.
        shadowOf(dialog).clickOnItem(1);
        ok(dialog);
        assertEquals("2", text("act-table-select"));
        assertEquals("Pick places: 2", ((TextView) view("act-table-select")).getText().toString());
        tap("act-reset");
        assertNull(text("act-table-select"));
        // a request no installed app takes
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        tap("insp-qr");
        assertEquals("No app can do this", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void navigationResetAndClear() {
        open("Inspection");
        // This button moves to the page holding the photo input and hides the first page; act-back
        // brings the name field back.
        tap("insp-to-media");
        assertTrue(view("insp-photo").isShown());
        assertFalse(view("insp-name").isShown());
        tap("act-back");
        assertTrue(view("insp-name").isShown());

        ((TextView) view("insp-quantity")).setText("5");
        // Reset restores the configured defaults, "1" and "New place". Clear empties both to ""
        // rather than null.
        tap("act-reset");
        assertEquals("1", text("insp-quantity"));
        assertEquals("New place", ((TextView) view("insp-name")).getText().toString());
        tap("act-clear");
        assertEquals("", text("insp-quantity"));
        assertEquals("", ((TextView) view("insp-name")).getText().toString());
    }

    @Test
    public void preloadFillsLocalStoreThatOfflineListsRead() throws Exception {
        open("Inspection");
        // After both preload taps, data source 1 holds three local rows and the preload label
        // shows offline mode.
        tap("act-preload-once");
        tap("act-preload");
        assertEquals(3, DataSourceManager.getInstance().select(1).size());
        assertEquals("Work offline (offline)", ((TextView) view("act-preload")).getText().toString());
        // Row "2" is deleted on the server only. The Places list still shows Green Deli from the
        // local copy, and opening it gives key "2".
        new NewSnappiiRequestor().deleteData(1, "2");

        open("Places");
        find(screen.getWindow().getDecorView(), "Green Deli").performClick();
        idle();
        assertEquals("2", next(screen, ControlActivity.class).getFormView().getKey());
        // reopened, the form shows offline mode; a load that fails keeps what was loaded
        open("Inspection");
        assertEquals("Work offline (offline)", ((TextView) view("act-preload")).getText().toString());
        // With the server stopped, the one-time preload fails and the three rows loaded earlier
        // stay in the local store.
        server.stop();
        tap("act-preload-once");
        assertEquals(3, DataSourceManager.getInstance().select(1).size());
    }
}
