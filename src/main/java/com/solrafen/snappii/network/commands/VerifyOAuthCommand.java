/*
 * Describes the "verifyOAuth" call, which is answered by a VerifyOAuthResponse. The builder
 * requires a data source id and a device id and always sends userId, on top of the shared
 * parameters from RequestBuilder.
 */
package com.solrafen.snappii.network.commands;

import com.solrafen.snappii.network.responses.VerifyOAuthResponse;

import java.util.Map;

public class VerifyOAuthCommand extends BaseApiRequest<VerifyOAuthResponse> {

    @Override
    public Class<VerifyOAuthResponse> getResponseType() {
        return VerifyOAuthResponse.class;
    }

    @Override
    public String getCommand() {
        return "verifyOAuth";
    }

    public static class Builder extends RequestBuilder<VerifyOAuthCommand> {

        /**
         * -1 when setUserId is never called, and sent as is.
         */
        private int userId = -1;
        /**
         * A boxed Integer so that null can mean unset; unlike in StartOAuthCommand it is required
         * here and is sent under the key dataSourceId.
         */
        private Integer dataSourceId;
        private String deviceId;
        private String apiEndpoint;

        public Builder(String apiEndpoint) {
            this.apiEndpoint = apiEndpoint;
        }

        public Builder setDataSourceId(Integer dataSourceId) {
            this.dataSourceId = dataSourceId;
            return this;
        }

        public Builder setUserId(int userId) {
            this.userId = userId;
            return this;
        }

        public Builder setDeviceId(String deviceId) {
            this.deviceId = deviceId;
            return this;
        }

        @Override
        public VerifyOAuthCommand build() {
            VerifyOAuthCommand command = super.build();
            command.setApiEndpoint(apiEndpoint);

            Map<String, Object> params = command.getParams();
            // A null id throws NullPointerException "Parameter dataSourceId is null" before userId
            // and deviceId are added.
            addNotNullParam("dataSourceId", dataSourceId, params);
            params.put("userId", userId);
            addNotNullParam("deviceId", deviceId, params);

            return command;
        }

        @Override
        protected VerifyOAuthCommand createNewCommand() {
            return new VerifyOAuthCommand();
        }

        @Override
        protected String getAppState() {
            // Returning null makes the base build leave the appState parameter out.
            return null;
        }
    }
}
