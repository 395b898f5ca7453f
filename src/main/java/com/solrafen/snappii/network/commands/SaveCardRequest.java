/*
 * Describes the "saveCard" call. Its builder takes an app database id and a user id up front, and
 * a token and a live-mode flag through setters. Its build adds these, plus a device type and id
 * read from Utils, to the shared parameters without null checks, so any unset string field is put
 * as null.
 */
package com.solrafen.snappii.network.commands;

import com.solrafen.snappii.utils.Utils;

import java.util.Map;

public class SaveCardRequest extends BaseApiRequest {

    @Override
    public Class getResponseType() {
        return null;
    }

    @Override
    public String getCommand() {
        return "saveCard";
    }


    public static class SaveCardRequestBuilder extends RequestBuilder<SaveCardRequest> {

        private String appDbId;
        private String userId;
        private String stripeToken;
        /**
         * Defaults to false unless setUseLiveMode is called.
         */
        private boolean useLiveMode;

        public SaveCardRequestBuilder(String appDbId, String userId) {
            this.appDbId = appDbId;
            this.userId = userId;
        }

        public SaveCardRequestBuilder setStripeToken(String stripeToken) {
            this.stripeToken = stripeToken;
            return this;
        }

        public SaveCardRequestBuilder setUseLiveMode(boolean mode) {
            this.useLiveMode = mode;
            return this;
        }

        @Override
        public SaveCardRequest build() {
            SaveCardRequest request = super.build();

            Map<String, Object> params = request.getParams();
            params.put("appDbId", appDbId);
            params.put("userId", userId);
            // Device type and id are read from Utils when build runs, not stored in the builder.
            params.put("deviceType", Utils.getDeviceType());
            params.put("deviceId", Utils.getDeviceId());
            params.put("stripeToken", stripeToken);
            params.put("useLiveMode", useLiveMode);

            return request;
        }

        @Override
        protected SaveCardRequest createNewCommand() {
            return new SaveCardRequest();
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
