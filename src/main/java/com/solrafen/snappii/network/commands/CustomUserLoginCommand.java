/*
 * Builds a customLogin request whose response is parsed as UserLoginResponse. Login and password
 * are kept in a map that build() serializes into one JSON string sent as setClause, while the
 * other values become separate parameters. The endpoint given to the constructor is set on the
 * command, and the app state is both checked and exposed through getAppState.
 */
package com.solrafen.snappii.network.commands;

import com.solrafen.snappii.network.responses.UserLoginResponse;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class CustomUserLoginCommand extends BaseApiRequest<UserLoginResponse> {

    @Override
    public Class<UserLoginResponse> getResponseType() {
        return UserLoginResponse.class;
    }

    @Override
    public String getCommand() {
        return "customLogin";
    }

    public static class Builder extends RequestBuilder<CustomUserLoginCommand> {
        /**
         * Holds only the login and password keys; calling either setter again replaces that key's
         * value.
         */
        private Map<String, String> fieldMap = new HashMap<>();
        private String operation;
        private String consumerId;
        private String appDbId;
        private String deviceId;
        private String appState;
        private String apiEndpoint;

        public Builder(String apiEndpoint) {
            this.apiEndpoint = apiEndpoint;
        }

        public Builder setLogin(String login) {
            fieldMap.put("login", login);
            return this;
        }

        public Builder setPassword(String password) {
            fieldMap.put("password", password);
            return this;
        }

        public Builder setAppDbId(String appDbId) {
            this.appDbId = appDbId;
            return this;
        }

        public Builder setDeviceId(String deviceId) {
            this.deviceId = deviceId;
            return this;
        }

        public Builder setOperation(String operation) {
            this.operation = operation;
            return this;
        }

        public Builder setConsumerId(String consumerId) {
            this.consumerId = consumerId;
            return this;
        }

        public Builder setAppState(String appState) {
            this.appState = appState;
            return this;
        }

        @Override
        protected CustomUserLoginCommand createNewCommand() {
            return new CustomUserLoginCommand();
        }

        @Override
        protected String getAppState() {
            return appState;
        }

        @Override
        public CustomUserLoginCommand build() {
            // Serialized before super.build(), e.g. login a and password b become one JSON object
            // string holding those two keys.
            JSONObject setClauseJsonObject = new JSONObject(fieldMap);

            CustomUserLoginCommand command = super.build();
            command.setApiEndpoint(apiEndpoint);
            // appState is the only value checked here; operation, consumerId, appDbId and deviceId
            // are put without a check or addNotNullParam routing.
            checkNotNull("appState", appState);
            Map<String, Object> params = command.getParams();
            params.put("operation", operation);
            params.put("consumerId", consumerId);
            params.put("appDbId", appDbId);
            params.put("deviceId", deviceId);
            params.put("setClause", setClauseJsonObject.toString());

            return command;
        }
    }
}
