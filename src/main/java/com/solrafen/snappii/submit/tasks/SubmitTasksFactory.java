/*
 * Turns a submission into ordered tasks: createPrepareTasks gives the steps that ready the form
 * value, and createSubmitTasks gives one task per form action. Each request task's run calls send.
 * An Exception from send becomes a failed result, and both paths end in setActionResult. Only a
 * normal return from send reports success through setSuccessfullyFinished. Tasks read form values
 * by control id. Login and sign-up store the returned user in the application, and later submit
 * form and payment tasks read the user id from there.
 */
package com.solrafen.snappii.submit.tasks;

import android.location.Location;

import com.google.gson.stream.JsonWriter;
import com.solrafen.snappii.SnappiiApplication;
import com.solrafen.snappii.config.FieldId;
import com.solrafen.snappii.config.FormAction;
import com.solrafen.snappii.config.controls.Control;
import com.solrafen.snappii.config.controls.FormInput;
import com.solrafen.snappii.config.controls.UniversalForm;
import com.solrafen.snappii.database.DataSource;
import com.solrafen.snappii.database.DataSourceManager;
import com.solrafen.snappii.database.DatasourceItem;
import com.solrafen.snappii.database.orm.SubmitInfoRecord;
import com.solrafen.snappii.database.relationship.Relationship;
import com.solrafen.snappii.json.adapters.values.SValueSerializer;
import com.solrafen.snappii.network.commands.CustomUserLoginCommand;
import com.solrafen.snappii.network.commands.GetTaxAndShippingCommand;
import com.solrafen.snappii.network.commands.MakePaymentCommand;
import com.solrafen.snappii.network.commands.SubmitFormCommand;
import com.solrafen.snappii.network.commands.UserAddCommand;
import com.solrafen.snappii.network.commands.UserLoginCommand;
import com.solrafen.snappii.network.exceptions.NetworkException;
import com.solrafen.snappii.network.exceptions.SnappiiApiException;
import com.solrafen.snappii.network.responses.SubmitFormResponse;
import com.solrafen.snappii.network.responses.UserLoginResponse;
import com.solrafen.snappii.submit.SubmitFormData;
import com.solrafen.snappii.submit.actionResult.ActionResult;
import com.solrafen.snappii.submit.actionResult.NetworkErrorActionResult;
import com.solrafen.snappii.submit.actionResult.ServerApiErrorActionResult;
import com.solrafen.snappii.ui.view.SharedReport;
import com.solrafen.snappii.utils.DataSourceEnums;
import com.solrafen.snappii.utils.SubmitUtils;
import com.solrafen.snappii.utils.Utils;
import com.solrafen.snappii.values.SFormValue;
import com.solrafen.snappii.values.SValue;

import java.io.StringWriter;
import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONObject;

import timber.log.Timber;

/**
 * Makes the tasks of a submission. Action types: "submitForm" (the form to the server),
 * "submitLogin", "submitSignUp", "submitPayment", "customCommand" (a data source operation) and
 * "advancedControlAction" (adds or updates the form's data source row). Login, sign-up and
 * payment read the form's values by control id: "email", "password", "name"; "amount",
 * "currency", "description", "itemId".
 */
public class SubmitTasksFactory {

    /**
     * The radio button step always comes first; the PDF step follows only when online.
     */
    public static List<PrepareTask> createPrepareTasks(SFormValue formValue, List<FormAction> actions,
                                                       SubmitInfoRecord submitInfo, boolean isOnline) {
        List<PrepareTask> tasks = new ArrayList<>();
        tasks.add(new PrepareRadioButtonTask(formValue));
        // Offline, the list holds just the radio button step.
        if (isOnline) {
            tasks.add(new PreparePdfDocumentTask(formValue));
        }
        return tasks;
    }

