package com.solrafen.snappii.network.commands;

import java.util.Map;

public class CustomListOperationCommand extends BaseApiRequest {

    /**
     * Private so instances come only from Builder.createNewCommand.
     */
    private CustomListOperationCommand() {
    }

    @Override
    public String getCommand() {
        return "listCustomOperation";
    }

    @Override
    public Class getResponseType() {
        return null;
    }

    public static class Builder extends RequestBuilder<CustomListOperationCommand> {
        private String operationName;
        private Integer appDbId;
        /**
         * Defaults to -1 and is put unconditionally, so a user never set goes out as userId -1.
         */
        private int userId = -1;
        /**
         * Left at 0 unless set; the condition build() passes to checkArgument is false for 0.
         */
        private int dataSourceId;
        private String deviceId;
        private String setClause;
        private String inputClause;
        private String userInfo;

        public Builder(String operationName) {
            this.operationName = operationName;
        }

        public Builder setUserId(int userId) {
            this.userId = userId;
            return this;
        }

        public Builder setAppDbId(Integer appDbId) {
            this.appDbId = appDbId;
            return this;
        }

        public Builder setDataSourceId(int dataSourceId) {
            this.dataSourceId = dataSourceId;
            return this;
        }

        public Builder setDeviceId(String deviceId) {
            this.deviceId = deviceId;
            return this;
        }

        public Builder setUserInfo(String userInfo) {
            this.userInfo = userInfo;
            return this;
        }

        public Builder setSetClause(String setClause) {
            this.setClause = setClause;
            return this;
        }

        public Builder setInputClause(String inputClause) {
            this.inputClause = inputClause;
            return this;
        }

        @Override
        protected CustomListOperationCommand createNewCommand() {
            return new CustomListOperationCommand();
        }

        @Override
        public CustomListOperationCommand build() {
            CustomListOperationCommand command = super.build();
            Map<String, Object> params = command.getParams();
            // Nullable values go through addNotNullParam while userId and datasourceId are put
            // directly; two keys differ from the field names, datasourceId with a lowercase s and
            // info for userInfo.
            addNotNullParam("operation", operationName, params);
            addNotNullParam("appDbId", appDbId, params);
            params.put("userId", userId);
            checkArgument(dataSourceId != 0, "datasourceId");
            params.put("datasourceId", dataSourceId);
            addNotNullParam("deviceId", deviceId, params);
            addNotNullParam("setClause", setClause, params);
            addNotNullParam("inputClause", inputClause, params);
            addNotNullParam("info", userInfo, params);

            return command;
        }

        @Override
        protected String getAppState() {
            return null;
        }
    }
}
