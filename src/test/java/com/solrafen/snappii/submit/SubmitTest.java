package com.solrafen.snappii.submit;

import android.content.*;
import android.net.*;
import android.view.*;
import android.widget.*;

import com.google.gson.Gson;
import com.solrafen.snappii.AppTest;
import com.solrafen.snappii.SnappiiApplication;
import com.solrafen.snappii.config.FormAction;
import com.solrafen.snappii.config.controls.UniversalForm;
import com.solrafen.snappii.database.*;
import com.solrafen.snappii.database.orm.FormSubmitTaskRecord;
import com.solrafen.snappii.database.query.SelectDataQuery;
import com.solrafen.snappii.network.NewSnappiiRequestor;
import com.solrafen.snappii.network.exceptions.*;
import com.solrafen.snappii.preferences.AppPrefs;
import com.solrafen.snappii.submit.actionResult.*;
import com.solrafen.snappii.submit.handlers.VisibleReportHandler;
import com.solrafen.snappii.ui.activities.ControlActivity;
import com.solrafen.snappii.ui.view.PDFForms.PdfField;
import com.solrafen.snappii.ui.view.form.FormView;
import com.solrafen.snappii.utils.SubmitUtils;
import com.solrafen.snappii.values.*;

import org.junit.Test;
import org.robolectric.*;
import org.robolectric.shadows.*;

import java.io.File;
import java.util.*;

import apiserver.ApiServer;

