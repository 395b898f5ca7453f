/*
 * Checks what the sample app's action buttons start, by reducing each started intent to one
 * comparable line of text. tap clicks a control by id on the current screen and reads the next
 * intent that screen started. action builds a single button from inline JSON and runs its listener
 * against a form whose data row holds f=row. The screen field is shared by view, tap and action,
 * so each test sets it before calling them.
 */
package com.solrafen.snappii;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonParser;
import com.solrafen.snappii.config.parsers.ControlParser;
import com.solrafen.snappii.database.DataSourceManager;
import com.solrafen.snappii.database.DatasourceItem;
import com.solrafen.snappii.ui.activities.ControlActivity;
import com.solrafen.snappii.ui.listeners.sbuttonlisteners.SButtonActionFactory;
import com.solrafen.snappii.ui.view.SViewProgressWrapper;
import com.solrafen.snappii.utils.FavoritesUtils;
import com.solrafen.snappii.values.SFormValue;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.TreeSet;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** What the buttons of the sample config's forms start, through the factory. */
public class ButtonActionsTest extends AppTest {
    /**
     * Each test sets this screen before using view, tap or action, and reassigns it when
     * navigating to another screen.
     */
    private ControlActivity screen;

    /**
     * The found view is cast to TextView, so this is only used for controls whose view is a text
     * view.
     */
    private TextView view(String controlId) {
        return (TextView) screen.getFormView().findSView(controlId);
    }

    /** Taps the control on the screen; the intent it started as {@link #text}. */
    private String tap(String controlId) {
        ((View) screen.getFormView().findSView(controlId)).performClick();
        // Idling the main looper runs work the click posted, so an intent started from posted work
        // is already recorded.
        idle();
        // getNextStartedActivity removes the intent it returns, so each started intent is read
        // once. The result is null when the tap started nothing.
        return text(shadowOf(screen).getNextStartedActivity());
    }

    /** "action data type extras"; a chooser's: "chooser: " and its shared intent's. */
    private static String text(Intent intent) {
        // A chooser carries the shared intent in EXTRA_INTENT. Recursing into it gives "chooser: "
        // followed by the inner intent's line, while a null intent stays null.
        if (intent == null || intent.hasExtra(Intent.EXTRA_INTENT)) {
            return intent == null ? null : "chooser: " + text(intent.getParcelableExtra(Intent.EXTRA_INTENT));
        }
        // Decoding turns percent escapes in the data back into plain text. The expected lines show
        // "null" for intents that carry no data.
        StringBuilder text = new StringBuilder(intent.getAction() + " " + Uri.decode(intent.getDataString()));
        // The MIME type is added only when the intent has one.
        text.append(intent.getType() == null ? "" : " " + intent.getType());
        // Sorting the keys keeps the order stable, for example beginTime, endTime, then title.
        for (String key : new TreeSet<>(intent.getExtras() == null ? Collections.<String>emptySet() : intent.getExtras().keySet())) {
            text.append(' ').append(key).append('=').append(intent.getExtras().get(key));
        }
        // Platform prefixes are stripped, so "android.intent.action.DIAL" becomes "DIAL",
        // "android.intent.extra.TEXT" becomes "TEXT" and "android.media.action.IMAGE_CAPTURE"
        // becomes "IMAGE_CAPTURE".
        return text.toString().replaceAll("android\\.(intent|media)\\.(action\\.|extra\\.)?", "");
    }

    @Test
    public void inspectionFormButtonsStartTheirIntents() throws Exception {
        screen = ScreensTest.tap(this, startApp(), "Inspection");
        // The name is typed first so that the share buttons' texts include it.
        view("insp-name").setText("Blue Cafe");
        assertEquals("DIAL tel:+15550101", tap("act-call"));
        assertEquals("SENDTO smsto:+15550101 sms_body=Inspection done", tap("act-sms"));
        assertEquals("SENDTO mailto:office@example.com TEXT=Inspection done", tap("act-email"));
        assertEquals("INSERT null vnd.android.cursor.dir/raw_contact company=Sample Inc email=office@example.com"
                + " name=Sample Office phone=+15550101 postal=1 Main St", tap("act-add-contact"));
        // The shared text is built from the form's current values, including inputs left at their
        // defaults.
        assertEquals("chooser: SEND null text/plain SUBJECT=Share TEXT=Name: Blue Cafe\nQuantity: 1\nTotal: 0\nOpen now: false", tap("act-share"));
        assertEquals("chooser: SEND null text/plain SUBJECT=Share on Facebook TEXT=Inspected Blue Cafe", tap("act-facebook"));
        assertEquals("VIEW https://www.google.com/maps/dir/?api=1&destination=1 Main St, Springfield", tap("act-directions"));
        assertEquals("VIEW https://example.com/guide.pdf application/pdf", tap("act-pdf"));
        assertEquals("VIEW https://example.com", tap("act-qr"));
        // The start time is parsed in the local time zone, and the expected end is one hour, or
        // 3600000 ms, later.
        long begin = new SimpleDateFormat("yyyy-MM-dd HH:mm").parse("2030-01-15 10:00").getTime();
        assertEquals("INSERT content://com.android.calendar/events beginTime=" + begin + " endTime=" + (begin + 3600000)
                + " title=Remind me", tap("act-reminder"));
        assertEquals("PICK content://com.android.contacts/contacts", tap("act-select-contact"));
    }