    /**
     * One task per action, in the actions' order; an action of an unknown type is left out.
     */
    public static List<FormSubmitTask> createSubmitTasks(SubmitFormData data) {
        List<FormSubmitTask> tasks = new ArrayList<>();
        for (FormAction action : data.getActions()) {
            // defaultString turns a null type into "", so the switch does not throw. A null type
            // then falls to the default case and is logged.
            switch (StringUtils.defaultString(action.getActionType())) {
                case "submitForm":
                    tasks.add(new SubmitFormTask(action, data));
                    break;
                case "submitLogin":
                    tasks.add(new LoginTask(action, data));
                    break;
                case "submitSignUp":
                    tasks.add(new SignUpTask(action, data));
                    break;
                case "submitPayment":
                    tasks.add(new PaymentTask(action, data));
                    break;
                case "customCommand":
                    // This task gets the app config and only the form value, not the whole submit
                    // data.
                    tasks.add(new CustomDataSourceCommandTask(SnappiiApplication.getConfig(), action, data.getFormValue()));
                    break;
                case "advancedControlAction":
                    tasks.add(new DataSourceRowTask(action, data));
                    break;
                default:
                    // Unknown actions are only logged, so the returned list can be shorter than
                    // the action list.
                    Timber.w("Unknown form action %s", action.getActionType());
            }
        }
        return tasks;
    }

    /**
     * A task that sends requests; a server error, a network error and any other failure each
     * become their failed result.
     */
    private abstract static class RequestTask extends FormSubmitTask {
        final SubmitFormData data;

        RequestTask(FormAction action, SubmitFormData data) {
            super(action, data.getFormValue());
            this.data = data;
        }

        /**
         * Returns the action's result or throws; run turns any thrown Exception into a failed
         * result.
         */
        abstract ActionResult send() throws Exception;

        @Override
        public void run() {
            ActionResult result;
            try {
                result = send();
                // Reached only when send returns; the finished flag takes the result's own
                // success, so a returned result with success false is also marked unfinished.
                setSuccessfullyFinished(result.isSuccess());
            } catch (SnappiiApiException e) {
                // The server answered with an error, and its code and message go into the failed
                // result.
                Timber.e(e);
                result = new ServerApiErrorActionResult(e);
            } catch (NetworkException e) {
                // The server could not be reached or its answer could not be read.
                Timber.e(e);
                result = NetworkErrorActionResult.from(e);
            } catch (Exception e) {
                // Anything else, such as a number that fails to parse, fails with the exception's
                // message as its text. That message may be null.
                Timber.e(e);
                result = new ActionResult(false);
                result.setResult(e.getMessage());
            }
            // Every caught path also lands here, so the task has a result after any Exception.
            setActionResult(result);
        }

        @Override
        public boolean canRunOffline() {
            // Request tasks need the network; among these tasks only SubmitFormTask overrides
            // this.
            return false;
        }

        String text(String controlId) {
            // Null when the form has no value for that control id; the commands then get null for
            // that field.
            SValue value = getFormValue().getValueByControlId(controlId);
            return value == null ? null : value.getTextValue();
        }

        String appDbId() {
            // The id from the submit info, sent as text.
            return String.valueOf(data.getSubmitInfo().getAppDbId());
        }

        String branch() {
            return String.valueOf(data.getSubmitInfo().getBranch());
        }

        static void logIn(UserLoginResponse response) {
            // The user is stored in the application, and later tasks read the user id from it,
            // such as the submit form and payment tasks.
            SnappiiApplication.getInstance().setUserInfo(response.toUserLoginInfo());
        }
    }

    /**
     * Sends the form's values; the reports the server made become rows of the form reports data
     * source (-1). Offline it is tried too and stays queued when it fails.
     */
    private static class SubmitFormTask extends RequestTask {
        SubmitFormTask(FormAction action, SubmitFormData data) {
            super(action, data);
        }

        @Override
        public boolean canRunOffline() {
            return true;
        }

        @Override
        ActionResult send() throws Exception {
            UniversalForm form = data.getUniversalForm();
            SubmitInfoRecord info = data.getSubmitInfo();
            // The app db id is sent twice, as the number from the submit info and as text. The app
            // state is the branch, and the data is the JSON built by writeData.
            SubmitFormCommand command = new SubmitFormCommand.Builder(null)
                    .setAppState(branch())
                    .setAppDbId(info.getAppDbId())
                    .setAppId(appDbId())
                    .setFormId(form.getControlId())
                    .setUserId(SnappiiApplication.getInstance().getUserInfo().getID())
                    .setData(writeData(form, getFormValue()))
                    .setAppVersion(info.getAppVersion())
                    .setUserReportType(data.getReportType())
                    .setRequestId(data.getFormRequestId())
                    .setDeviceId(Utils.getDeviceId())
                    .build();
            // execute returns the parsed answer; a throw here skips saving any reports.
            SubmitFormResponse response = getRequestor().execute(command);
            ActionResult result = new ActionResult(true);
            // If the answer has no reports list, the result just carries no reports.
            if (response.getReports() != null) {
                for (SharedReport report : response.getReports()) {
                    // Each report is saved as a local row first, then added to the result in the
                    // server's order.
                    saveReportRow(report);
                    result.getReports().add(report);
                }
            }
            return result;
        }

