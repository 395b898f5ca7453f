/*
 * Describes the "login" call, which is answered by a UserLoginResponse. The builder's appState
 * reaches the request through getAppState in the base build. Build then requires appState and adds
 * email, password, appId and deviceId.
 */
package com.solrafen.snappii.network.commands;

import com.solrafen.snappii.network.responses.UserLoginResponse;

import java.util.Map;

public class UserLoginCommand extends BaseApiRequest<UserLoginResponse> {

    @Override
    public Class<UserLoginResponse> getResponseType() {
        return UserLoginResponse.class;
    }

    @Override
    public String getCommand() {
        return "login";
    }

    public static class Builder extends RequestBuilder<UserLoginCommand> {

        private String appState, email, password, appId, deviceId;
        private String apiEndpoint;

        public Builder(String apiEndpoint) {
            this.apiEndpoint = apiEndpoint;
        }

        public Builder setAppId(String appId) {
            this.appId = appId;
            return this;
        }

        public Builder setEmail(String email) {
            this.email = email;
            return this;
        }

        public Builder setPassword(String password) {
            this.password = password;
            return this;
        }

        public Builder setDeviceId(String deviceId) {
            this.deviceId = deviceId;
            return this;
        }

        public Builder setAppState(String appState) {
            this.appState = appState;
            return this;
        }

        @Override
        public UserLoginCommand build() {
            UserLoginCommand loginCommand = super.build();
            loginCommand.setApiEndpoint(apiEndpoint);
            Map<String, Object> params = loginCommand.getParams();

            // Runs after the base build, which skipped appState if it was null; throwing here
            // means no login command is returned without it.
            checkNotNull("appState", appState);
            // Unlike appState, these four are put without a null check, so an unset one is put as
            // null.
            params.put("email", email);
            params.put("password", password);
            params.put("appId", appId);
            params.put("deviceId", deviceId);

            return loginCommand;
        }

        @Override
        protected UserLoginCommand createNewCommand() {
            return new UserLoginCommand();
        }

        @Override
        protected String getAppState() {
            return appState;
        }
    }
}
