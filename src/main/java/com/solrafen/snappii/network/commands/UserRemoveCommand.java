/*
 * Describes the "removeUser" call, which is answered by a UserRemoveResponse; its builder adds
 * only the user id to the shared parameters from RequestBuilder.
 */
package com.solrafen.snappii.network.commands;

import com.solrafen.snappii.network.responses.UserRemoveResponse;

import java.util.Map;

public class UserRemoveCommand extends BaseApiRequest<UserRemoveResponse> {

    @Override
    public Class<UserRemoveResponse> getResponseType() {
        return UserRemoveResponse.class;
    }

    @Override
    public String getCommand() {
        return "removeUser";
    }

    public static class Builder extends RequestBuilder<UserRemoveCommand> {

        /**
         * Defaults to 0 when setUserId is not called.
         */
        private int userId;
        private String apiEndpoint;

        public Builder(String apiEndpoint) {
            this.apiEndpoint = apiEndpoint;
        }

        public Builder setUserId(int userId) {
            this.userId = userId;
            return this;
        }

        @Override
        public UserRemoveCommand build() {
            UserRemoveCommand removeCommand = super.build();
            removeCommand.setApiEndpoint(apiEndpoint);

            Map<String, Object> params = removeCommand.getParams();
            // The int is boxed, so this check always passes and an unset id is sent as 0.
            addNotNullParam("userId", userId, params);

            return removeCommand;
        }

        @Override
        protected UserRemoveCommand createNewCommand() {
            return new UserRemoveCommand();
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
