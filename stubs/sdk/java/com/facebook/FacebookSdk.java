/*
 * Stand-in for the Facebook SDK, for running under Robolectric. Nobody is signed in on the device
 * unless a test calls setTestUser. This class holds the whole sign-in state: the device's user,
 * the current access token and the current profile.
 */
package com.facebook;

import android.content.Context;
import android.util.Log;

import org.json.JSONObject;

public final class FacebookSdk {
    static JSONObject sUser;
    static AccessToken sAccessToken;
    static Profile sProfile;

    /**
     * Only logs; the SDK's initialize also reads the app id.
     */
    public static void sdkInitialize(Context context) {
        Log.d("Facebook", "sdkInitialize package=" + context.getPackageName());
    }

    /**
     * TEST-ONLY: signs a user in on the device, given as a graph object such as
     * {"id":"10001","name":"Ann","token_for_business":"biz-10001","invitable_friends":{"data":[...]}}.
     * null signs out. Either way the current token and profile are cleared, so the app has to log
     * in again. App code never calls this.
     */
    public static void setTestUser(JSONObject graphUser) {
        sUser = graphUser;
        logOutCurrentUser();
    }

    /**
     * Stand-in internal, used by the share and game request dialogs: whether a user is signed in
     * on the device.
     */
    public static boolean isTestUserSet() {
        return sUser != null;
    }

    /**
     * Stand-in internal, used by LoginManager: makes the current token and profile from the
     * device's user and returns the token, or returns null when nobody is signed in.
     */
    public static AccessToken logInTestUser() {
        if (sUser == null) {
            return null;
        }
        String id = sUser.optString("id");
        sAccessToken = new AccessToken("token-" + id, id);
        sProfile = new Profile(id, sUser.optString("name"));
        return sAccessToken;
    }

    /**
     * Stand-in internal, used by LoginManager.logOut: clears the current token and profile.
     */
    public static void logOutCurrentUser() {
        sAccessToken = null;
        sProfile = null;
    }
}
