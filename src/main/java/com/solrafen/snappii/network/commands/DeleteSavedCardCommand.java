/*
 * Builds a deleteSavedCard request: the builder takes app and user ids up front and the card id
 * and live-mode flag by setter, and build() adds the device type and id read from Utils.
 */
package com.solrafen.snappii.network.commands;

import com.solrafen.snappii.utils.Utils;

import java.util.Map;

public class DeleteSavedCardCommand extends BaseApiRequest {

    @Override
    public String getCommand() {
        return "deleteSavedCard";
    }

    @Override
    public Class getResponseType() {
        return null;
    }

    public static class DeleteSavedCardRequestBuilder extends RequestBuilder<DeleteSavedCardCommand> {
        private String appDbId;
        private String userId;
        private String stripeCardId;
        /**
         * False unless setUseLiveMode(true) is called; it is put on every build.
         */
        private boolean useLiveMode;

        public DeleteSavedCardRequestBuilder(String appDbId, String userId) {
            this.appDbId = appDbId;
            this.userId = userId;
        }

        public DeleteSavedCardRequestBuilder setStripeCardId(String stripeCardId) {
            this.stripeCardId = stripeCardId;
            return this;
        }

        public DeleteSavedCardRequestBuilder setUseLiveMode(boolean useLiveMode) {
            this.useLiveMode = useLiveMode;
            return this;
        }

        @Override
        protected DeleteSavedCardCommand createNewCommand() {
            return new DeleteSavedCardCommand();
        }

        @Override
        public DeleteSavedCardCommand build() {
            DeleteSavedCardCommand command = super.build();
            Map<String, Object> params = command.getParams();
            params.put("appDbId", appDbId);
            params.put("userId", userId);
            // Device values are read from Utils at build time, not from the builder, so this
            // builder cannot override them.
            params.put("deviceType", Utils.getDeviceType());
            params.put("deviceId", Utils.getDeviceId());
            // Put with whatever it holds, which is null when setStripeCardId was never called.
            params.put("stripeCardId", stripeCardId);
            params.put("useLiveMode", useLiveMode);

            return command;
        }

        @Override
        protected String getAppState() {
            return null;
        }
    }
}
