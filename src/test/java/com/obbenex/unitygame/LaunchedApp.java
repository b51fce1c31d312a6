package com.obbenex.unitygame;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.util.Log;

import cc.sylerel.framework.AkSDKConfig;
import cc.sylerel.framework.bean.AkRoleParam;
import cc.sylerel.framework.floatview.FloatManager;

import com.bluepay.pay.BluePay;
import com.facebook.FacebookSdk;
import com.obbenex.stubs.server.PlatformServer;
import com.obbenex.thdd.UnityPlayerNativeActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

/**
 * Starts the app as a device would (application, then the launcher activity) with the platform
 * server stand-in running, after putting back the state that earlier tests left.
 */
public class LaunchedApp {
    /**
     * One server for the whole test JVM. launch() resets it for each test.
     */
    public static final PlatformServer server = PlatformServer.start();

    public static ActivityController<UnityPlayerNativeActivity> launch() {
        server.reset();
        // Points the app's info posts at the local server.
        SDKClass.m_strPostURL = server.url() + "/info";
        SDKClass.toast = null;
        // Cached data path, GUID and expansion file are static. Clearing them makes each test read
        // its own files.
        AndroidClass.m_strDataPath = null;
        AndroidClass.m_strDeviceGUID = null;
        AndroidClass.m_expansionFile = null;
        AndroidClass.bRequestObb = false;
        AkSDKConfig.getInstance().setUserData(null);
        AkSDKConfig.onEnterRoleInfo = new AkRoleParam();
        // Undoes FloatManagerTest, which removes the ball and sets setFloatClose(false).
        FloatManager.getInstance().closeFloat();
        FloatManager.getInstance().setFloatClose(true);
        FacebookSdk.setTestUser(null);
        // Back to 404 (unpaid) in case a test set another code.
        BluePay.setResultCodeForTest(404);
        return Robolectric.buildActivity(UnityPlayerNativeActivity.class).setup();
    }

    /** Runs the main looper until the condition holds (background HTTP answers come back there). */
    public static void idleUntil(Callable<Boolean> condition) throws Exception {
        // Fails after 10 s. Each pass sleeps 20 ms so background threads can post, then runs what
        // they posted on the main looper.
        long end = System.currentTimeMillis() + 10000;
        while (!condition.call()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** What the game received through UnityPlayer.UnitySendMessage, in order. */
    public static List<String> unityMessages() {
        List<String> messages = new ArrayList<String>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Unity")) {
            // Only DEBUG lines with this prefix are messages to the game. Other "Unity" log lines
            // are skipped.
            if (item.type == Log.DEBUG && item.msg.startsWith("Main Camera.OnPlatformMessage: ")) {
                messages.add(item.msg.substring("Main Camera.OnPlatformMessage: ".length()));
            }
        }
        return messages;
    }
}
