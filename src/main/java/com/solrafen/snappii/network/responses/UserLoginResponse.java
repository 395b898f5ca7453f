package com.solrafen.snappii.network.responses;

import com.solrafen.snappii.config.UserLoginInfo;

/**
 * The user the server answers a login, sign-up or update with.
 */
public class UserLoginResponse {
    private int id;
    private String email;
    private String name;
    private String userType;

    /**
     * The id is 0 when the answer has no id.
     */
    public UserLoginInfo toUserLoginInfo() {
        return new UserLoginInfo(id, email, name, userType);
    }
}
