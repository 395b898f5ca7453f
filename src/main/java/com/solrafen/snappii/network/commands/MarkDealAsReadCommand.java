/*
 * Describes the "markDealAsRead" API call, which expects a SuccessResponse, along with a builder
 * that sends it to the endpoint passed to its constructor. The builder's build first takes the
 * shared parameters from RequestBuilder.build. It then adds appId, dealId and deviceId, each of
 * which must be non-null, and userId.
 */
package com.solrafen.snappii.network.commands;

import com.solrafen.snappii.network.responses.SuccessResponse;

import java.util.Map;

public class MarkDealAsReadCommand extends BaseApiRequest<SuccessResponse> {

    @Override
    public Class<SuccessResponse> getResponseType() {
        return SuccessResponse.class;
    }

    @Override
    public String getCommand() {
        return "markDealAsRead";
    }

    public static class Builder extends RequestBuilder<MarkDealAsReadCommand> {

        private String dealId;
        /**
         * Left at -1 when setUserId is never called; build sends the value unchecked, so -1 goes
         * out as the user id.
         */
        private int userId = -1;
        private String appId;
        private String deviceId;
        private String apiEndpoint;

        public Builder(String apiEndpoint) {
            this.apiEndpoint = apiEndpoint;
        }

        public Builder setDealId(String dealId) {
            this.dealId = dealId;
            return this;
        }

        public Builder setUserId(int userId) {
            this.userId = userId;
            return this;
        }

        public Builder setAppId(String appId) {
            this.appId = appId;
            return this;
        }

        public Builder setDeviceId(String deviceId) {
            this.deviceId = deviceId;
            return this;
        }

        @Override
        public MarkDealAsReadCommand build() {
            // Must come first: the base build creates the command and fills cmd, platform, format
            // and the other shared parameters that the lines below add to.
            MarkDealAsReadCommand command = super.build();
            command.setApiEndpoint(apiEndpoint);
            Map<String, Object> params = command.getParams();
            // Checked in this order, so when several are unset the first null among appId, dealId
            // and deviceId is named in the NullPointerException, e.g. "Parameter appId is null".
            addNotNullParam("appId", appId, params);
            addNotNullParam("dealId", dealId, params);
            addNotNullParam("deviceId", deviceId, params);
            params.put("userId", userId);

            return command;
        }

        @Override
        protected MarkDealAsReadCommand createNewCommand() {
            return new MarkDealAsReadCommand();
        }

        /**
         * Returning null makes the base build leave the appState parameter out.
         */
        @Override
        protected String getAppState() {
            return null;
        }
    }
}
