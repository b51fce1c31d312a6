/*
 * Plain stand-in for the Yunva voice chat SDK's YvLoginInit, for running under Robolectric: it
 * starts no voice service and logs what it was given (tag "Yunva").
 */
package com.yunva.im.sdk.lib;

import android.app.Application;
import android.util.Log;

public class YvLoginInit {
    public static void initApplicationOnCreate(Application application, String appId) {
        Log.d("Yunva", "initApplicationOnCreate appId=" + appId + " package=" + application.getPackageName());
    }
}