        /**
         * The values as a JSON object {controlId: text}, each written as the form's serializer
         * writes it; an empty value is null.
         */
        private static String writeData(UniversalForm form, SFormValue formValue) throws Exception {
            SValueSerializer serializer = new SValueSerializer(form);
            StringWriter text = new StringWriter();
            JsonWriter out = new JsonWriter(text);
            // Without this, JsonWriter would drop both the name and the null written for an empty
            // value.
            out.setSerializeNulls(true);
            out.beginObject();
            for (SValue value : formValue.getValues()) {
                // A value with no control id has no name to write, so it is skipped.
                if (value.getControlId() == null) {
                    continue;
                }
                out.name(value.getControlId());
                if (value.isEmpty()) {
                    out.nullValue();
                } else {
                    serializer.write(out, value);
                }
            }
            out.endObject();
            return text.toString();
        }

        private static void saveReportRow(SharedReport report) {
            Map<String, String> row = new HashMap<>();
            row.put("reportId", report.getReportId());
            row.put("name", report.getName());
            row.put("reportUrl", report.getUrl());
            // A report with no type gets a null content type in the row.
            row.put("reportContentType", report.type == null ? null : report.type.getValue());
            row.put("isComplete", String.valueOf(report.isComplete()));
            row.put("localPath", "");
            // Locale.US keeps the "yyyy-MM-dd HH:mm" digits and separators the same on any device;
            // the time is local.
            row.put("date", new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US).format(new Date()));
            // Each report becomes one new row in data source -1.
            DataSourceManager.getInstance().insert(-1, row);
        }
    }

    /**
     * Logs in with the form's "email" and "password"; through the action's data source operation
     * (custom login) when the action names one.
     */
    private static class LoginTask extends RequestTask {
        LoginTask(FormAction action, SubmitFormData data) {
            super(action, data);
        }

        @Override
        ActionResult send() throws Exception {
            FormAction action = getAction();
            UserLoginResponse response;
            // A null or blank command means the plain login command is used.
            if (StringUtils.isNotBlank(action.getCommand())) {
                response = getRequestor().execute(new CustomUserLoginCommand.Builder(null)
                        .setLogin(text("email"))
                        .setPassword(text("password"))
                        .setOperation(action.getCommand())
                        .setConsumerId(String.valueOf(action.getConsumerId()))
                        .setAppDbId(appDbId())
                        .setDeviceId(Utils.getDeviceId())
                        .setAppState(branch())
                        .build());
            } else {
                response = getRequestor().execute(new UserLoginCommand.Builder(null)
                        .setAppId(appDbId())
                        .setEmail(text("email"))
                        .setPassword(text("password"))
                        .setDeviceId(Utils.getDeviceId())
                        .setAppState(branch())
                        .build());
            }
            // The user changes only after execute returns; a throw leaves the current user as it
            // was.
            logIn(response);
            return new ActionResult(true);
        }
    }

    /**
     * Adds the user ("email", "password", "name", and the location the app's location strategy
     * keeps, when there is one: latitude 0 is none)
     * and logs the new user in.
     */
    private static class SignUpTask extends RequestTask {
        SignUpTask(FormAction action, SubmitFormData data) {
            super(action, data);
        }

        @Override
        ActionResult send() throws Exception {
            // A latitude of exactly 0.0 is read as no location, and the location is then sent as
            // null.
            Location location = SnappiiApplication.getLocationStrategy().getLocation();
            // The new user becomes current only after the add succeeds, because logIn takes the
            // answer of execute.
            logIn(getRequestor().execute(new UserAddCommand.Builder(null)
                    .setAppId(appDbId())
                    .setDeviceId(Utils.getDeviceId())
                    .setEmail(text("email"))
                    .setPassword(text("password"))
                    .setUserName(text("name"))
                    .setLocation(location.getLatitude() == 0.0 ? null : location)
                    .setAppState(branch())
                    .build()));
            return new ActionResult(true);
        }
    }

    /**
     * Asks the tax and shipping for the form's "amount", then pays the total.
     */
    private static class PaymentTask extends RequestTask {
        PaymentTask(FormAction action, SubmitFormData data) {
            super(action, data);
        }

        @Override
        @SuppressWarnings("unchecked")
        ActionResult send() throws Exception {
            // " 12.50 " trims to 12.50. A missing amount becomes "", and BigDecimal("") throws
            // NumberFormatException, which run turns into a failed result.
            BigDecimal amount = new BigDecimal(StringUtils.trimToEmpty(text("amount")));
            // The tax and shipping answer comes back as raw text, which is parsed as a JSON
            // object.
            JSONObject taxAndShipping = new JSONObject((String) getRequestor().execute(
                    new GetTaxAndShippingCommand.GetTaxAndShippingRequestBuilder(appDbId()).setAmount(amount).build()));
            // For an amount of 10.00 and an answer of
            // {"tax":"0.80","shipping":"2.00","total":"12.80"}, it pays 12.80 with subtotal
            // "10.00". Without "total" it pays 10.00, and a missing tax or shipping is sent as "".
            // The payment's answer is not read.
            getRequestor().execute(new MakePaymentCommand.MakePaymentRequestBuilder(appDbId(),
                    String.valueOf(SnappiiApplication.getInstance().getUserInfo().getID()))
                    .setSubtotal(amount.toPlainString())
                    .setTax(taxAndShipping.optString("tax"))
                    .setShipping(taxAndShipping.optString("shipping"))
                    .setTotalAmount(new BigDecimal(taxAndShipping.optString("total", amount.toPlainString())))
                    .setCurrency(text("currency"))
                    .setDescription(text("description"))
                    .setItemId(text("itemId"))
                    .build());
            return new ActionResult(true);
        }
    }

    /**
     * Adds (ADD) or updates (UPDATE) the form's data source row on the server with the values of
     * the form's inputs by their field ids; a stored row of the data source that the form was
     * opened on is updated. A new child row also gets its link to the parent row.
     */
    private static class DataSourceRowTask extends RequestTask {
        DataSourceRowTask(FormAction action, SubmitFormData data) {
            super(action, data);
        }

        @Override
        ActionResult send() throws Exception {
            // Every request in this task goes to the action's data source.
            int dataSourceId = getAction().getDataSourceId();
            Map<String, String> values = new HashMap<>();
            // Only form inputs with a field id that is not marked don't-use, and with a value, are
            // sent. A control with field "city" and text "Oslo" adds city=Oslo.
            for (Control control : data.getUniversalForm().getAllControls()) {
                FieldId fieldId = control instanceof FormInput ? ((FormInput) control).getFieldId() : null;
                SValue value = getFormValue().getValueByControlId(control.getControlId());
                if (fieldId != null && !fieldId.isDontUse() && value != null) {
                    values.put(fieldId.getId(), value.getTextValue());
                }
            }
            DatasourceItem item = getFormValue().getDatasourceItem();
            // Since && binds tighter than ||, this updates when the action says UPDATE, or when
            // the opened row has a primary key and belongs to this same data source.
            if (getAction().getSubmissionType() == DataSourceEnums.SubmissionType.UPDATE
                    || item != null && item.getPrimaryKey() != null && item.getDataSourceId() == dataSourceId) {
                // The row key comes from the form value.
                getRequestor().updateData(dataSourceId, SubmitUtils.getRowKey(getFormValue()), values);
            } else {
                // Only a new row can get a parent link, and only when the form was opened from a
                // row that has a parent.
                DatasourceItem parent = item == null ? null : item.getParentItem();
                DataSource dataSource = SnappiiApplication.getConfig().getDataSourceById(dataSourceId);
                if (parent != null) {
                    // Each relationship that names this data source as child and the parent's data
                    // source as parent copies the parent's field value into the child's field. For
                    // example, parent field "id" with 7 sets child field "parentId" to 7.
                    for (Relationship relationship : dataSource.getRelationships()) {
                        if (relationship.getChildDataSourceId() == dataSourceId
                                && relationship.getParentDataSourceId() == parent.getDataSourceId()) {
                            values.put(relationship.getChildFieldId(), parent.getRawValues().get(relationship.getParentFieldId()));
                        }
                    }
                }
                // A new row is added with the collected values, including any parent link.
                getRequestor().addData(dataSourceId, values);
            }
            // Success means only that the request did not throw; its answer is not read.
            return new ActionResult(true);
        }
    }
}
