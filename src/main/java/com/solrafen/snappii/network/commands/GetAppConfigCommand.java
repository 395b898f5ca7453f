/*
 * Builds a getAppConfigExt request from an app id plus an optional device id and type, using an
 * abstract, self-typed builder so subclasses keep their own type through chained setters.
 */
package com.solrafen.snappii.network.commands;

import java.util.Map;

public class GetAppConfigCommand extends BaseApiRequest {
    /**
     * Private, so only the builder creates instances.
     */
    private GetAppConfigCommand() {
    }

    @Override
    public String getCommand() {
        return "getAppConfigExt";
    }

    @Override
    public Class getResponseType() {
        return null;
    }

    public abstract static class Builder<T extends Builder<T>> extends RequestBuilder<GetAppConfigCommand> {
        private long appId;
        private String deviceId;
        private int deviceType;

        public Builder(long appId) {
            this.appId = appId;
        }

        /**
         * Subclasses return themselves here, which lets setDeviceType and setDeviceId return the
         * subclass type T.
         */
        public abstract T getThis();

        public T setDeviceType(int deviceType) {
            this.deviceType = deviceType;
            return getThis();
        }

        public T setDeviceId(String deviceId) {
            this.deviceId = deviceId;
            return getThis();
        }

        @Override
        protected GetAppConfigCommand createNewCommand() {
            return new GetAppConfigCommand();
        }

        @Override
        public GetAppConfigCommand build() {
            GetAppConfigCommand command = super.build();

            Map<String, Object> params = command.getParams();
            // The long appId is sent under appDbId; deviceType is put on every build, as 0 when
            // unset.
            params.put("appDbId", appId);
            addNotNullParam("deviceId", deviceId, params);
            params.put("deviceType", deviceType);

            return command;
        }

        @Override
        protected String getAppState() {
            return null;
        }
    }
}
