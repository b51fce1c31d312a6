/*
 * Stand-in for the Facebook SDK's AccessToken, for running under Robolectric. The current token
 * is kept by FacebookSdk and exists only after a login succeeded.
 */
package com.facebook;

public class AccessToken {
    private final String token;
    private final String userId;

    AccessToken(String token, String userId) {
        this.token = token;
        this.userId = userId;
    }

    public static AccessToken getCurrentAccessToken() {
        return FacebookSdk.sAccessToken;
    }

    public String getToken() {
        return token;
    }

    public String getUserId() {
        return userId;
    }

    /**
     * Fixed; the SDK returns the app's id.
     */
    public String getApplicationId() {
        return "stand-in-app";
    }
}
