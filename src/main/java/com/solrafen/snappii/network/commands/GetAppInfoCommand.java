/*
 * Builds a getAppInfo request from an app id and user id, adding the client code version held in
 * NewSnappiiRequestor.CODE_VERSION.
 */
package com.solrafen.snappii.network.commands;

import com.solrafen.snappii.network.NewSnappiiRequestor;

import java.util.Map;

public class GetAppInfoCommand extends BaseApiRequest {
    private GetAppInfoCommand() {
    }

    @Override
    public String getCommand() {
        return "getAppInfo";
    }

    @Override
    public Class getResponseType() {
        return null;
    }

    /**
     * Self-typed abstract base so subclasses can add settings; Builder below is the concrete form
     * that binds T to itself.
     */
    public abstract static class BaseGetAppInfoBuilder<T extends BaseGetAppInfoBuilder<T>> extends RequestBuilder<GetAppInfoCommand> {
        private long appId;
        private int userId;

        public BaseGetAppInfoBuilder(long appId, int userId) {
            this.appId = appId;
            this.userId = userId;
        }

        @Override
        protected GetAppInfoCommand createNewCommand() {
            return new GetAppInfoCommand();
        }

        @Override
        public GetAppInfoCommand build() {
            GetAppInfoCommand command = super.build();

            Map<String, Object> params = command.getParams();
            params.put("appDbId", appId);
            params.put("userId", userId);
            // codeVersion is not a builder input; it is read from the constant each time build()
            // runs.
            params.put("codeVersion", NewSnappiiRequestor.CODE_VERSION);

            return command;
        }

        @Override
        protected String getAppState() {
            return null;
        }
    }

    /**
     * Concrete builder that adds nothing but fixes the type parameter so it can be instantiated.
     */
    public static class Builder extends BaseGetAppInfoBuilder<Builder> {
        public Builder(long appId, int userId) {
            super(appId, userId);
        }
    }
}
