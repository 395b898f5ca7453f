/*
 * Builds a form value with no user input and submits it synchronously with the online flag set.
 * submit gathers every page control by id, builds the SFormValue with the given key, and adds
 * auto-fill values. It fills any control still without a value from an auto-filled datasource item
 * or from a control default. It then recalculates all formulas, whose results the listener
 * callbacks write back into the form value, and finally calls execute. The controls and formValue
 * fields are set by submit and read by the callbacks and by execute, so execute relies on submit
 * having run first.
 */
package com.solrafen.snappii.submit;

import android.os.Looper;

import com.solrafen.snappii.config.FormAction;
import com.solrafen.snappii.config.controls.Control;
import com.solrafen.snappii.config.controls.SnappiiPage;
import com.solrafen.snappii.config.controls.UniversalForm;
import com.solrafen.snappii.database.DataSourceUtils;
import com.solrafen.snappii.database.DatasourceItem;
import com.solrafen.snappii.database.orm.FormSubmitTaskRecord;
import com.solrafen.snappii.database.orm.SubmitInfoRecord;
import com.solrafen.snappii.formulas.ControlValueFormulasManager;
import com.solrafen.snappii.formulas.ResultHandler;
import com.solrafen.snappii.formulas.tasks.FormulasCurrentThreadScheduler;
import com.solrafen.snappii.formulas.tasks.FormulasHandler;
import com.solrafen.snappii.ui.view.form.FormDatasourceItemAutoFiller;
import com.solrafen.snappii.ui.view.form.FormFieldsAutoFiller;
import com.solrafen.snappii.utils.SubmitUtils;
import com.solrafen.snappii.utils.Utils;
import com.solrafen.snappii.values.SFormValue;
import com.solrafen.snappii.values.SValue;
import com.solrafen.snappii.values.SValueFactory;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ShadowSubmitter implements ResultHandler.OnDefaultValueRecalculatedListener,
        ResultHandler.OnValueRecalculatedListener {

    /**
     * Form being submitted: its pages supply the controls and it supplies the actions to run.
     */
    private final UniversalForm control;
    /**
     * Controls keyed by control id, filled in submit and read by valueRecalculated to find the
     * control for a recalculated id.
     */
    private Map<String, Control> controls;
    /**
     * Built in submit; formula callbacks add values to it and execute hands it to the submission.
     */
    private SFormValue formValue;
    private ControlValueFormulasManager formulasManager;
    private Looper looper;
    /**
     * Stamped on the form value and, through it, given to the datasource auto-filler.
     */
    private final String key;

    public ShadowSubmitter(UniversalForm control, String key, Looper looper) {
        this.control = control;
        this.key = key;
        this.looper = looper;
    }

    public void submit() {
        controls = getAllControls(control);
        formValue = getFormValue(control);
        // Auto-fill values go in first, so the loop below only touches controls that still have no
        // value.
        List<SValue> autoFillValues = new FormFieldsAutoFiller().getAutoFillValues(control);
        formValue.addControlValues(autoFillValues);

        FormDatasourceItemAutoFiller datasourceItemAutoFiller = new FormDatasourceItemAutoFiller(0);
        // The auto-filler gets the form key before it is asked for an item.
        datasourceItemAutoFiller.setKey(formValue.getKey());
        DatasourceItem autoFilledDatasourceItem = datasourceItemAutoFiller.getAutoFillDatasourceItem(control, formValue.getDatasourceItem(), formValue.getMode());
        // For each control still without a value: if an auto-filled item exists, its value is
        // taken from that item, and a null result leaves the control empty; if no item exists, a
        // default value is built from the form's datasource item.
        for (Control control : controls.values()) {
            if (formValue.getValueByControlId(control.getControlId()) == null) {
                if (autoFilledDatasourceItem != null) {
                    SValue value = DataSourceUtils.getValueFromDatasourceItem(autoFilledDatasourceItem, control);
                    if (value != null) {
                        value.setControlId(control.getControlId());
                        formValue.addControlValue(value);
                    }
                } else {
                    SValue value = SValueFactory.createControlValue(control, formValue.getDatasourceItem());
                    formValue.addControlValue(value);
                }
            }
        }

        FormulasCurrentThreadScheduler scheduler = new FormulasCurrentThreadScheduler();
        FormulasHandler handler = new FormulasHandler(scheduler);
        formulasManager = new ControlValueFormulasManager(controls.values(), formValue, handler);
        // Both listeners are set before recalculateAll so every recalculated value lands in
        // formValue before execute reads it.
        formulasManager.setValueRecalculatedListener(this);
        formulasManager.setDefaultValueRecalculatedListener(this);
        formulasManager.recalculateAll();

        execute();
    }

    /**
     * Flattens every page's controls into one map; a later control with a duplicate id replaces
     * the earlier one, and null or empty pages give an empty map.
     */
    private Map<String, Control> getAllControls(UniversalForm control) {
        Map<String, Control> allControls = new HashMap<>();
        List<SnappiiPage> pages = control.getPages();
        if (pages !=null && !pages.isEmpty()) {
            for (SnappiiPage page : pages) {
                for (Control pageControl : page.getControls()) {
                    allControls.put(pageControl.getControlId(), pageControl);
                }
            }
        }
        return allControls;
    }

    private SFormValue getFormValue(UniversalForm universalForm) {
        DatasourceItem datasourceItem = makeDatasourceItem();
        SFormValue value = new SFormValue(universalForm.getControlId());
        value.setDatasourceItem(datasourceItem);
        value.setKey(key);
        FormAction dataSourceAction = universalForm.getDataSourceAction();
        if (dataSourceAction != null) {
            // UPDATE and ADD both set mode 2; any other submission type, or no data source action,
            // leaves the SFormValue's own mode.
            switch (dataSourceAction.getSubmissionType()) {
                case UPDATE:
                    value.setMode(2);
                    break;
                case ADD:
                    value.setMode(2);
                    break;
                default:
                    break;
            }
        }
        return value;
    }

    /**
     * Always a new empty item, so the form starts with no record data.
     */
    private DatasourceItem makeDatasourceItem() {
        return DatasourceItem.createEmpty();
    }

    @Override
    public void valueRecalculated(String controlId, SValue result) {
        // Builds a new value for the control against the parent of the form's datasource item,
        // copies the result text, marks it non-empty, and adds it both to formValue and to the
        // manager's form value.
        Control control = controls.get(controlId);
        if (formValue != null) {
            SValue value = SValueFactory.createControlValue(control, formValue.getDatasourceItem().getParentItem());
            value.setTextValue(result.getTextValue());
            value.setEmpty(false);
            formValue.addControlValue(value);
            formulasManager.getFormValue().addControlValue(value);
        }
    }

    @Override
    public void defaultValueRecalculated(String controlId, SValue result) {
        valueRecalculated(controlId, result);
    }

    /**
     * Returns without submitting when there are no actions; otherwise it wraps the form value,
     * submit info, a fresh guid request id and the DEFAULT report type, and runs SyncFormSubmit
     * online on this thread, keeping neither its results nor its finished flag.
     */
    public void execute() {
        List<FormAction> actionsToExecute = SubmitUtils.getFormAction(control);
        if (actionsToExecute == null) {
            return;
        }
        SubmitUtils.clearActions(actionsToExecute, control, formValue);
        SubmitInfoRecord submitInfo = SubmitUtils.getSubmitInfo();
        SubmitFormData submitFormData = new SubmitFormData(control);
        submitFormData.setActions(actionsToExecute);
        submitFormData.setFormValue(formValue);
        submitFormData.setSubmitInfo(submitInfo);
        String formRequestId = Utils.guid();
        submitFormData.setFormRequestId(formRequestId);
        submitFormData.setReportType(FormSubmitTaskRecord.UserChosenReportType.DEFAULT);
        new SyncFormSubmit().submit(submitFormData, true);
    }
}
