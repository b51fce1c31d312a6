/*
 * Stand-in for the Facebook SDK's GraphRequest, for running under Robolectric: a /me request made
 * with the current token answers with a copy of the signed-in user's graph object; any other
 * token gets a null object. Nothing goes to the network.
 */
package com.facebook;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

public class GraphRequest {
    public interface GraphJSONObjectCallback {
        void onCompleted(JSONObject object, GraphResponse response);
    }

    private final AccessToken accessToken;
    private final GraphJSONObjectCallback callback;
    private Bundle parameters;

    private GraphRequest(AccessToken accessToken, GraphJSONObjectCallback callback) {
        this.accessToken = accessToken;
        this.callback = callback;
    }

    public static GraphRequest newMeRequest(AccessToken accessToken, GraphJSONObjectCallback callback) {
        return new GraphRequest(accessToken, callback);
    }

    public void setParameters(Bundle parameters) {
        this.parameters = parameters;
    }

    /**
     * Returns no task, unlike the SDK; parameters are only logged and the whole user object is
     * answered.
     */
    public void executeAsync() {
        JSONObject object = null;
        if (accessToken != null && accessToken == FacebookSdk.sAccessToken && FacebookSdk.sUser != null) {
            try {
                object = new JSONObject(FacebookSdk.sUser.toString());
            } catch (JSONException e) {
                throw new FacebookException(e.getMessage());
            }
        }
        Log.d("Facebook", "GET /me parameters=" + parameters + " found=" + (object != null));
        final JSONObject result = object;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onCompleted(result, new GraphResponse());
            }
        });
    }
}