import static com.solrafen.snappii.config.controls.UniversalForm.FormReportSharingMode.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class SubmitTest extends AppTest {
    static final String FORM = "{actionType:submitForm}";
    static List<ActionResult> results;

    /** Taps the button with the title (a view takes a tap a second); answers the screen opened. */
    static ControlActivity open(ControlActivity from, String title) {
        click(find(from.findViewById(android.R.id.content), title));
        return next(from);
    }

    static void click(View view) {
        view.performClick();
        idle();
    }

    static ControlActivity next(ControlActivity from) {
        return Robolectric.buildActivity(ControlActivity.class, shadowOf(from).getNextStartedActivity()).setup().get();
    }

    static View find(View view, String text) {
        View found = view instanceof Button && text.contentEquals(((Button) view).getText()) ? view : null;
        for (int i = 0; found == null && view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            found = find(((ViewGroup) view).getChildAt(i), text);
        }
        return found;
    }

    static void type(FormView form, String id, String text) {
        ((EditText) form.findSView(id)).setText(text);
    }

    static void tap(FormView form, String id) {
        click((View) form.findSView(id));
    }

    static String dialog() {
        return String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
    }

    static void press(int button) {
        ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
        idle();
    }

    /** Submits the value of its form with the actions (JSON), as SimpleSubmitter does. */
    static SubmitFormData submit(SFormValue value, boolean online, String... actions) {
        String formId = value.getControlId();
        SubmitFormData data = new SubmitFormData((UniversalForm) SnappiiApplication.getConfig().getControlById(formId));
        data.setSubmitInfo(SubmitUtils.getSubmitInfo());
        data.setActions(Arrays.asList(new Gson().fromJson(Arrays.toString(actions), FormAction[].class)));
        data.setFormValue(value);
        data.setFormRequestId(formId + value.getValues().size());
        data.setReportType(FormSubmitTaskRecord.UserChosenReportType.DEFAULT);
        SyncFormSubmit sync = new SyncFormSubmit();
        sync.submit(data, online);
        results = sync.getResults();
        return data;
    }

    /** A payment form value: a PDF document with an added field. */
    static SFormValue document(String path) {
        SPdfDocumentValue document = new SPdfDocumentValue("doc", path);
        document.getPdfFormFields().add(new PdfField("signed", 1, 10, 20, "yes"));
        SFormValue value = new SFormValue("payment");
        value.addControlValue(document);
        return value;
    }

    private static ConnectivityManager network() {
        return (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
    }

    private String sent() {
        return server.getSubmissions().get(server.getSubmissions().size() - 1).get("data");
    }

    private static String localPath() {
        return DataSourceManager.getInstance().select(-1).get(0).getRawValues().get("localPath");
    }

    @Test
    public void submitOnline() {
        FormView form = open(startApp(), "Feedback").getFormView();
        type(form, "fb-comment", "Great place");
        tap(form, "fb-submit");
        assertTrue(sent().contains("\"fb-comment\":\"Great place\",\"fb-recommend\":\"false\""));
        assertEquals("Thank you!", dialog());
    }

    @Test
    public void offlineThenNextStartSendsWhatOnlineSends() throws Exception {
        ControlActivity tabs = startApp();
        tap(open(tabs, "Inspection").getFormView(), "act-submit");
        String online = sent();
        NetworkInfo connected = network().getActiveNetworkInfo();
        shadowOf(network()).setActiveNetworkInfo(null);
        server.stop();
        Thread.sleep(1100);
        tap(open(tabs, "Inspection").getFormView(), "act-submit");
        assertTrue(dialog().contains("sent when online"));
        assertEquals(1, SubmitUtils.getSubmitInfo().getUnfinishedCount());
        // next start, online and the server reachable
        shadowOf(network()).setActiveNetworkInfo(connected);
        server = ApiServer.start(0, new File("stubs/apiserver/data"));
        new AppPrefs(RuntimeEnvironment.getApplication()).setServerUrl(server.getUrl());
        startApp();
        assertEquals(online, sent());
        assertEquals(0, SubmitUtils.getSubmitInfo().getUnfinishedCount());
    }

    @Test
    public void errorsThatEndOrKeepASubmission() {
        startApp();
        for (SnappiiApiErrorCode code : SnappiiApiErrorCode.values()) {
            assertEquals(code.name(), code.name().matches("USER_ID_DISABLED|APP_IS_DISABLED|FORM_IS_NOT_FOUND"),
                    !new ServerApiErrorActionResult(new SnappiiApiException(code, "")).isRecoverableAfterError());
        }
        SFormValue value = new SFormValue("feedback");
        // no such form on the server's branch 9: not retried
        RuntimeEnvironment.getApplication().getSharedPreferences("snappii", 0).edit().putInt("branch", 9).apply();
        assertTrue(submit(value, true, FORM).isFinished());
        // a row the server lacks: kept
        value.setDatasourceItem(new DatasourceItem(1, "99", new HashMap<>()));
        assertFalse(submit(value, true, "{actionType:advancedControlAction,dataSourceId:1,submissionType:UPDATE}").isFinished());

        // a network error online stops the next actions; offline they are tried
        server.stop();
        SubmitFormData data = submit(value, true, FORM, FORM);
        assertEquals(1, results.size());
        assertEquals(2, data.getActions().size());
        shadowOf(network()).setActiveNetworkInfo(null);
        assertFalse(submit(value, false, FORM, FORM).isFinished());
        assertEquals(2, results.size());
    }

    @Test
    public void sharingModes() throws Exception {
        ControlActivity screen = open(startApp(), "Feedback");
        submit(new SFormValue("feedback"), true, FORM);
        assertNull(handle(screen, BY_INPUT_CHOICE, false));
        assertEquals("", localPath());
        handle(screen, SAVE, false);
        assertTrue(new File(localPath()).exists());
        assertNull(ShadowToast.getTextOfLatestToast());
        handle(screen, ALWAYS, false);
        assertEquals("No viewers", ShadowToast.getTextOfLatestToast());

        ComponentName viewer = new ComponentName("com.example", "Viewer");
        shadowOf(screen.getPackageManager()).addActivityIfNotPresent(viewer);
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        filter.addDataType("application/pdf");
        shadowOf(screen.getPackageManager()).addIntentFilterForActivity(viewer, filter);
        assertEquals(Intent.ACTION_CHOOSER, handle(screen, BY_INPUT_CHOICE, true).getAction());
        assertNull(handle(screen, SAVE_OPTIONAL_VIEW, false));
        press(DialogInterface.BUTTON_NEUTRAL);
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(screen).getNextStartedActivity().getAction());
        assertNull(handle(screen, BY_USER_CHOICE, false));
        assertEquals("Choose", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
        press(DialogInterface.BUTTON_POSITIVE);
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(screen).getNextStartedActivity().getAction());
    }

    /** The reports of the last submit in the mode; answers the screen it started, if any. */
    private Intent handle(ControlActivity screen, UniversalForm.FormReportSharingMode mode, boolean inputSelected) {
        Report report = new Report();
        report.sharingMode = mode;
        report.isInputSelected = inputSelected;
        report.reportDialogTitle = "Choose";
        new VisibleReportHandler(screen, report).handleResults(results);
        idle();
        return shadowOf(screen).getNextStartedActivity();
    }

    @Test
    public void customCommandSuccessAndCustomError() throws Exception {
        startApp();
        SFormValue value = new SFormValue("inspection");
        value.setDatasourceItem(new NewSnappiiRequestor().selectData(new SelectDataQuery(1)).get(0));
        value.addControlValue(new SValue("insp-name", "Blue Cafe Two"));
        String update = "{actionType:customCommand,command:update,dataSourceId:1}";
        assertTrue(submit(value, true, update).isFinished());
        assertEquals("Blue Cafe Two", server.getRows(1).get("1").get("name"));
        // the row's old values match no row now
        assertFalse(submit(value, true, update).isFinished());
        assertEquals("No row matches the item to update", results.get(0).getResult());
    }

    @Test
    public void whatTheServerReceives() throws Exception {
        startApp();
        SFormValue value = document(File.createTempFile("contract", ".pdf").getPath());
        value.addControlValue(new SValue("card-number", "4111 1111 1111 1234"));
        value.addControlValue(new SValue("card-code", "987"));
        value.addControlValue(new SRadioInputValue("radio-a", "group", "a"));
        SFormValue row = new SFormValue("row");
        row.addControlValue(new SRadioInputValue("radio-b", "group-b", "b"));
        STableValueBase table = new STableValueBase("table");
        table.addRow(row);
        value.addControlValue(table);
        submit(value, true, FORM);
        assertTrue(sent().contains("\"card-number\":\"**** **** **** 1234\",\"card-code\":\"***\""));
        assertTrue(sent().contains("\"doc\":\"" + server.getUrl().replace("/api", "/files/")));
        assertTrue(sent().contains("\"table\":\"[{}]\""));
        assertFalse(sent().contains("radio-"));
    }
}
