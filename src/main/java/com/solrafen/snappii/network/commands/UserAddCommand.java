/*
 * Describes the "addUser" call, which is answered by a UserLoginResponse, as login and update are.
 * The builder requires appId, deviceId, email and password, and build checks them in that order
 * after filling the shared parameters from RequestBuilder, whose appState comes from this
 * builder's field. A location, when given, becomes latitude and longitude strings. The profile
 * fields are sent only when non-null.
 */
package com.solrafen.snappii.network.commands;

import android.location.Location;

import com.solrafen.snappii.network.responses.UserLoginResponse;

import java.util.Map;

public class UserAddCommand extends BaseApiRequest<UserLoginResponse> {

    @Override
    public Class<UserLoginResponse> getResponseType() {
        return UserLoginResponse.class;
    }

    @Override
    public String getCommand() {
        return "addUser";
    }

    public static class Builder extends RequestBuilder<UserAddCommand> {

        /**
         * appState is not added by this builder's build; it reaches the parameters through
         * getAppState in the base build, which leaves it out when null.
         */
        private String appId, email, password, userName, companyId, deviceId, company, appState, companySize,
                jobTitle, memberId, custom, phoneNumber;

        /**
         * Optional; when null, no latitude or longitude keys are sent.
         */
        private Location location;
        private String apiEndpoint;

        public Builder(String apiEndpoint) {
            this.apiEndpoint = apiEndpoint;
        }

        public Builder setAppId(String appId) {
            this.appId = appId;
            return this;
        }

        public Builder setDeviceId(String deviceId) {
            this.deviceId = deviceId;
            return this;
        }

        public Builder setAppState(String appState) {
            this.appState = appState;
            return this;
        }

        public Builder setEmail(String email) {
            this.email = email;
            return this;
        }

        public Builder setPassword(String password) {
            this.password = password;
            return this;
        }

        public Builder setCompanyId(String companyId) {
            this.companyId = companyId;
            return this;
        }

        public Builder setCompany(String company) {
            this.company = company;
            return this;
        }

        /**
         * Stored as userName but sent under the key name.
         */
        public Builder setUserName(String userName) {
            this.userName = userName;
            return this;
        }

        public Builder setCompanySize(String companySize) {
            this.companySize = companySize;
            return this;
        }

        public Builder setPhoneNumber(String phone) {
            this.phoneNumber = phone;
            return this;
        }

        public Builder setJobTitle(String jobTitle) {
            this.jobTitle = jobTitle;
            return this;
        }

        public Builder setMemberId(String memberId) {
            this.memberId = memberId;
            return this;
        }

        public Builder setCustom(String custom) {
            this.custom = custom;
            return this;
        }

        public Builder setLocation(Location location) {
            this.location = location;
            return this;
        }

        @Override
        public UserAddCommand build() {
            UserAddCommand addCommand = super.build();
            addCommand.setApiEndpoint(apiEndpoint);
            Map<String, Object> params = addCommand.getParams();

            // The first null among these four throws a NullPointerException naming it, e.g.
            // "Parameter email is null", and none of the later parameters are added.
            addNotNullParam("appId", appId, params);
            addNotNullParam("deviceId", deviceId, params);
            addNotNullParam("email", email, params);
            addNotNullParam("password", password, params);

            if (location != null) {
                // Double.toString gives the decimal text form, e.g. 51.5 becomes "51.5", while a
                // very small value such as 0.0001 becomes "1.0E-4".
                String latitude = Double.toString(location.getLatitude());
                String longitude = Double.toString(location.getLongitude());
                params.put("latitude", latitude);
                params.put("longitude", longitude);
            }

            // Each optional field is added only when non-null; an empty string is not null, so it
            // is sent.
            addNullableParam("companyId", companyId, params);
            addNullableParam("company", company, params);
            addNullableParam("name", userName, params);
            addNullableParam("companySize", companySize, params);
            addNullableParam("phoneNumber", phoneNumber, params);
            addNullableParam("jobTitle", jobTitle, params);
            addNullableParam("memberId", memberId, params);
            addNullableParam("custom", custom, params);

            return addCommand;
        }

        @Override
        protected UserAddCommand createNewCommand() {
            return new UserAddCommand();
        }

        @Override
        protected String getAppState() {
            return appState;
        }
    }
}
