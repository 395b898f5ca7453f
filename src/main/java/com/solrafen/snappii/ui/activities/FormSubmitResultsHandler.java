/*
 * Turns a list of submit action results into at most one dialog and one callback. handle scans the
 * results for failures and picks a message for one of three cases: all succeeded, failed while
 * offline, or failed while online. The listener is called only after the dialog is dismissed, or
 * at once when there is no message. The listener must be set before handle for it to be told;
 * without one, the outcome is only shown.
 */
package com.solrafen.snappii.ui.activities;

import android.app.AlertDialog;
import android.content.Context;

import com.solrafen.snappii.submit.actionResult.ActionResult;
import com.solrafen.snappii.utils.Utils;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

/**
 * Tells the user how a submission went, then tells the listener: onHandled, or onError when an
 * action failed online. Offline failures are queued, so they count as handled.
 */
public class FormSubmitResultsHandler {

    public interface HandleListener {
        void onHandled();

        void onError(Exception exception);
    }

    private final Context context;
    private final boolean isShowMessages;
    private final String successfulSubmitMessage;
    private final boolean isOnline;
    private HandleListener handleListener;

    public FormSubmitResultsHandler(Context context, boolean isShowMessages, String successfulSubmitMessage, boolean isOnline) {
        this.context = context;
        this.isShowMessages = isShowMessages;
        this.successfulSubmitMessage = successfulSubmitMessage;
        this.isOnline = isOnline;
    }

    public void setHandleListener(HandleListener handleListener) {
        this.handleListener = handleListener;
    }

    /**
     * The success message shows only when the form asks for messages; errors always show. The
     * listener is told once the dialog is closed.
     */
    public void handle(List<ActionResult> actionResults) {
        List<String> errors = new ArrayList<>();
        boolean failed = false;
        for (ActionResult result : actionResults) {
            if (!result.isSuccess()) {
                failed = true;
                // A failure with a blank result text still marks the submission failed but adds no
                // line to the joined message.
                if (StringUtils.isNotBlank(result.getResult())) {
                    errors.add(result.getResult());
                }
            }
        }
        String message;
        // An empty results list has no failures, so it counts as a success.
        if (!failed) {
            message = isShowMessages ? StringUtils.defaultIfBlank(successfulSubmitMessage,
                    Utils.getLocalString("formSubmissionSuccessMessage", "The form has been submitted.")) : null;
        } else if (!isOnline) {
            message = Utils.getLocalString("formSavedOfflineMessage", "The form is saved and will be sent when online.");
        } else {
            // For example, two failed results "Timeout" and "Bad field" give the message
            // "Timeout\nBad field". With no error texts at all, the generic message shows.
            message = errors.isEmpty() ? Utils.getLocalString("formSubmissionErrorMessage", "The form could not be submitted.")
                    : StringUtils.join(errors, "\n");
        }
        // Only an online failure reaches onError, with the shown message as its text; an offline
        // failure is reported as handled.
        Runnable notify = failed && isOnline ? () -> fireError(message) : this::fireHandled;
        // The message is null only on success with messages turned off, so there is no dialog to
        // wait for.
        if (message == null) {
            notify.run();
            return;
        }
        // OK has no handler of its own and just dismisses the dialog. Dismissing by OK, Back or a
        // tap outside all fire the callback.
        new AlertDialog.Builder(context)
                .setMessage(message)
                .setPositiveButton(Utils.getLocalString("okButton", "OK"), null)
                .setOnDismissListener(dialog -> notify.run())
                .show();
    }

    private void fireHandled() {
        if (handleListener != null) {
            handleListener.onHandled();
        }
    }

    private void fireError(String message) {
        if (handleListener != null) {
            handleListener.onError(new Exception(message));
        }
    }
}
