/*
 * Describes the "submitForm" call, which is answered by a SubmitFormResponse; the private
 * constructor leaves the builder's createNewCommand as the way to obtain one. The builder collects
 * app, form, user, report type and data fields. Build starts from the shared parameters of
 * RequestBuilder, which include appState taken from getAppState. It then checks and adds the form
 * fields. Every object-typed field except apiEndpoint must be non-null, and a missing one throws
 * before the command is returned.
 */
package com.solrafen.snappii.network.commands;

import com.solrafen.snappii.database.orm.FormSubmitTaskRecord;
import com.solrafen.snappii.network.NewSnappiiRequestor;
import com.solrafen.snappii.network.responses.SubmitFormResponse;

import java.util.Map;

public class SubmitFormCommand extends BaseApiRequest<SubmitFormResponse> {

    /**
     * Private, so instances come only from the nested Builder.
     */
    private SubmitFormCommand() {
    }

    @Override
    public Class<SubmitFormResponse> getResponseType() {
        return SubmitFormResponse.class;
    }

    @Override
    public String getCommand() {
        return "submitForm";
    }

    public static class Builder extends RequestBuilder<SubmitFormCommand> {

        private String appState;
        private String appId;
        private Integer appDbId;
        private String formId;
        /**
         * -1 when setUserId is never called; it is sent unchecked.
         */
        private int userId = -1;
        private String data;
        /**
         * Defaults to false, in which case the production key is left out entirely rather than
         * sent as false.
         */
        private boolean isProduction;
        private boolean isSubscriber;
        /**
         * Defaults to 0 and is sent as a long without checks.
         */
        private long appVersion;
        private FormSubmitTaskRecord.UserChosenReportType userReportType;

        private String requestId;
        private String deviceId;

        private String apiEndpoint;

        public Builder(String apiEndpoint) {
            this.apiEndpoint = apiEndpoint;
        }

        public Builder setAppDbId(Integer appDbId) {
            this.appDbId = appDbId;
            return this;
        }

        public Builder setAppId(String appId) {
            this.appId = appId;
            return this;
        }

        public Builder setFormId(String formId) {
            this.formId = formId;
            return this;
        }

        public Builder setUserReportType(FormSubmitTaskRecord.UserChosenReportType userReportType) {
            this.userReportType = userReportType;
            return this;
        }

        public Builder setUserId(int userId) {
            this.userId = userId;
            return this;
        }

        public Builder setData(String data) {
            this.data = data;
            return this;
        }

        public Builder setSubscriber(boolean isSubscriber) {
            this.isSubscriber = isSubscriber;
            return this;
        }

        public Builder setAppVersion(long appVersion) {
            this.appVersion = appVersion;
            return this;
        }

        public Builder setAppState(String appState) {
            this.appState = appState;
            return this;
        }

        public Builder setProduction(boolean production) {
            isProduction = production;
            return this;
        }

        public Builder setRequestId(String requestId) {
            this.requestId = requestId;
            return this;
        }

        public Builder setDeviceId(String deviceId) {
            this.deviceId = deviceId;
            return this;
        }

        @Override
        public SubmitFormCommand build() {
            SubmitFormCommand command = super.build();
            command.setApiEndpoint(apiEndpoint);
            // The base build has already run by this point and put appState in the parameters only
            // when it was non-null. This check then throws "Parameter appState is null", so no
            // command without it is returned.
            checkNotNull("appState", appState);
            Map<String, Object> params = command.getParams();
            addNotNullParam("appDbId", appDbId, params);
            addNotNullParam("appId", appId, params);
            addNotNullParam("formId", formId, params);

            params.put("userId", userId);
            // Writes the same NewSnappiiRequestor.CODE_VERSION that the base build already put
            // under codeVersion, replacing it with an equal value.
            params.put("codeVersion", NewSnappiiRequestor.CODE_VERSION);

            checkNotNull("userReportType", userReportType);
            // Sends the enum constant's declaration position, e.g. 0 for the first constant, so
            // reordering the UserChosenReportType constants changes what the server receives.
            params.put("userReportType", userReportType.ordinal());

            addNotNullParam("data", data, params);
            params.put("isSubscriber", isSubscriber);
            params.put("appVersion", appVersion);
            addNotNullParam("requestId", requestId, params);
            addNotNullParam("deviceId", deviceId, params);

            // Only true is ever sent; when isProduction is false the key is absent.
            if (isProduction) {
                params.put("production", true);
            }

            return command;
        }

        @Override
        protected SubmitFormCommand createNewCommand() {
            return new SubmitFormCommand();
        }

        @Override
        protected String getAppState() {
            return appState;
        }
    }
}
