/*
 * Immutable pair of a user id and an access token, both set once in the constructor and only read
 * afterwards; null is accepted for either.
 */
package com.brivovex.sdk.union.account;

/**
 * The signed-in user.
 */
public class UserInfo {
    private final String uid;
    private final String accessToken;

    public UserInfo(String uid, String accessToken) {
        this.uid = uid;
        this.accessToken = accessToken;
    }

    public String getUid() {
        return uid;
    }

    public String getAccessToken() {
        return accessToken;
    }
}
