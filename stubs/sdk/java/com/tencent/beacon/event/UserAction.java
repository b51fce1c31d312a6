/*
 * Plain stand-in for the Tencent Beacon analytics SDK's UserAction, for running under Robolectric:
 * it reports nothing and logs the call (tag "Beacon").
 */
package com.tencent.beacon.event;

import android.content.Context;
import android.util.Log;

public class UserAction {
    public static boolean initUserAction(Context context) {
        Log.d("Beacon", "initUserAction package=" + context.getPackageName());
        return true;
    }
}
