package com.solrafen.snappii.pdf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.snappii.library.pdf.overlay.ImagePdfOverlay;
import com.snappii_corp.camera2pdf.R;
import com.solrafen.snappii.AppTest;
import com.solrafen.snappii.ui.activities.ControlActivity;
import com.solrafen.snappii.ui.view.form.FormView;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** PDF form overlays, invisible submission, formulas. */
public class PdfFormulasTest extends AppTest {

    @Test
    public void pdfFileInputsShownByOverlays() throws Exception {
        ControlActivity pdf = open(startApp(), "PDF form");
        List<View> overlays = find(pdf.getWindow().getDecorView(), ImagePdfOverlay.class, null);
        int[] empty = {R.drawable.audio_input_empty, R.drawable.video_input_empty, R.drawable.qr_code_empty,
                R.drawable.photo_input_empty, R.drawable.location_input_empty, R.drawable.document_input_empty,
                R.drawable.drawing_input_empty};
        assertEquals(empty.length, overlays.size());
        for (int i = 0; i < empty.length; i++) {
            ImagePdfOverlay overlay = (ImagePdfOverlay) overlays.get(i);
            assertEquals("drawable://" + empty[i], overlay.getValue());
            assertEquals(empty[i], shadowOf(overlay.getDrawable()).getCreatedFromResId());
        }
        ImagePdfOverlay audio = (ImagePdfOverlay) overlays.get(0);
        assertEquals("", audio.getDescription());
        audio.performClick();
        Intent recorder = shadowOf(pdf).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.Audio.Media.RECORD_SOUND_ACTION, recorder.getAction());
        File file = File.createTempFile("note", ".m4a");
        Files.write(file.toPath(), new byte[]{1, 2});
        shadowOf(pdf).receiveResult(recorder, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        idle();
        assertEquals("drawable://" + R.drawable.audio_input_linked, audio.getValue());
        assertEquals("Linked audio file", audio.getDescription());
    }

    @Test
    public void invisibleSubmitSendsAutoFilledRowAndComputedValues() throws Exception {
        ControlActivity gallery = open(startApp(), "Gallery");
        find(gallery.getWindow().getDecorView(), TextView.class, "Blue Cafe").get(0).performLongClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(-3).performClick();
        idle();
        ControlActivity form = next(gallery, ControlActivity.class);
        idle();
        ((View) form.getFormView().findSView("quick-report")).performClick();
        idle();
        Map<String, String> sent = server.getSubmissions().get(0);
        JSONObject data = new JSONObject(sent.get("data"));
        assertEquals(new SimpleDateFormat("yyyy-MM-dd").format(new Date()), data.getString("quick-date"));
        assertEquals("Blue Cafe", data.getString("quick-name"));
        assertEquals("4.50", data.getString("quick-price"));
        assertEquals("9", data.getString("quick-double"));
        assertTrue(server.getRequests().stream().anyMatch(r -> "updateData".equals(r.get("cmd")) && "1".equals(r.get("id"))));
    }

    @Test
    public void formComputesOnInputCalculatorOnItsButton() throws Exception {
        ControlActivity tabs = startApp();
        FormView inspection = open(tabs, "Inspection").getFormView();
        type(inspection, "insp-price", "4.50");
        type(inspection, "insp-quantity", "3");
        assertEquals("13.5", ((TextView) inspection.findSView("insp-total")).getText().toString());
        FormView calc = open(tabs, "Calculator").getFormView();
        type(calc, "calc-a", "3");
        type(calc, "calc-b", "5");
        assertEquals("", ((TextView) calc.findSView("calc-sum")).getText().toString());
        assertCalc(calc, "8", "15", "4", "9.6");
        type(calc, "calc-a", "1");
        assertCalc(calc, "6", "5", "3", "7.2");
        // a default value formula leaves a value typed over its result; a bad input changes nothing
        type(calc, "calc-with-tax", "1");
        type(calc, "calc-b", "x");
        assertCalc(calc, "6", "5", "3", "1");
    }

    @Test
    public void tabHiddenByItsViewingFormula() {
        View tabs = startApp().getWindow().getDecorView();
        assertTrue(find(tabs, TextView.class, "Secret").isEmpty());
        assertEquals(1, find(tabs, TextView.class, "Calculator").size());
    }

    private static void type(FormView form, String id, String text) {
        ((TextView) form.findSView(id)).setText(text);
    }

    /** Taps Calculate a second after the last tap (taps closer together count as one). */
    private static void assertCalc(FormView form, String... results) throws Exception {
        Thread.sleep(1100);
        ((View) form.findSView("calc-go")).performClick();
        idle();
        String[] ids = {"calc-sum", "calc-product", "calc-mean", "calc-with-tax"};
        for (int i = 0; i < ids.length; i++) {
            assertEquals(ids[i], results[i], ((TextView) form.findSView(ids[i])).getText().toString());
        }
    }

    private ControlActivity open(ControlActivity tabs, String title) {
        find(tabs.getWindow().getDecorView(), TextView.class, title).get(0).performClick();
        idle();
        ControlActivity screen = next(tabs, ControlActivity.class);
        idle();
        return screen;
    }

    /** Views of the type, with a text starting with the given one (if not null). */
    private static List<View> find(View view, Class<?> type, String text) {
        List<View> found = new ArrayList<>();
        if (type.isInstance(view) && (text == null || ((TextView) view).getText().toString().startsWith(text))) {
            found.add(view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                found.addAll(find(((ViewGroup) view).getChildAt(i), type, text));
            }
        }
        return found;
    }
}
