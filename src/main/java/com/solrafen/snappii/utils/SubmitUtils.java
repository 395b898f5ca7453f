package com.solrafen.snappii.utils;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.reflect.TypeToken;
import com.solrafen.snappii.SnappiiApplication;
import com.solrafen.snappii.config.Config;
import com.solrafen.snappii.config.FormAction;
import com.solrafen.snappii.config.controls.Control;
import com.solrafen.snappii.config.controls.UniversalForm;
import com.solrafen.snappii.database.DataSourceManager;
import com.solrafen.snappii.database.DatasourceItem;
import com.solrafen.snappii.database.orm.FormSubmitTaskRecord;
import com.solrafen.snappii.database.orm.SubmitInfoRecord;
import com.solrafen.snappii.preferences.AppPrefs;
import com.solrafen.snappii.submit.SubmitFormData;
import com.solrafen.snappii.submit.SyncFormSubmit;
import com.solrafen.snappii.submit.handlers.SilentReportHandler;
import com.solrafen.snappii.values.SFormValue;
import com.solrafen.snappii.values.SValue;
import com.solrafen.snappii.values.SValueFactory;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import timber.log.Timber;

/**
 * The actions a form submits, and the outgoing queue of submissions that did not finish.
 */
public class SubmitUtils {
    /**
     * serializeNulls keeps controls whose text is null in the queued JSON, so they come back as
     * values on resend.
     */
    private static final Gson GSON = new GsonBuilder().serializeNulls().create();

    /**
     * What the queue keeps of a form value: the values' texts by control id (null ones too), the
     * row and the mode.
     */
    private static class SavedFormValue {
        /**
         * Gson writes this class by reflection, so renaming a field makes records already queued
         * unreadable.
         */
        Map<String, String> values = new LinkedHashMap<>();
        DatasourceItem item;
        int mode;
    }

    /**
     * A new modifiable list: the form's actions, then its data source action when it is not one
     * of them.
     */
    public static List<FormAction> getFormAction(UniversalForm form) {
        List<FormAction> actions = new ArrayList<>();
        if (form.getActions() != null) {
            actions.addAll(form.getActions());
        }
        FormAction dataSourceAction = form.getDataSourceAction();
        // Relies on FormAction's equals to keep the action from being listed twice.
        if (dataSourceAction != null && !actions.contains(dataSourceAction)) {
            actions.add(dataSourceAction);
        }
        return actions;
    }

    /**
     * Removes from the (modifiable) list the data source actions whose data source the config
     * lacks, and updates of a row that has no key; returns the same list.
     */
    public static List<FormAction> clearActions(List<FormAction> actions, UniversalForm form, SFormValue value) {
        Config config = SnappiiApplication.getConfig();
        for (Iterator<FormAction> iterator = actions.iterator(); iterator.hasNext(); ) {
            FormAction action = iterator.next();
            String type = action.getActionType();
            // Only these two types name a data source; other actions stay whatever the config
            // holds.
            boolean dataSourceAction = "customCommand".equals(type) || "advancedControlAction".equals(type);
            boolean noRowToUpdate = "advancedControlAction".equals(type)
                    && action.getSubmissionType() == DataSourceEnums.SubmissionType.UPDATE
                    && getRowKey(value) == null;
            // With no config loaded, every data source action is removed.
            if (dataSourceAction && (config == null || config.getDataSourceById(action.getDataSourceId()) == null)
                    || noRowToUpdate) {
                Timber.w("Form %s: action %s cannot apply", form.getControlId(), type);
                // Removal goes through the iterator, so an unmodifiable list throws here.
                iterator.remove();
            }
        }
        return actions;
    }

    /**
     * The key of the row the form value edits: its row's primary key, or else its key; null for none.
     */
    public static String getRowKey(SFormValue value) {
        DatasourceItem item = value.getDatasourceItem();
        // A row without a primary key falls back to the form value's own key, which may also be
        // null.
        return item != null && item.getPrimaryKey() != null ? item.getPrimaryKey() : value.getKey();
    }

    /**
     * The loaded app (or the app in the settings before a config is loaded), its branch and config
     * version, and its count of queued submissions. Never null.
     */
    public static SubmitInfoRecord getSubmitInfo() {
        AppPrefs prefs = new AppPrefs(SnappiiApplication.getContext());
        Config config = SnappiiApplication.getConfig();
        // Before a config loads, the app id comes from the settings and the version is 0.
        int appDbId = config != null ? config.getAppDbId() : prefs.getAppDbId();
        int branch = prefs.getBranch();
        return new SubmitInfoRecord(appDbId, branch, config != null ? config.getVersion() : 0,
                DataSourceManager.getInstance().getUnfinishedCount(appDbId, branch));
    }

    /**
     * Stores the number of queued submissions of the app branch.
     */
    public static void updateUnfinishedCount(Context context, int appDbId, int branch) {
        DataSourceManager manager = DataSourceManager.getInstance();
        // Recounts the queue itself, so the stored count also covers records that were dropped or
        // saved elsewhere.
        manager.saveUnfinishedCount(appDbId, branch, manager.countOutgoing(appDbId, branch));
    }

