/*
 * Builds an editCard request that updates a saved card's address, expiry and cardholder name. The
 * builder takes the app and user ids in its constructor and every other value through a chained
 * setter, and build() writes all of them, plus the device type and id from Utils, into the
 * command's parameter map.
 */
package com.solrafen.snappii.network.commands;

import com.solrafen.snappii.utils.Utils;

import java.util.Map;

public class EditCardCommand extends BaseApiRequest {

    @Override
    public String getCommand() {
        return "editCard";
    }

    @Override
    public Class getResponseType() {
        return null;
    }

    /**
     * One setter per card field; each stores the value and returns the builder so calls chain, and
     * a later call to the same setter replaces the earlier value.
     */
    public static class EditCardRequestBuilder extends RequestBuilder<EditCardCommand> {
        private String appDbId;
        private String userId;
        private String stripeCardId;
        private String addressCity;
        private String addressCountry;
        private String addressLine1;
        private String addressLine2;
        private String addressState;
        private String addressZip;
        /**
         * Expiry month and year are held as strings and passed on unchanged, with no parsing or
         * range check in this builder.
         */
        private String expirationMonth;
        private String expirationYear;
        private String cardholderName;
        /**
         * Defaults to false, so a request built without setUseLiveMode(true) is sent with
         * useLiveMode false.
         */
        private boolean useLiveMode;

        /**
         * The two ids are taken up front; all other fields stay null until their setters are
         * called.
         */
        public EditCardRequestBuilder(String appDbId, String userId) {
            this.appDbId = appDbId;
            this.userId = userId;
        }

        public EditCardRequestBuilder setStripeCardId(String stripeCardId) {
            this.stripeCardId = stripeCardId;
            return this;
        }

        public EditCardRequestBuilder setAddressCity(String addressCity) {
            this.addressCity = addressCity;
            return this;
        }

        public EditCardRequestBuilder setAddressCountry(String addressCountry) {
            this.addressCountry = addressCountry;
            return this;
        }

        public EditCardRequestBuilder setAddressLine1(String addressLine1) {
            this.addressLine1 = addressLine1;
            return this;
        }

        public EditCardRequestBuilder setAddressLine2(String addressLine2) {
            this.addressLine2 = addressLine2;
            return this;
        }

        public EditCardRequestBuilder setAddressState(String addressState) {
            this.addressState = addressState;
            return this;
        }

        public EditCardRequestBuilder setAddressZip(String addressZip) {
            this.addressZip = addressZip;
            return this;
        }

        public EditCardRequestBuilder setExpirationMonth(String expirationMonth) {
            this.expirationMonth = expirationMonth;
            return this;
        }

        public EditCardRequestBuilder setExpirationYear(String expirationYear) {
            this.expirationYear = expirationYear;
            return this;
        }

        public EditCardRequestBuilder setCardholderName(String cardholderName) {
            this.cardholderName = cardholderName;
            return this;
        }

        public EditCardRequestBuilder setUseLiveMode(boolean useLiveMode) {
            this.useLiveMode = useLiveMode;
            return this;
        }

        @Override
        protected EditCardCommand createNewCommand() {
            return new EditCardCommand();
        }

        @Override
        public EditCardCommand build() {
            EditCardCommand command = super.build();
            Map<String, Object> params = command.getParams();
            params.put("appDbId", appDbId);
            params.put("userId", userId);
            // Device type and id come from Utils when build() runs, not from any builder field.
            params.put("deviceType", Utils.getDeviceType());
            params.put("deviceId", Utils.getDeviceId());
            // From here each field is put with whatever value it holds, null when its setter was
            // never called; none goes through addNotNullParam.
            params.put("stripeCardId", stripeCardId);
            params.put("addressCity", addressCity);
            params.put("addressCountry", addressCountry);
            params.put("addressLine1", addressLine1);
            params.put("addressLine2", addressLine2);
            params.put("addressState", addressState);
            params.put("addressZip", addressZip);
            params.put("expirationMonth", expirationMonth);
            params.put("expirationYear", expirationYear);
            params.put("cardholderName", cardholderName);
            params.put("useLiveMode", useLiveMode);

            return command;
        }

        @Override
        protected String getAppState() {
            return null;
        }
    }
}
