/*
 * Creates the Submitter for one form submission from the context, form, form value, actions,
 * report type and online flag.
 */
package com.solrafen.snappii.submit;

import android.content.Context;

import com.solrafen.snappii.config.FormAction;
import com.solrafen.snappii.config.controls.UniversalForm;
import com.solrafen.snappii.database.orm.FormSubmitTaskRecord;
import com.solrafen.snappii.values.SFormValue;

import java.util.List;

public interface SubmitterFactory {

    /**
     * SimpleSubmitterFactory returns a new SimpleSubmitter on each call.
     */
    Submitter getSubmitter(Context context,
                           UniversalForm universalForm,
                           SFormValue formValue,
                           List<FormAction> formActions,
                           FormSubmitTaskRecord.UserChosenReportType reportType,
                           boolean isOnline);
}
