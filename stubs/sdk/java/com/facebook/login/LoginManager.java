/*
 * Stand-in for the Facebook SDK's LoginManager, for running under Robolectric: a login succeeds
 * with the user signed in on the device (FacebookSdk.setTestUser) and is cancelled when there is
 * none. The answer is posted on the main thread.
 */
package com.facebook.login;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookSdk;

import java.util.Collection;

public class LoginManager {
    private static LoginManager sInstance;
    private FacebookCallback<LoginResult> callback;

    public static synchronized LoginManager getInstance() {
        if (sInstance == null) {
            sInstance = new LoginManager();
        }
        return sInstance;
    }

    /**
     * The manager is ignored; unlike the SDK, results never pass through it.
     */
    public void registerCallback(CallbackManager callbackManager, FacebookCallback<LoginResult> callback) {
        this.callback = callback;
    }

    public void logInWithReadPermissions(Activity activity, Collection<String> permissions) {
        Log.d("Facebook", "logInWithReadPermissions " + permissions);
        final AccessToken token = FacebookSdk.logInTestUser();
        final FacebookCallback<LoginResult> cb = callback;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (token != null) {
                    cb.onSuccess(new LoginResult(token));
                } else {
                    cb.onCancel();
                }
            }
        });
    }
}