    @Test
    public void choosersMessagesFavoritesAndCart() throws Exception {
        ControlActivity tabs = startApp();
        screen = ScreensTest.tap(this, tabs, "Inspection");
        // This button starts no intent directly. It opens a dialog that offers two sources.
        assertNull(tap("act-email-photo"));
        ShadowAlertDialog chooser = shadowOf(ShadowAlertDialog.getLatestAlertDialog());
        assertArrayEquals(new String[]{"Take photo", "Choose from library"}, chooser.getItems());
        // Choosing the first item starts the camera capture intent.
        chooser.clickOnItem(0);
        assertEquals("IMAGE_CAPTURE null", text(shadowOf(screen).getNextStartedActivity()));
        tap("insp-sketch");
        // The sketch input's dialog offers a single item.
        assertEquals(1, shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getItems().length);
        screen = ScreensTest.tap(this, tabs, "Home");
        // This button starts nothing and shows a toast instead.
        assertNull(tap("home-premium"));
        assertEquals("This needs a subscription.", ShadowToast.getTextOfLatestToast());
        // Opens the Places tab, then the detail screen of the row labelled Blue Cafe.
        screen = ScreensTest.tap(this, ScreensTest.tap(this, tabs, "Places"), "Blue Cafe");
        DatasourceItem row = screen.getFormView().getFormValue().getDatasourceItem();
        assertEquals("DIAL tel:+15550111", tap("pd-call"));
        tap("pd-favorite");
        // A favourite is recorded for the row, and the button's label gains a suffix.
        assertTrue(FavoritesUtils.isFavorite(row) && view("pd-favorite").getText().toString().endsWith("(favorite)"));
        // A tap that comes soon after another starts nothing (see secondTapTooSoonDoesNothing), so
        // waiting just over a second lets the next tap count.
        Thread.sleep(1001);
        tap("pd-favorite");
        assertFalse(FavoritesUtils.isFavorite(row));
        tap("pd-cart");
        // The cart button stores the row in the local data source selected by -3.
        assertEquals("Blue Cafe", DataSourceManager.getInstance().select(-3).get(0).getRawValues().get("name"));
    }

    @Test
    public void rowValuesOfEmailCallSmsContactAndPdf() {
        screen = startApp();
        // the id names the row's field, is blank, is the "don't use" marker, names no field of the row
        String[] ids = {"f", "", "_dontuse_", "fax"};
        for (int i = 0; i < ids.length; i++) {
            // Only the id that names the row's field reads "row" from the form's data row. The
            // other ids fall back to the fixed value "fix".
            String fix = i == 0 ? "row" : "fix";
            // The call button differs from the others: a blank id falls back to the fixed number,
            // while the marker id and an unknown field id give "Error".
            assertEquals("DIAL tel:" + (i < 2 ? fix : "Error"), action("CallButton,phoneNumber:fix,phoneFieldId:'%s'", ids[i]));
            assertEquals("SENDTO smsto:" + fix + " sms_body=" + fix,
                    action("SendSMSButton,phoneNumber:fix,messageText:fix,phoneFieldId:'%1$s',messageTextFieldId:'%1$s'", ids[i]));
            assertEquals("SENDTO mailto:" + fix + " TEXT=" + fix,
                    action("EmailButton,emailAddress:fix,emailText:fix,emailFieldId:'%1$s',emailTextFieldId:'%1$s'", ids[i]));
            assertEquals("VIEW " + fix + " application/pdf", action("PDFButton,url:fix,fieldId:{id:'%s'}", ids[i]));
            // For add-to-contacts, the name comes from the row for the first id and is empty
            // otherwise, with no fall back to the fixed name.
            assertTrue(action("AddToContactsButton,name:fix,nameFieldId:'%s'", ids[i]).contains(" name=" + (i == 0 ? "row" : "") + " phone="));
        }
    }

    /** What the control made from the JSON starts when tapped in a form of the row {f: row}. */
    private String action(String json, String fieldId) {
        // The format call puts the field id into the type's JSON, and the result is parsed against
        // the app's loaded config.
        ControlParser.parse(JsonParser.parseString("{controlId:c,type:" + String.format(json, fieldId) + "}").getAsJsonObject(),
                new Gson(), SnappiiApplication.getConfig());
        SFormValue value = new SFormValue("c");
        // The form's data row has id 1 and a single field, f, holding "row".
        value.setDatasourceItem(new DatasourceItem(1, "1", Collections.singletonMap("f", "row")));
        // The listener is built for control "c" on the current screen and executed directly, so no
        // view click or idle is involved.
        new SButtonActionFactory().setFormValue(value).getListener(new SViewProgressWrapper(screen, "c", "")).execute();
        return text(shadowOf(screen).getNextStartedActivity());
    }

    @Test
    public void secondTapTooSoonDoesNothing() throws Exception {
        screen = ScreensTest.tap(this, startApp(), "Inspection");
        // The second tap, made right after the first, starts nothing. After a wait of just over a
        // second, tapping works again.
        assertNotNull(tap("act-call"));
        assertNull(tap("act-call"));
        Thread.sleep(1001);
        assertNotNull(tap("act-call"));
    }
}
