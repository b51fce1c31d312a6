/*
 * Replacement for the Tencent HTTP DNS SDK's MSDKDnsResolver, for running under Robolectric: names
 * are resolved with the system resolver instead of Tencent's HTTP DNS service.
 */
package com.tencent.msdk.dns;

import android.content.Context;
import android.util.Log;

import java.net.InetAddress;
import java.net.UnknownHostException;

public class MSDKDnsResolver {
    private static final String TAG = "MSDKDns";
    private static MSDKDnsResolver sInstance;

    public static synchronized MSDKDnsResolver getInstance() {
        if (sInstance == null) {
            sInstance = new MSDKDnsResolver();
        }
        return sInstance;
    }

    public void init(Context context) {
        Log.d(TAG, "init package=" + context.getPackageName());
    }

    /**
     * Returns the host's address as text, or "0" when the name does not resolve.
     */
    public String getAddrByName(String host) {
        try {
            return InetAddress.getByName(host).getHostAddress();
        } catch (UnknownHostException e) {
            Log.d(TAG, "can't resolve " + host);
            return "0";
        }
    }
}
