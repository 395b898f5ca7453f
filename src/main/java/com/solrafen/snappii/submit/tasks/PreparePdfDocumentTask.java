/*
 * Before a form is submitted, uploads the new fields of each non-empty PDF document value and
 * replaces that value's path with the URL the server returns. Processing stops at the first
 * failure. A network failure becomes a network error result, and anything else becomes a plain
 * failed result. On success no error result is set.
 */
package com.solrafen.snappii.submit.tasks;

import com.google.gson.JsonArray;
import com.solrafen.snappii.database.JsonResponseParser;
import com.solrafen.snappii.network.SyncCallResult;
import com.solrafen.snappii.network.exceptions.NetworkException;
import com.solrafen.snappii.submit.actionResult.ActionResult;
import com.solrafen.snappii.submit.actionResult.NetworkErrorActionResult;
import com.solrafen.snappii.ui.view.PDFForms.PdfField;
import com.solrafen.snappii.values.SFormValue;
import com.solrafen.snappii.values.SPdfDocumentValue;
import com.solrafen.snappii.values.SValue;

import java.util.List;

import org.apache.commons.lang3.StringUtils;

import timber.log.Timber;

class PreparePdfDocumentTask extends PrepareTask {

    public PreparePdfDocumentTask(SFormValue value) {
        super(value);
    }

    @Override
    public void run() {
        try {
            addNewFieldsToPdf();
        } catch (NetworkException e) {
            Timber.e(e);
            setErrorActionResult(NetworkErrorActionResult.from(e));
        } catch (Exception e) {
            Timber.e(e);
            setErrorActionResult(new ActionResult(false));
        }
    }

    private void addNewFieldsToPdf() throws Exception {
        List<SValue> values = getFormValue().getValues();
        for (SValue sValue : values) {
            if (sValue instanceof SPdfDocumentValue && !sValue.isEmpty()) {
                SPdfDocumentValue doc = (SPdfDocumentValue) sValue;
                List<PdfField> newFields = doc.getPdfFormFields();
                String pdfDocumentPath = doc.getPath();
                // Documents with a blank path or no new fields keep their current path.
                if (StringUtils.isNotBlank(pdfDocumentPath) && !newFields.isEmpty()) {
                    JsonArray array = new JsonArray();
                    for (PdfField f : newFields) {
                        array.add(f.toJson());
                    }
                    SyncCallResult syncResult = getRequestor().submitPdfForm("", pdfDocumentPath,
                            array, null, null);
                    if (syncResult.hasError()) {
                        // The call's stored exception is rethrown as it is; run decides which kind
                        // of result it becomes.
                        throw syncResult.exception;
                    }
                    String downloadUrl = JsonResponseParser.parseUrlFromPdfSubmitResult(syncResult.validResponse);
                    // Documents already updated before a later failure keep their new URL.
                    doc.setPath(downloadUrl);
                }
            }
        }
    }
}
