/*
 * Runs a form action as a custom data source command on the server. The submitted values become
 * the command's input clause, the form's data source item supplies its set clause, and the
 * server's reply becomes the task's action result. run does not throw: any exception becomes a
 * failed result carrying the exception message. The task cannot run offline.
 */
package com.solrafen.snappii.submit.tasks;

import com.solrafen.snappii.SnappiiApplication;
import com.solrafen.snappii.config.Config;
import com.solrafen.snappii.config.FormAction;
import com.solrafen.snappii.config.UserLoginInfo;
import com.solrafen.snappii.database.DataSourceCustomCommandResult;
import com.solrafen.snappii.database.DataSourceUtils;
import com.solrafen.snappii.database.DatasourceItem;
import com.solrafen.snappii.network.NewSnappiiRequestor;
import com.solrafen.snappii.network.commands.CustomListOperationCommand;
import com.solrafen.snappii.submit.actionResult.ActionResult;
import com.solrafen.snappii.utils.Utils;
import com.solrafen.snappii.values.SFormValue;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

import timber.log.Timber;

public class CustomDataSourceCommandTask extends FormSubmitTask {
    private Config config;

    public CustomDataSourceCommandTask(Config config, FormAction action, SFormValue formValue) {
        super(action, formValue);
        this.config = config;
    }

    @Override
    public void run() {
        ActionResult actionResult;
        FormAction action = getAction();
        try {
            actionResult = sendCustomCommand(action, getFormValue());
            // The success flag is updated only when a result comes back. On an exception it keeps
            // its earlier value, which starts as false in the base class.
            setSuccessfullyFinished(actionResult.isSuccess());
        } catch (Exception e) {
            Timber.e(e);
            // The error text is the raw exception message, which may be null.
            actionResult = new ActionResult(false);
            actionResult.setResult(e.getMessage());
        }
        // The result is stored on both paths, so getResult is set once run returns.
        setActionResult(actionResult);
    }


    @Override
    public boolean canRunOffline() {
        return false;
    }

    private ActionResult sendCustomCommand(FormAction action, SFormValue value) throws IOException {
        // Input values are derived from the config and every submitted value.
        Map<String, String> inputValues = DataSourceUtils.getValuesForCustomCommand(config, value.getValues());

        HashMap<String, String> setValues = new HashMap<>();
        DatasourceItem datasourceItem = value.getDatasourceItem();
        // Set values come from the item when it has data, otherwise from its parent if that is
        // non-empty. With no item, or with both empty, the set clause serializes as {}.
        if (datasourceItem != null) {
            if (!datasourceItem.isEmpty()) {
                setValues.putAll(datasourceItem.getRawValues());
            } else if (datasourceItem.getParentItem() != null && !datasourceItem.getParentItem().isEmpty()) {
                setValues.putAll(datasourceItem.getParentItem().getRawValues());
            }
        }

        CustomListOperationCommand customListOperationCommand = createCustomListOperationCommand(
                action.getCommand(), action.getDataSourceId(), setValues, inputValues);

        // An IOException from the request propagates up to run, which turns it into a failed
        // result.
        DataSourceCustomCommandResult commandResult = getRequestor()
                .executeCustomListOperation(customListOperationCommand);
        ActionResult result = new ActionResult();
        result.setSuccess(commandResult.isSuccess());
        // The server message is copied only for ERROR_CUSTOM failures; other failures leave the
        // result text untouched.
        if(!result.isSuccess() && commandResult.getErrorCode() == DataSourceUtils.ERROR_CUSTOM){
            result.setResult(commandResult.getErrorMessage());
        }
        return result;
    }

    /**
     * Combines the app id, the logged-in user's id and JSON user info, the device id, and both
     * clauses as JSON strings. A logged-in user is required, because getUserInfo's result is
     * dereferenced directly.
     */
    private CustomListOperationCommand createCustomListOperationCommand(String command,
                                                                        int dataSourceId,
                                                                        HashMap<String, String> setValues,
                                                                        Map<String, String> inputValues) {
        int appId = config.getAppDbId();
        UserLoginInfo userInfo = SnappiiApplication.getInstance().getUserInfo();
        int userId = userInfo.getID();
        String userInfoJson = NewSnappiiRequestor.getUserInfo(userInfo).toString();
        String deviceId = Utils.getDeviceId();
        String setClause = new JSONObject(setValues).toString();
        String inputClause = new JSONObject(inputValues).toString();
        return new CustomListOperationCommand.Builder(command)
                .setUserId(userId)
                .setAppDbId(appId)
                .setDataSourceId(dataSourceId)
                .setSetClause(setClause)
                .setInputClause(inputClause)
                .setDeviceId(deviceId)
                .setUserInfo(userInfoJson)
                .build();
    }
}
