/*
 * Creates a SimpleSubmitter for each request.
 */
package com.solrafen.snappii.submit;

import android.content.Context;

import com.solrafen.snappii.config.FormAction;
import com.solrafen.snappii.config.controls.UniversalForm;
import com.solrafen.snappii.database.orm.FormSubmitTaskRecord;
import com.solrafen.snappii.values.SFormValue;

import java.util.List;

public class SimpleSubmitterFactory implements SubmitterFactory {

    @Override
    public Submitter getSubmitter(Context context, UniversalForm universalForm, SFormValue formValue, List<FormAction> formActions, FormSubmitTaskRecord.UserChosenReportType reportType, boolean isOnline) {
        // Arguments are reordered here: isOnline comes before reportType in the SimpleSubmitter
        // constructor.
        return new SimpleSubmitter(context, universalForm, formValue, formActions, isOnline, reportType);
    }
}
