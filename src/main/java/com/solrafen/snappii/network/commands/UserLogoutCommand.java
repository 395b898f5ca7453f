/*
 * Describes the "logout" call, which is answered by a UserLogoutResponse. The builder adds userId,
 * appId, deviceId and platform to the shared parameters from RequestBuilder and throws if any of
 * the three strings is null.
 */
package com.solrafen.snappii.network.commands;

import com.solrafen.snappii.network.responses.UserLogoutResponse;

import java.util.Map;

public class UserLogoutCommand extends BaseApiRequest<UserLogoutResponse> {

    @Override
    public Class<UserLogoutResponse> getResponseType() {
        return UserLogoutResponse.class;
    }

    @Override
    public String getCommand() {
        return "logout";
    }

    public static class Builder extends RequestBuilder<UserLogoutCommand> {

        private String userId, appId, deviceId;
        /**
         * Defaults to 0 unless setPlatform is called.
         */
        private int platform;
        private String apiEndpoint;

        public Builder(String apiEndpoint) {
            this.apiEndpoint = apiEndpoint;
        }

        public Builder setUserId(String userId) {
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

        public Builder setPlatform(int platform) {
            this.platform = platform;
            return this;
        }

        @Override
        public UserLogoutCommand build() {
            UserLogoutCommand logoutCommand = super.build();
            logoutCommand.setApiEndpoint(apiEndpoint);
            Map<String, Object> params = logoutCommand.getParams();

            // The three strings are checked in order, so the first null one is named in the
            // NullPointerException, e.g. "Parameter userId is null".
            addNotNullParam("userId", userId, params);
            addNotNullParam("appId", appId, params);
            addNotNullParam("deviceId", deviceId, params);
            // Uses the same key as the base build's platform value of 2, so this replaces it;
            // without setPlatform the request carries 0. As an int it is boxed and always passes
            // the null check.
            addNotNullParam("platform", platform, params);

            return logoutCommand;
        }

        @Override
        protected UserLogoutCommand createNewCommand() {
            return new UserLogoutCommand();
        }

        @Override
        protected String getAppState() {
            return null;
        }
    }
}
