/*
 * Stand-in for the Facebook SDK's ShareDialog, for running under Robolectric: show logs the
 * content (tag "Facebook") and, on the main thread, reports a post when a user is signed in on
 * the device (FacebookSdk.setTestUser), else a cancel. Nothing is posted anywhere.
 */
package com.facebook.share.widget;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookSdk;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareLinkContent;

public class ShareDialog {
    private static int sPostCount = 0;
    private final Activity activity;
    private FacebookCallback<Sharer.Result> callback;

    public ShareDialog(Activity activity) {
        this.activity = activity;
    }

    /**
     * Always true, unlike the SDK, which checks that a dialog for this content type can show.
     */
    public static boolean canShow(Class<?> contentType) {
        return true;
    }

    public void registerCallback(CallbackManager callbackManager, FacebookCallback<Sharer.Result> callback) {
        this.callback = callback;
    }

    public void show(ShareLinkContent content) {
        Log.d("Facebook", "share from " + activity.getClass().getName()
                + " title=" + content.getContentTitle()
                + " description=" + content.getContentDescription()
                + " url=" + content.getContentUrl()
                + " image=" + content.getImageUrl());
        final boolean signedIn = FacebookSdk.isTestUserSet();
        final String postId = "post-" + (++sPostCount);
        final FacebookCallback<Sharer.Result> cb = callback;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (signedIn) {
                    cb.onSuccess(new Sharer.Result(postId));
                } else {
                    cb.onCancel();
                }
            }
        });
    }
}
