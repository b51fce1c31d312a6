/*
 * Stand-in for the BluePay billing SDK's Client, for running under Robolectric: init answers
 * "200" (ready) on the main thread; no billing service is contacted.
 */
package com.bluepay.pay;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.bluepay.interfaceClass.BlueInitCallback;

public class Client {
    public static void init(Context context, final BlueInitCallback callback) {
        Log.d("BluePay", "init " + context.getClass().getName());
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.initComplete("200", "BluePay stand-in ready; it takes no payments");
            }
        });
    }

    public static void exit() {
        Log.d("BluePay", "exit");
    }
}
