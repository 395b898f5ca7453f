/*
 * Builds a makePayment request: the builder takes app and user ids up front and payment details by
 * setter, and build() writes the required values plus device data from Utils, formats the total to
 * two decimals, then adds each optional string only when it is non-empty. The server key names
 * differ from the setter names for subtotal, tax and shipping.
 */
package com.solrafen.snappii.network.commands;

import com.solrafen.snappii.utils.Utils;

import java.math.BigDecimal;
import java.util.Map;

public class MakePaymentCommand extends BaseApiRequest {

    @Override
    public String getCommand() {
        return "makePayment";
    }

    @Override
    public Class getResponseType() {
        return null;
    }

    public static class MakePaymentRequestBuilder extends RequestBuilder<MakePaymentCommand> {
        private String appDbId;
        private String userId;
        private String itemId;
        /**
         * Must be set before build(): build() calls setScale on it, so a null total throws
         * NullPointerException.
         */
        private BigDecimal totalAmount;
        /**
         * Subtotal, tax and shipping are plain strings passed on as given; only the total is
         * formatted.
         */
        private String subtotal;
        private String taxAmount;
        private String shippingAmount;
        private String shippingAddress;
        private String description;
        private String stripeToken;
        private String stripeCardId;
        private String currency;
        /**
         * False unless setUseLiveMode(true) is called; put on every build.
         */
        private boolean useLiveMode;

        public MakePaymentRequestBuilder(String appDbId, String userId) {
            this.appDbId = appDbId;
            this.userId = userId;
        }

        public MakePaymentRequestBuilder setCurrency(String currency) {
            this.currency = currency;
            return this;
        }

        public MakePaymentRequestBuilder setItemId(String itemId) {
            this.itemId = itemId;
            return this;
        }

        public MakePaymentRequestBuilder setTotalAmount(BigDecimal totalAmount) {
            this.totalAmount = totalAmount;
            return this;
        }

        public MakePaymentRequestBuilder setDescription(String description) {
            this.description = description;
            return this;
        }

        public MakePaymentRequestBuilder setSubtotal(String subtotal) {
            this.subtotal = subtotal;
            return this;
        }

        public MakePaymentRequestBuilder setTax(String taxAmount) {
            this.taxAmount = taxAmount;
            return this;
        }

        public MakePaymentRequestBuilder setShipping(String shippingAmount) {
            this.shippingAmount = shippingAmount;
            return this;
        }

        public MakePaymentRequestBuilder setShippingAddress(String shippingAddress) {
            this.shippingAddress = shippingAddress;
            return this;
        }

        public MakePaymentRequestBuilder setStripeToken(String stripeToken) {
            this.stripeToken = stripeToken;
            return this;
        }

        public MakePaymentRequestBuilder setStripeCardId(String stripeCardId) {
            this.stripeCardId = stripeCardId;
            return this;
        }

        public MakePaymentRequestBuilder setUseLiveMode(boolean useLiveMode) {
            this.useLiveMode = useLiveMode;
            return this;
        }

        @Override
        protected MakePaymentCommand createNewCommand() {
            return new MakePaymentCommand();
        }

        @Override
        public MakePaymentCommand build() {
            MakePaymentCommand command = super.build();
            Map<String, Object> params = command.getParams();
            params.put("appDbId", appDbId);
            params.put("userId", userId);
            params.put("deviceType", Utils.getDeviceType());
            params.put("deviceId", Utils.getDeviceId());
            params.put("itemId", itemId);
            // Rounds to two decimals half up and prints without an exponent, e.g. 12.345 becomes
            // "12.35", 10 becomes "10.00" and 1E+3 becomes "1000.00".
            params.put("totalAmount", totalAmount.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString());
            params.put("description", description);
            params.put("currency", currency);
            // Values above are put on every build; those below are added only when non-null and
            // non-empty, so an empty string and an unset field both leave the key out.
            params.put("useLiveMode", useLiveMode);

            // Token and card id are checked independently, so both are sent when both are set.
            if (stripeToken != null && !stripeToken.isEmpty()) {
                params.put("stripeToken", stripeToken);
            }
            if (stripeCardId != null && !stripeCardId.isEmpty()) {
                params.put("stripeCardId", stripeCardId);
            }
            // The subtotal goes out under subtotalAmount, while setTax and setShipping fill
            // taxAmount and shippingAmount.
            if (subtotal != null && !subtotal.isEmpty()) {
                params.put("subtotalAmount", subtotal);
            }
            if (taxAmount != null && !taxAmount.isEmpty()) {
                params.put("taxAmount", taxAmount);
            }
            if (shippingAmount != null && !shippingAmount.isEmpty()) {
                params.put("shippingAmount", shippingAmount);
            }
            if (shippingAddress != null && !shippingAddress.isEmpty()) {
                params.put("shippingAddress", shippingAddress);
            }

            return command;
        }

        @Override
        protected String getAppState() {
            return null;
        }
    }
}
