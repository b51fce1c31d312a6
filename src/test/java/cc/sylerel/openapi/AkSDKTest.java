/*
 * Checks guest login as the game sees it. The first Login makes one visitors/login request and
 * sends the game a cached JSON user. A second Login keeps the same uid, and Logout clears the user
 * and tells the game to sign in again. It also checks that an unreachable login host yields
 * "loginfailed" without "login", and that back press reaches the game only when the SDK runs the
 * exit.
 */
package cc.sylerel.openapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import cc.sylerel.framework.AkSDKConfig;
import cc.sylerel.framework.facebookinvite.FacebookContent;

import com.obbenex.unitygame.AndroidClass;
import com.obbenex.unitygame.LaunchedApp;

import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AkSDKTest {

    @Test
    public void loginSendsTheSignedInUserToTheGameThenLogoutAsksForANewOne() throws Exception {
        LaunchedApp.launch();
        assertEquals("true", AndroidClass.Login());
        LaunchedApp.idleUntil(() -> LaunchedApp.unityMessages().contains("login"));

        List<String> messages = LaunchedApp.unityMessages();
        // Login gives the game two messages: the "cachejson:" payload first, then the "login" that
        // the wait above watched for.
        assertEquals(2, messages.size());
        assertTrue(messages.get(0).startsWith("cachejson:"));
        JSONObject login = new JSONObject(messages.get(0).substring("cachejson:".length())).getJSONObject("dataJson");
        String uid = login.getString("uid");
        assertEquals(1, LaunchedApp.server.requests("/visitors/login").size());
        assertEquals(AkSDKConfig.getInstance().getUserData().getUid(), uid);
        assertEquals("guest_" + uid, login.getString("account"));
        assertFalse(login.getString("token").isEmpty());

        // The same device signs in to the same account.
        AndroidClass.Login();
        // The second login adds two more messages, so the wait is for four in all. This puts
        // Logout's "relogin" and "switchaccount" at indexes 4 and 5.
        LaunchedApp.idleUntil(() -> LaunchedApp.unityMessages().size() == 4);
        assertEquals(uid, AkSDK.getInstance().getUserData().getUid());

        AndroidClass.Logout();
        assertNull(AkSDK.getInstance().getUserData());
        assertEquals(Arrays.asList("relogin", "switchaccount"), LaunchedApp.unityMessages().subList(4, 6));
    }

    @Test
    public void loginThatCannotReachThePlatformFails() throws Exception {
        LaunchedApp.launch();
        String host = FacebookContent.GUEST_HOST;
        // Points the static login host at loopback port 1 so the request cannot reach the
        // platform. The finally block restores it, because every later test shares the field.
        FacebookContent.GUEST_HOST = "http://127.0.0.1:1/visitors/login";
        try {
            AndroidClass.Login();
            LaunchedApp.idleUntil(() -> LaunchedApp.unityMessages().contains("loginfailed"));
        } finally {
            FacebookContent.GUEST_HOST = host;
        }
        assertNull(AkSDK.getInstance().getUserData());
        assertFalse(LaunchedApp.unityMessages().contains("login"));
    }

    @Test
    public void backPressGoesToTheGameOnlyWhenTheSdkRunsTheExit() {
        LaunchedApp.launch();
        // When the game runs its own exit, onBackPressed returns false and sends the game nothing.
        AkSDK.getInstance().setIsCpExitGame(false);
        assertFalse(AkSDK.getInstance().onBackPressed());
        assertTrue(LaunchedApp.unityMessages().isEmpty());

        AkSDK.getInstance().setIsCpExitGame(true);
        assertTrue(AkSDK.getInstance().onBackPressed());
        assertEquals(Arrays.asList("exitgame"), LaunchedApp.unityMessages());
    }
}
