/*
 * Runs a submission's prepare tasks and then its submit tasks synchronously on the calling thread,
 * collecting ActionResults as it goes. It records on the SubmitFormData whether the submission is
 * finished and which actions still need to run. Unfinished data keeps only its failed actions, and
 * the prepared flag skips prepare on a later call, so a repeat call with the same data retries
 * only what is left. Results pile up across calls on one instance.
 */
package com.solrafen.snappii.submit;

import com.google.common.collect.FluentIterable;
import com.solrafen.snappii.config.FormAction;
import com.solrafen.snappii.submit.actionResult.ActionResult;
import com.solrafen.snappii.submit.tasks.FormSubmitTask;
import com.solrafen.snappii.submit.tasks.PrepareTask;
import com.solrafen.snappii.submit.tasks.SubmitTasksFactory;

import java.util.ArrayList;
import java.util.List;

public class SyncFormSubmit {

    /**
     * Prepare errors and non-null task results, in the order they were produced.
     */
    private final List<ActionResult> results = new ArrayList<>();

    public SyncFormSubmit() {
    }

    public void submit(SubmitFormData submitFormData, boolean isOnline) {
        List<FormAction> actions = submitFormData.getActions();
        // Computed from the full action list before any unsuccessful actions replace it.
        boolean neverTryAgainIfError = neverTryAgainIfError(actions);
        if (!submitFormData.isSuccessfullyPrepared()) {
            ActionResult prepareResult = executePrepareTasks(submitFormData, isOnline);
            if (prepareResult == null) {
                // Prepared is set to isOnline: a clean offline prepare leaves the flag false, so
                // prepare runs again on the next attempt.
                submitFormData.setSuccessfullyPrepared(isOnline);
            } else {
                // The prepare error is recorded; unless an action type forbids retry, the submit
                // tasks still run.
                results.add(prepareResult);
                // Login, sign-up and payment end here, finished: they are never retried.
                if (neverTryAgainIfError) {
                    submitFormData.setFinished(true);
                    return;
                }
            }
        }

        List<FormSubmitTask> unsuccessfulTasks = executeSubmitTasks(submitFormData, isOnline);
        List<ActionResult> actionResults = getResults();
        // Finished when every task succeeded or any result is unrecoverable. For example, if three
        // tasks run and one fails with a recoverable error, the run is not finished and the
        // actions shrink to that one.
        boolean isSubmitFinished = unsuccessfulTasks.isEmpty() || hasUnrecoverableError(actionResults);
        if (!isSubmitFinished) {
            List<FormAction> unsuccessfulActions = getUnsuccessfulActions(unsuccessfulTasks);
            submitFormData.setActions(unsuccessfulActions);
            isSubmitFinished = submitFormData.getActions().isEmpty();
        }

        // Login, sign-up and payment runs are marked finished whatever the task outcome.
        isSubmitFinished |= neverTryAgainIfError;

        submitFormData.setFinished(isSubmitFinished);
    }

    /**
     * True if any action is one of the three no-retry types; an empty list gives false.
     */
    private static boolean neverTryAgainIfError(List<FormAction> actions) {
        for (FormAction action : actions) {
            String actionType = action.getActionType();
            if ("submitLogin".equals(actionType)
                    || "submitSignUp".equals(actionType)
                    || "submitPayment".equals(actionType)) {
                return true;
            }
        }
        return false;
    }

    private boolean hasUnrecoverableError(List<ActionResult> actionResults) {
        return FluentIterable.from(actionResults)
                .anyMatch(actionResult -> actionResult != null && !actionResult.isRecoverableAfterError());
    }

    private List<FormAction> getUnsuccessfulActions(List<FormSubmitTask> unsuccessfulTasks) {
        List<FormAction> unsuccessfulActions = new ArrayList<>();
        if (!unsuccessfulTasks.isEmpty()) {
            for (FormSubmitTask task : unsuccessfulTasks) {
                unsuccessfulActions.add(task.getAction());
            }
        }
        return unsuccessfulActions;
    }

    /**
     * Runs the prepare tasks in order and returns the first error result, leaving later tasks
     * unrun; returns null when all pass or there are none.
     */
    private ActionResult executePrepareTasks(SubmitFormData submitFormData, boolean isOnline) {
        List<PrepareTask> prepareTasks = SubmitTasksFactory.createPrepareTasks(submitFormData.getFormValue(),
                submitFormData.getActions(), submitFormData.getSubmitInfo(), isOnline);
        for (PrepareTask task : prepareTasks) {
            task.run();
            ActionResult errorActionResult = task.getErrorActionResult();
            if (errorActionResult != null) {
                return errorActionResult;
            }
        }
        return null;
    }

    /**
     * Runs the tasks in order and stops at the first task that cannot run offline while offline,
     * or at a failed task whose result asks to fail the next ones. Every task not successfully
     * finished is returned, unrun ones included. For example, offline with tasks A, B and C where
     * B cannot run offline, A runs and succeeds, and B and C come back.
     */
    private List<FormSubmitTask> executeSubmitTasks(SubmitFormData submitFormData, boolean isOnline) {
        List<FormSubmitTask> formSubmitTasks = SubmitTasksFactory.createSubmitTasks(submitFormData);
        if (!formSubmitTasks.isEmpty()) {
            List<FormSubmitTask> successfulTasks = new ArrayList<>();
            for (FormSubmitTask formSubmitTask : formSubmitTasks) {
                if (checkTasksCanRunOffline(isOnline, formSubmitTask)) {
                    formSubmitTask.run();
                    ActionResult actionResult = formSubmitTask.getResult();
                    if (actionResult != null) {
                        results.add(actionResult);
                    }
                    if (formSubmitTask.isSuccessfullyFinished()) {
                        successfulTasks.add(formSubmitTask);
                    } else if (actionResult != null && actionResult.failNextOnError()) {
                        break;
                    }
                } else {
                    break;
                }
            }
            // Removes the successful tasks from the list the factory returned, which is then
            // returned as the unsuccessful tasks.
            formSubmitTasks.removeAll(successfulTasks);
        }
        return formSubmitTasks;
    }

    private boolean checkTasksCanRunOffline(boolean isOnline, FormSubmitTask formSubmitTask) {
        return isOnline || formSubmitTask.canRunOffline();
    }

    public List<ActionResult> getResults() {
        return results;
    }
}
