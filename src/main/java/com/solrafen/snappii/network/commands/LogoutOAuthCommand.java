/*
 * Builds a logoutOAuth request parsed as UserLogoutResponse: the builder takes the endpoint in its
 * constructor, sets it on the command in build(), and adds consumerId and datasourceId only when
 * they carry a value.
 */
package com.solrafen.snappii.network.commands;

import com.solrafen.snappii.network.responses.UserLogoutResponse;

import java.util.Map;

import org.apache.commons.lang3.StringUtils;

public class LogoutOAuthCommand extends BaseApiRequest<UserLogoutResponse> {
    @Override
    public Class<UserLogoutResponse> getResponseType() {
        return UserLogoutResponse.class;
    }

    @Override
    public String getCommand() {
        return "logoutOAuth";
    }

    public static class Builder<T extends Builder> extends RequestBuilder<LogoutOAuthCommand> {
        /**
         * Left at 0 when setUserId is not called, and boxed in build(), so it is never null when
         * given to addNotNullParam.
         */
        private int userId;
        private String consumerId;
        /**
         * Integer so that null can mean not set; the setter takes an int, so any call, even with
         * 0, makes it non-null and it is then added.
         */
        private Integer datasourceId;
        private String deviceId;
        private String apiEndpoint;

        public Builder(String apiEndpoint) {
            this.apiEndpoint = apiEndpoint;
        }

        public Builder setUserId(int userId) {
            this.userId = userId;
            return this;
        }

        public Builder setConsumerId(String consumerId) {
            this.consumerId = consumerId;
            return this;
        }

        public Builder setDeviceId(String deviceId) {
            this.deviceId = deviceId;
            return this;
        }

        public Builder setDatasourceId(int datasourceId) {
            this.datasourceId = datasourceId;
            return this;
        }

        @Override
        protected LogoutOAuthCommand createNewCommand() {
            return new LogoutOAuthCommand();
        }

        @Override
        public LogoutOAuthCommand build() {
            LogoutOAuthCommand command = super.build();
            command.setApiEndpoint(apiEndpoint);
            Map<String, Object> params = command.getParams();
            addNotNullParam("userId", userId, params);
            // Skipped when consumerId is null, empty or only whitespace such as "  ";
            // StringUtils.isNotBlank is false for all three.
            if (StringUtils.isNotBlank(consumerId)) {
                addNotNullParam("consumerId", consumerId, params);
            }
            if (datasourceId != null) {
                addNotNullParam("datasourceId", datasourceId, params);
            }
            addNotNullParam("deviceId", deviceId, params);

            return command;
        }

        @Override
        protected String getAppState() {
            return null;
        }
    }
}
