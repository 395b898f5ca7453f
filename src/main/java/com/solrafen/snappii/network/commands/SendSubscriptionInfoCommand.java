/*
 * Describes the "sendSubscriptionInfo" call, which is answered by a SubscriptionInfoResponse.
 * Callers set app, user, purchase, product and device fields on the builder. Build adds them to
 * the shared parameters from RequestBuilder. It rejects the request before returning it if a
 * required string is null or productType was never set.
 */
package com.solrafen.snappii.network.commands;

import com.solrafen.snappii.network.responses.SubscriptionInfoResponse;

import java.util.Map;

public class SendSubscriptionInfoCommand extends BaseApiRequest<SubscriptionInfoResponse> {

    @Override
    public Class<SubscriptionInfoResponse> getResponseType() {
        return SubscriptionInfoResponse.class;
    }

    @Override
    public String getCommand() {
        return "sendSubscriptionInfo";
    }

    public static class SendSubscriptionInfoRequestBuilder extends RequestBuilder<SendSubscriptionInfoCommand> {

        private String appDbId;
        private String userId;
        private String storePurchaseId;
        private String snappiiProductId;
        /**
         * -1 marks "not set"; build refuses it, so a caller must call setProductType with some
         * other value.
         */
        private int productType = -1;
        /**
         * Defaults to 0 and is sent unchecked, so omitting setDeviceType sends 0.
         */
        private int deviceType;
        private String deviceId;
        private String apiEndpoint;

        public SendSubscriptionInfoRequestBuilder(String apiEndpoint) {
            this.apiEndpoint = apiEndpoint;
        }

        public SendSubscriptionInfoRequestBuilder setAppDbId(String appDbId) {
            this.appDbId = appDbId;
            return this;
        }

        public SendSubscriptionInfoRequestBuilder setUserId(String userId) {
            this.userId = userId;
            return this;
        }

        public SendSubscriptionInfoRequestBuilder setStorePurchaseId(String storePurchaseId) {
            this.storePurchaseId = storePurchaseId;
            return this;
        }

        public SendSubscriptionInfoRequestBuilder setSnappiiProductId(String snappiiProductId) {
            this.snappiiProductId = snappiiProductId;
            return this;
        }

        public SendSubscriptionInfoRequestBuilder setProductType(int productType) {
            this.productType = productType;
            return this;
        }

        public SendSubscriptionInfoRequestBuilder setDeviceType(int deviceType) {
            this.deviceType = deviceType;
            return this;
        }

        public SendSubscriptionInfoRequestBuilder setDeviceId(String deviceId) {
            this.deviceId = deviceId;
            return this;
        }

        @Override
        public SendSubscriptionInfoCommand build() {
            SendSubscriptionInfoCommand command = super.build();
            // The endpoint passed to the constructor is attached here, after the base build has
            // created the command.
            command.setApiEndpoint(apiEndpoint);

            Map<String, Object> params = command.getParams();
            // Checks run in this order and stop at the first null with a NullPointerException
            // naming that key; productType is checked last, so a null string is reported before an
            // unset product type.
            addNotNullParam("appDbId", appDbId, params);
            addNotNullParam("userId", userId, params);
            params.put("deviceType", deviceType);
            addNotNullParam("deviceId", deviceId, params);
            addNotNullParam("storePurchaseId", storePurchaseId, params);
            addNotNullParam("snappiiProductId", snappiiProductId, params);
            // Fails with IllegalStateException "Parameter productType is incorrect" while the
            // default -1 is still in place; 0 or any other value passes.
            checkArgument(productType != -1, "productType");
            params.put("productType", productType);

            return command;
        }

        @Override
        protected SendSubscriptionInfoCommand createNewCommand() {
            return new SendSubscriptionInfoCommand();
        }

        @Override
        protected String getAppState() {
            return null;
        }
    }
}
