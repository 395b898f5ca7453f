/*
 * Builds a forgotPassword request parsed as ResetPasswordResponse: the builder gets the endpoint
 * in its constructor and the app id and email by setter, and build() sets that endpoint on the
 * command before filling the parameters.
 */
package com.solrafen.snappii.network.commands;

import com.solrafen.snappii.network.responses.ResetPasswordResponse;

import java.util.Map;

public class ForgotPasswordCommand extends BaseApiRequest<ResetPasswordResponse> {
    @Override
    public Class<ResetPasswordResponse> getResponseType() {
        return ResetPasswordResponse.class;
    }

    @Override
    public String getCommand() {
        return "forgotPassword";
    }

    public static class Builder extends RequestBuilder<ForgotPasswordCommand> {
        private String appId;
        private String email;
        private String apiEndpoint;

        public Builder(String apiEndpoint) {
            this.apiEndpoint = apiEndpoint;
        }

        public Builder setEmail(String email) {
            this.email = email;
            return this;
        }

        public Builder setAppId(String appId) {
            this.appId = appId;
            return this;
        }

        @Override
        protected ForgotPasswordCommand createNewCommand() {
            return new ForgotPasswordCommand();
        }

        @Override
        public ForgotPasswordCommand build() {
            ForgotPasswordCommand command = super.build();
            // Set on the built command, so each builder instance targets the endpoint it was
            // constructed with.
            command.setApiEndpoint(apiEndpoint);
            Map<String, Object> params = command.getParams();
            // Both values go through addNotNullParam rather than a plain put.
            addNotNullParam("appId", appId, params);
            addNotNullParam("email", email, params);

            return command;
        }

        @Override
        protected String getAppState() {
            return null;
        }
    }
}
