/*
 * Describes the "startOAuth" call, which is answered by a StartOAuthResponse. The builder always
 * sends deviceId and userId, and sends the data source and consumer ids only when they are set, on
 * top of the shared parameters from RequestBuilder.
 */
package com.solrafen.snappii.network.commands;

import com.solrafen.snappii.network.responses.StartOAuthResponse;

import java.util.Map;

public class StartOAuthCommand extends BaseApiRequest<StartOAuthResponse> {

    @Override
    public Class<StartOAuthResponse> getResponseType() {
        return StartOAuthResponse.class;
    }

    @Override
    public String getCommand() {
        return "startOAuth";
    }

    public static class Builder extends RequestBuilder<StartOAuthCommand> {

        /**
         * Defaults to 0; as an int it is boxed when passed to addNotNullParam and so passes the
         * null check even when never set.
         */
        private int userId;
        private String deviceId;
        /**
         * A boxed Integer, so that null can mean "not set" and leave the parameter out.
         */
        private Integer dataSourceId;
        private Integer consumerId;
        private String apiEndpoint;

        public Builder(String apiEndpoint) {
            this.apiEndpoint = apiEndpoint;
        }

        public Builder setUserId(int userId) {
            this.userId = userId;
            return this;
        }

        public Builder setDeviceId(String deviceId) {
            this.deviceId = deviceId;
            return this;
        }

        public Builder setDataSourceId(Integer dataSourceId) {
            this.dataSourceId = dataSourceId;
            return this;
        }

        public Builder setConsumerId(Integer consumerId) {
            this.consumerId = consumerId;
            return this;
        }

        @Override
        public StartOAuthCommand build() {
            StartOAuthCommand command = super.build();
            command.setApiEndpoint(apiEndpoint);

            Map<String, Object> params = command.getParams();
            // A null deviceId throws NullPointerException "Parameter deviceId is null" before any
            // of the other three are added.
            addNotNullParam("deviceId", deviceId, params);
            addNotNullParam("userId", userId, params);
            // Sent under the key datasourceId, spelled with a lower-case s, and only when
            // non-null.
            addNullableParam("datasourceId", dataSourceId, params);
            addNullableParam("consumerId", consumerId, params);

            return command;
        }

        @Override
        protected StartOAuthCommand createNewCommand() {
            return new StartOAuthCommand();
        }

        @Override
        protected String getAppState() {
            return null;
        }
    }
}
