/*
 * Builds a getAmazonToken request from an app id and device id, both fixed in the builder's
 * constructor and sent unchanged as appDbId and deviceId.
 */
package com.solrafen.snappii.network.commands;

import java.util.Map;

public class GetAmazonTokenCommand extends BaseApiRequest {

    @Override
    public String getCommand() {
        return "getAmazonToken";
    }

    @Override
    public Class getResponseType() {
        return null;
    }

    /**
     * Has no setters; build() adds only the two constructor values to the parameter map of the
     * command super.build() returns.
     */
    public static class Builder extends RequestBuilder<GetAmazonTokenCommand> {
        private String appDbId;
        private String deviceId;

        public Builder(String appDbId, String deviceId) {
            this.appDbId = appDbId;
            this.deviceId = deviceId;
        }

        @Override
        protected GetAmazonTokenCommand createNewCommand() {
            return new GetAmazonTokenCommand();
        }

        @Override
        public GetAmazonTokenCommand build() {
            GetAmazonTokenCommand command = super.build();
            Map<String, Object> params = command.getParams();
            params.put("appDbId", appDbId);
            params.put("deviceId", deviceId);

            return command;
        }

        @Override
        protected String getAppState() {
            return null;
        }
    }
}