    /**
     * The queue record of an unfinished submission: the actions still to send and the form
     * value's texts.
     */
    public static FormSubmitTaskRecord compileSubmitTask(SubmitFormData data) {
        JsonArray actions = new JsonArray();
        for (FormAction action : data.getActions()) {
            actions.add(GSON.toJsonTree(action, FormAction.class));
        }
        SavedFormValue saved = new SavedFormValue();
        SFormValue formValue = data.getFormValue();
        for (SValue value : formValue.getValues()) {
            // Values without a control id cannot be keyed, so they are not queued.
            if (value.getControlId() != null) {
                saved.values.put(value.getControlId(), value.getTextValue());
            }
        }
        saved.item = formValue.getDatasourceItem();
        saved.mode = formValue.getMode();
        // A submission keeps the app and branch it was made under; it takes the current ones only
        // when it has none.
        SubmitInfoRecord info = data.getSubmitInfo() != null ? data.getSubmitInfo() : getSubmitInfo();
        return new FormSubmitTaskRecord(info.getAppDbId(), info.getBranch(), data.getUniversalForm().getControlId(),
                actions.toString(), GSON.toJson(saved), data.isSuccessfullyPrepared(), data.getFormRequestId(),
                data.getReportType());
    }

    public static void saveFormToOutgoing(Context context, FormSubmitTaskRecord record) {
        DataSourceManager.getInstance().saveOutgoing(record);
    }

    /**
     * Sends the loaded app's queued submissions again, oldest first, on the calling thread (it
     * blocks: call it off the main thread, once the config is loaded). A finished one leaves the
     * queue and its reports go to the SilentReportHandler; one whose form the config no longer has
     * is dropped; the rest stay with the actions still unsent.
     */
    public static void resendOutgoing(Context context) {
        Config config = SnappiiApplication.getConfig();
        SubmitInfoRecord info = getSubmitInfo();
        DataSourceManager manager = DataSourceManager.getInstance();
        for (FormSubmitTaskRecord record : manager.selectOutgoing(info.getAppDbId(), info.getBranch())) {
            // Needs a loaded config; it is used here without a null check.
            Control control = config.getControlById(record.getFormId());
            if (!(control instanceof UniversalForm)) {
                Timber.w("Queued form %s is not in the config", record.getFormId());
                // Dropped records leave the count through the recount at the end.
                manager.deleteOutgoing(record.getId());
                continue;
            }
            UniversalForm form = (UniversalForm) control;
            SubmitFormData data = toSubmitFormData(record, form, info);
            SyncFormSubmit submit = new SyncFormSubmit();
            submit.submit(data, Utils.isNetworkConnected());
            // The record is deleted before the reports run, so a report that throws cannot leave
            // the submission queued to be sent again.
            if (data.isFinished()) {
                manager.deleteOutgoing(record.getId());
                try {
                    // Report failures are only logged, because the submission has already left the
                    // queue.
                    new SilentReportHandler(data.getFormValue(), form).handleResults(submit.getResults());
                } catch (RuntimeException e) {
                    Timber.e(e, "Reports of queued form %s", record.getFormId());
                }
            } else {
                // Rebuilt from the data after the attempt, so it holds the actions still unsent.
                // The same id makes it overwrite the record instead of adding a new entry.
                FormSubmitTaskRecord updated = compileSubmitTask(data);
                updated.setId(record.getId());
                manager.saveOutgoing(updated);
            }
        }
        // Runs even when the queue was empty.
        updateUnfinishedCount(context, info.getAppDbId(), info.getBranch());
    }

    private static SubmitFormData toSubmitFormData(FormSubmitTaskRecord record, UniversalForm form, SubmitInfoRecord info) {
        // Actions come back from the stored JSON alone, not from the config, so they hold what
        // they held when queued.
        List<FormAction> actions = GSON.fromJson(record.getActions(), new TypeToken<List<FormAction>>() { }.getType());
        SavedFormValue saved = GSON.fromJson(record.getFormValue(), SavedFormValue.class);
        SFormValue formValue = new SFormValue(form.getControlId());
        for (Map.Entry<String, String> entry : saved.values.entrySet()) {
            Control control = form.getControlByControlId(entry.getKey());
            // A control the form no longer has gets a plain value, so its text is still sent.
            formValue.addControlValue(control == null ? new SValue(entry.getKey(), entry.getValue())
                    : SValueFactory.createControlValueWithText(control, entry.getValue()));
        }
        formValue.setDatasourceItem(saved.item);
        formValue.setMode(saved.mode);
        SubmitFormData data = new SubmitFormData(form);
        data.setSubmitInfo(info);
        data.setActions(actions);
        data.setFormValue(formValue);
        // The prepared flag, request id and report type carry over from the earlier attempt.
        data.setSuccessfullyPrepared(record.isPrepared());
        data.setFormRequestId(record.getRequestId());
        data.setReportType(record.getReportType());
        return data;
    }
}
