/*
 * Process-wide holder of the current UserInfo; each set replaces the previous one, and the getter
 * returns null until the first set.
 */
package com.brivovex.sdk.union.account;

/**
 * Holds the user of the last sign-in.
 */
public class UserManager {
    private static final UserManager instance = new UserManager();
    private UserInfo userInfo;

    public static UserManager getInstance() {
        return instance;
    }

    public UserInfo getUserInfo() {
        return userInfo;
    }

    public void setUserInfo(UserInfo userInfo) {
        this.userInfo = userInfo;
    }
}
