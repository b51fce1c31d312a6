/*
 * Stand-in for the Facebook SDK's GameRequestDialog, for running under Robolectric: show logs the
 * recipients (tag "Facebook") and, on the main thread, reports the request as sent when a
 * user is signed in on the device (FacebookSdk.setTestUser), else a cancel. Nothing is sent.
 */
package com.facebook.share.widget;

import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.util.Log;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookSdk;
import com.facebook.share.model.GameRequestContent;

public class GameRequestDialog {
    private final Fragment fragment;
    private FacebookCallback<Result> callback;

    /**
     * Empty here; the SDK's Result also carries the request id and recipients.
     */
    public static class Result {
    }

    public GameRequestDialog(Fragment fragment) {
        this.fragment = fragment;
    }

    public void registerCallback(CallbackManager callbackManager, FacebookCallback<Result> callback) {
        this.callback = callback;
    }

    public void show(GameRequestContent content) {
        Log.d("Facebook", "game request from " + fragment.getClass().getName()
                + " actionType=" + content.getActionType() + " data=" + content.getData()
                + " recipients=" + content.getRecipients());
        final boolean signedIn = FacebookSdk.isTestUserSet();
        final FacebookCallback<Result> cb = callback;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (signedIn) {
                    cb.onSuccess(new Result());
                } else {
                    cb.onCancel();
                }
            }
        });
    }
}
