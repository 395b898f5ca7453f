/*
 * Builds a getUserCards request for one user of one app, adding the device type and id from Utils
 * and a live-mode flag.
 */
package com.solrafen.snappii.network.commands;

import com.solrafen.snappii.utils.Utils;

import java.util.Map;

public class GetUserCardsCommand extends BaseApiRequest {

    @Override
    public String getCommand() {
        return "getUserCards";
    }

    @Override
    public Class getResponseType() {
        return null;
    }

    public static class GetUserCardsRequestBuilder extends RequestBuilder<GetUserCardsCommand> {
        private String appDbId;
        private String userId;
        /**
         * False unless setUseLiveMode(true) is called; the flag is put either way.
         */
        private boolean useLiveMode;

        /**
         * Both ids are strings here and are put as passed, with no null check.
         */
        public GetUserCardsRequestBuilder(String appDbId, String userId) {
            this.appDbId = appDbId;
            this.userId = userId;
        }

        public GetUserCardsRequestBuilder setUseLiveMode(boolean useLiveMode) {
            this.useLiveMode = useLiveMode;
            return this;
        }

        @Override
        protected GetUserCardsCommand createNewCommand() {
            return new GetUserCardsCommand();
        }

        @Override
        public GetUserCardsCommand build() {
            GetUserCardsCommand command = super.build();
            Map<String, Object> params = command.getParams();
            params.put("appDbId", appDbId);
            params.put("userId", userId);
            // Device values are read from Utils on each build() call rather than stored in the
            // builder.
            params.put("deviceType", Utils.getDeviceType());
            params.put("deviceId", Utils.getDeviceId());
            params.put("useLiveMode", useLiveMode);

            return command;
        }

        @Override
        protected String getAppState() {
            return null;
        }
    }
}
