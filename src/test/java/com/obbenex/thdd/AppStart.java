package com.obbenex.thdd;

import android.os.Looper;

import com.obbenex.unitygame.AndroidClass;
import com.obbenex.unitygame.LaunchedApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import static org.robolectric.Shadows.shadowOf;

/**
 * The README's start: launches the app in Robolectric with the platform server stand-in, then
 * calls AndroidClass.Login as the game would, and prints what the app sent to the Unity stand-in
 * and to the server. Not a test: surefire runs it only when named (-Dtest=AppStart).
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void start() throws Exception {
        // Sends Android Log output to stdout so the app's logs print with the rest.
        ShadowLog.stream = System.out;
        LaunchedApp.launch();
        System.out.println("---- launcher started; the game calls AndroidClass.Login()");
        AndroidClass.Login();
        LaunchedApp.idleUntil(() -> LaunchedApp.unityMessages().contains("login"));
        // Runs timed work, such as the logo's 3 s removal, before printing.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(3));
        System.out.println("---- the game received:");
        for (String message : LaunchedApp.unityMessages()) {
            System.out.println("  " + message);
        }
        System.out.println("---- the platform and info servers received:");
        System.out.print(LaunchedApp.server.log());
    }
}
