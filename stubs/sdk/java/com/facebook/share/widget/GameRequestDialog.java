/*
 * Stand-in for the Facebook SDK's GameRequestDialog, for running under Robolectric: show logs the
 * recipients (tag "Facebook") and, on the main thread, reports the request as sent to them when a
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

import java.util.ArrayList;
import java.util.List;

public class GameRequestDialog {
    private static int sRequestCount = 0;
    private final Fragment fragment;
    private FacebookCallback<Result> callback;

    public static class Result {
        private final String requestId;
        private final List<String> requestRecipients;

        Result(String requestId, List<String> requestRecipients) {
            this.requestId = requestId;
            this.requestRecipients = requestRecipients;
        }

        public String getRequestId() {
            return requestId;
        }

        public List<String> getRequestRecipients() {
            return requestRecipients;
        }
    }

    public GameRequestDialog(Fragment fragment) {
        this.fragment = fragment;
    }

    public void registerCallback(CallbackManager callbackManager, FacebookCallback<Result> callback) {
        this.callback = callback;
    }

    public void show(GameRequestContent content) {
        // A copy: the caller may clear its list once it is answered.
        final List<String> recipients = new ArrayList<String>(content.getRecipients());
        Log.d("Facebook", "game request from " + fragment.getClass().getName()
                + " actionType=" + content.getActionType() + " data=" + content.getData()
                + " recipients=" + recipients);
        final boolean signedIn = FacebookSdk.isTestUserSet();
        final String requestId = "request-" + (++sRequestCount);
        final FacebookCallback<Result> cb = callback;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (signedIn) {
                    cb.onSuccess(new Result(requestId, recipients));
                } else {
                    cb.onCancel();
                }
            }
        });
    }
}
