package com.solrafen.snappii.config;

import org.apache.commons.lang3.StringUtils;

/**
 * The logged-in user as the server answered the login; ID 0 means nobody is logged in.
 */
public class UserLoginInfo {
    private int ID;
    private String email;
    private String name;
    private String userType;

    public UserLoginInfo() {
    }

    public UserLoginInfo(int id, String email, String name, String userType) {
        this.ID = id;
        this.email = email;
        this.name = name;
        this.userType = userType;
    }

    public int getID() {
        return ID;
    }

    public String getEmail() {
        return email;
    }

    public String getName() {
        return name;
    }

    public String getUserType() {
        return userType;
    }

    public boolean isLoggedIn() {
        // A negative ID also counts as not logged in.
        return ID > 0;
    }

    /**
     * Replaces [userId], [userEmail] and [userName] in the text with the user's values; a null
     * text or user leaves the text as it is.
     */
    public static String replaceUserTags(String text, UserLoginInfo info) {
        if (text == null || info == null) {
            return text;
        }
        // Every occurrence of each tag is replaced. A null email or name becomes "", so "Hi
        // [userName]" with no name gives "Hi ".
        String result = text.replace("[userId]", String.valueOf(info.ID));
        result = result.replace("[userEmail]", StringUtils.defaultString(info.email));
        return result.replace("[userName]", StringUtils.defaultString(info.name));
    }
}
