/*
 * Plain stand-in for the Tencent push SDK's XGPushManager, for running under Robolectric: it
 * registers nothing and logs what it was given (tag "XGPush").
 */
package com.tencent.android.tpush;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

public class XGPushManager {
    private static final String TAG = "XGPush";

    public static void registerPush(Context context, String account) {
        Log.d(TAG, "registerPush account=" + account + " package=" + context.getPackageName());
    }

    public static void onActivityStarted(Activity activity) {
        Log.d(TAG, "onActivityStarted " + activity.getClass().getName());
    }

    public static void onActivityStoped(Activity activity) {
        Log.d(TAG, "onActivityStoped " + activity.getClass().getName());
    }
}
