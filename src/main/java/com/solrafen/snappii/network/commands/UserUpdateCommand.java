/*
 * Describes the "updateUser" call, which is answered by a UserLoginResponse. The builder requires
 * newEmail and newName and always sends userId. It adds the optional fields only when non-null,
 * all on top of the shared parameters from RequestBuilder.
 */
package com.solrafen.snappii.network.commands;

import com.solrafen.snappii.network.responses.UserLoginResponse;

import java.util.Map;

public class UserUpdateCommand extends BaseApiRequest<UserLoginResponse> {

    @Override
    public Class<UserLoginResponse> getResponseType() {
        return UserLoginResponse.class;
    }

    @Override
    public String getCommand() {
        return "updateUser";
    }

    public static class Builder extends RequestBuilder<UserUpdateCommand> {

        /**
         * Defaults to 0; because it is boxed for addNotNullParam, it passes the check, and 0 is
         * sent if it is never set.
         */
        private int userId;
        private String company, companySize, newEmail, phone, newName, newPassword, oldPassword;
        private String apiEndpoint;

        public Builder(String apiEndpoint) {
            this.apiEndpoint = apiEndpoint;
        }

        public Builder setUserId(int userId) {
            this.userId = userId;
            return this;
        }

        public Builder setNewEmail(String newEmail) {
            this.newEmail = newEmail;
            return this;
        }

        public Builder setNewName(String newName) {
            this.newName = newName;
            return this;
        }

        public Builder setNewPassword(String newPassword) {
            this.newPassword = newPassword;
            return this;
        }

        public Builder setOldPassword(String oldPassword) {
            this.oldPassword = oldPassword;
            return this;
        }

        @Override
        public UserUpdateCommand build() {
            UserUpdateCommand updateCommand = super.build();
            updateCommand.setApiEndpoint(apiEndpoint);
            Map<String, Object> params = updateCommand.getParams();

            addNotNullParam("userId", userId, params);
            // Checked before newName, so when both are unset the exception names newEmail.
            addNotNullParam("newEmail", newEmail, params);
            addNullableParam("phone", phone, params);
            addNullableParam("company", company, params);
            addNullableParam("companySize", companySize, params);
            addNotNullParam("newName", newName, params);
            // Both password fields are optional; when either is null its key is left out.
            addNullableParam("newPassword", newPassword, params);
            addNullableParam("oldPassword", oldPassword, params);

            return updateCommand;
        }

        @Override
        protected UserUpdateCommand createNewCommand() {
            return new UserUpdateCommand();
        }

        @Override
        protected String getAppState() {
            return null;
        }
    }
}
