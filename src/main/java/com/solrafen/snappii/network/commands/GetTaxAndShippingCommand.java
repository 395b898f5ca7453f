/*
 * Builds a getTaxAndShippingAmount request for an order amount and a destination country and
 * state, adding the device type and id from Utils when build() runs.
 */
package com.solrafen.snappii.network.commands;

import com.solrafen.snappii.utils.Utils;

import java.math.BigDecimal;
import java.util.Map;

public class GetTaxAndShippingCommand extends BaseApiRequest {

    @Override
    public String getCommand() {
        return "getTaxAndShippingAmount";
    }

    @Override
    public Class getResponseType() {
        return null;
    }

    public static class GetTaxAndShippingRequestBuilder extends RequestBuilder<GetTaxAndShippingCommand> {
        private String appDbId;
        /**
         * Held as a BigDecimal; build() puts this object itself into the parameters, without the
         * two-decimal string formatting MakePaymentCommand applies to its total.
         */
        private BigDecimal amount;
        /**
         * Country and state are sent by name, as given, and are null when their setters are not
         * called.
         */
        private String countryName;
        private String stateName;

        public GetTaxAndShippingRequestBuilder(String appDbId) {
            this.appDbId = appDbId;
        }

        public GetTaxAndShippingRequestBuilder setAmount(BigDecimal amount) {
            this.amount = amount;
            return this;
        }

        public GetTaxAndShippingRequestBuilder setCountryName(String countryName) {
            this.countryName = countryName;
            return this;
        }

        public GetTaxAndShippingRequestBuilder setStateName(String stateName) {
            this.stateName = stateName;
            return this;
        }

        @Override
        protected GetTaxAndShippingCommand createNewCommand() {
            return new GetTaxAndShippingCommand();
        }

        @Override
        public GetTaxAndShippingCommand build() {
            GetTaxAndShippingCommand command = super.build();
            Map<String, Object> params = command.getParams();
            // All six values are put without null checks or addNotNullParam, unlike the optional
            // fields of MakePaymentCommand.
            params.put("appDbId", appDbId);
            params.put("deviceType", Utils.getDeviceType());
            params.put("deviceId", Utils.getDeviceId());
            params.put("amount", amount);
            params.put("countryName", countryName);
            params.put("stateName", stateName);

            return command;
        }

        @Override
        protected String getAppState() {
            return null;
        }
    }
}
