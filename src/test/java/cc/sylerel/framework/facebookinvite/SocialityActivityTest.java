/*
 * Robolectric tests cover the Facebook invite screen and the share calls. Each screen test
 * launches the app, signs in and sets the device's Facebook user with FacebookSdk.setTestUser. It
 * then calls AndroidClass.Invit and builds SocialityActivity from the intent the launcher started,
 * waiting until the index answer fills the invite count. Server traffic is checked through
 * LaunchedApp.server's recorded forms, and Facebook calls through the Facebook log tag. With a
 * null test user, Invit opens nothing.
 */
package cc.sylerel.framework.facebookinvite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import cc.sylerel.framework.util.ResourcesUtil;
import cc.sylerel.openapi.AkSDK;

import com.facebook.FacebookSdk;
import com.obbenex.unitygame.AndroidClass;
import com.obbenex.unitygame.LaunchedApp;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

/** Invit opens the Facebook invite screen; its friend tab, reward tab and share; Share's answers. */
@RunWith(RobolectricTestRunner.class)
public class SocialityActivityTest {
    /**
     * The Facebook id the screen should send as partner_uid.
     */
    private static final String FB_UID = "100000000000001";

    private static JSONObject user() throws Exception {
        // Lenient JSON with unquoted keys and single quotes, which org.json accepts. It holds the
        // user Ann, business id biz-1 and two invitable friends, f1 and f2.
        return new JSONObject("{id:'" + FB_UID + "',name:'Ann',token_for_business:'biz-1',"
                + "invitable_friends:{data:[{id:'f1',name:'Bob',picture:{data:{url:'u1'}}},"
                + "{id:'f2',name:'Cy',picture:{data:{url:'u2'}}}]}}");
    }

    /** Launches, signs the SDK user in, sets the device's Facebook user and calls Invit; returns the launcher. */
    private static Activity invit(JSONObject fbUser) throws Exception {
        Activity launcher = LaunchedApp.launch().get();
        AndroidClass.Login();
        LaunchedApp.idleUntil(() -> LaunchedApp.unityMessages().contains("login"));
        FacebookSdk.setTestUser(fbUser);
        // Invit answers "true" even when no screen opens, as invitSignedOutOpensNothing shows.
        assertEquals("true", AndroidClass.Invit());
        return launcher;
    }

    private static SocialityActivity open() throws Exception {
        return opened(invit(user()));
    }

    /** The invite screen that the launcher started, once the server's index answer is shown. */
    private static SocialityActivity opened(Activity launcher) throws Exception {
        // The screen starts only after background work, so this waits until the launcher has
        // started something.
        LaunchedApp.idleUntil(() -> shadowOf(launcher).peekNextStartedActivity() != null);
        Intent intent = shadowOf(launcher).getNextStartedActivity();
        assertEquals(SocialityActivity.class.getName(), intent.getComponent().getClassName());
        SocialityActivity a = Robolectric.buildActivity(SocialityActivity.class, intent).setup().get();
        // A non-empty invite count shows that the index answer has been applied.
        LaunchedApp.idleUntil(() -> text(a, "already_invite_textview").length() > 0);
        return a;
    }

    private static <T extends View> T view(Activity a, String name) {
        return a.findViewById(ResourcesUtil.getViewID(a, name));
    }

    private static String text(Activity a, String name) {
        return ((TextView) view(a, name)).getText().toString();
    }

    private static String string(Activity a, String name) {
        return a.getString(ResourcesUtil.getStringId(a, name));
    }

    private static void tap(View v) throws Exception {
        // Waiting 550 ms before every tap keeps taps made in a row more than half a second apart.
        Thread.sleep(550);
        v.performClick();
    }

    private static String dialogText() {
        Dialog d = ShadowDialog.getLatestDialog();
        // Null while no dialog is showing, so idleUntil can wait for one; a showing dialog must
        // have a dialog_content text view.
        return d == null || !d.isShowing() ? null
                : ((TextView) d.findViewById(ResourcesUtil.getViewID(d.getContext(), "dialog_content"))).getText().toString();
    }

    /**
     * Substring match against everything logged under the Facebook tag.
     */
    private static boolean facebookLogged(String part) {
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Facebook")) {
            if (item.msg.contains(part)) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void invitOpensScreenWithServerState() throws Exception {
        Activity launcher = invit(user());
        SocialityActivity a = opened(launcher);
        List<Map<String, String>> logins = LaunchedApp.server.requests("/fb/inviteLogin");
        // One inviteLogin per Invit, carrying the Facebook id.
        assertEquals(1, logins.size());
        assertEquals(FB_UID, logins.get(0).get("partner_uid"));
        // The server reports 3 invites in this setup.
        assertTrue(text(a, "already_invite_textview"), text(a, "already_invite_textview").contains("3"));
        assertEquals(string(a, "dkmglobal_facebookinvite_sociality_share_txt"), text(a, "share_and_receive_tv"));
        assertEquals(FB_UID, LaunchedApp.server.requests("/fb/index").get(0).get("partner_uid"));
        // The index request carries both the Facebook id and the user's business id.
        assertEquals("biz-1", LaunchedApp.server.requests("/fb/index").get(0).get("business_uid"));
        assertTrue(ShadowToast.showedToast(string(a, "dkmglobal_sociality_already_bind_tips")));
        // Another Facebook account on the same game account is not bound and is told to use the bound one
        FacebookSdk.setTestUser(user().put("id", "100000000000002"));
        assertEquals("true", AndroidClass.Invit());
        SocialityActivity b = opened(launcher);
        assertTrue(ShadowToast.showedToast(string(b, "dkmglobal_sociality_use_bind_account_tips")));
    }

    @Test
    public void friendTabInvitesSelectedFriends() throws Exception {
        SocialityActivity a = open();
        GridView grid = view(a, "friend_invite_gridview");
        // The grid fills with both invitable friends.
        LaunchedApp.idleUntil(() -> grid.getAdapter().getCount() == 2);
        tap(view(a, "all_selected_checkbox"));
        tap(view(a, "btn_send"));
        shadowOf(Looper.getMainLooper()).idle();
        // Select-all then send invites f1 and f2 together in a single request.
        assertTrue(facebookLogged("recipients=[f1, f2]"));
        assertEquals(string(a, "dkmglobal_facebookinvite_invite_success"), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void rewardTabTakesRewardOnce() throws Exception {
        SocialityActivity a = open();
        ListView list = view(a, "invite_reward_list");
        // Three reward rows; populateItems creates their child views so the buttons can be found.
        LaunchedApp.idleUntil(() -> list.getAdapter().getCount() == 3);
        shadowOf(list).populateItems();
        ViewPager pager = view(a, "vPager");
        // Moving to the reward page first makes the jump back to page 0 visible.
        pager.setCurrentItem(1);
        // 3 invites: type 1 (needs 1) can be taken, type 2 (needs 5) cannot and leads to the friend tab
        tap(list.getChildAt(1).findViewById(ResourcesUtil.getViewID(a, "btn_receive")));
        assertEquals(0, pager.getCurrentItem());
        View receive = list.getChildAt(0).findViewById(ResourcesUtil.getViewID(a, "btn_receive"));
        tap(receive);
        LaunchedApp.idleUntil(() -> dialogText() != null);
        // The reward code is shown as 12 upper-case hex characters.
        assertTrue(dialogText(), dialogText().matches("[0-9A-F]{12}"));
        ShadowDialog.getLatestDialog().dismiss();
        tap(receive);
        // Taking the same reward again is refused with the already_receive toast.
        LaunchedApp.idleUntil(() -> string(a, "dkmglobal_sociality_already_receive").equals(ShadowToast.getTextOfLatestToast()));
        // The second getReward request, the refused one, still asks for class 2, type 1; the share
        // reward below uses class 1.
        Map<String, String> req = LaunchedApp.server.requests("/fb/getReward").get(1);
        assertEquals("2", req.get("class"));
        assertEquals("1", req.get("type"));
    }

    @Test
    public void shareThenReceiveShareReward() throws Exception {
        SocialityActivity a = open();
        // Sharing is logged with its title, and success turns the button into the receive-reward
        // text.
        tap(view(a, "share_layout"));
        assertTrue(facebookLogged("title=Come and play"));
        String receiveText = string(a, "dkmglobal_facebookinvite_sociality_receive_reward_txt");
        LaunchedApp.idleUntil(() -> receiveText.equals(text(a, "share_and_receive_tv")));
        assertTrue(ShadowToast.showedToast(string(a, "dkmglobal_sociality_share_success_tips")));
        assertEquals(1, LaunchedApp.server.requests("/fb/share").size());
        // A second tap on the same layout now takes the share reward instead of sharing again.
        tap(view(a, "share_layout"));
        LaunchedApp.idleUntil(() -> dialogText() != null);
        assertTrue(dialogText(), dialogText().matches("[0-9A-F]{12}"));
        Map<String, String> req = LaunchedApp.server.requests("/fb/getReward").get(0);
        assertEquals("1", req.get("class"));
        assertEquals("1", req.get("type"));
    }

    @Test
    public void leavingBeforeTheListsArriveCrashesNothing() throws Exception {
        Activity launcher = invit(user());
        LaunchedApp.idleUntil(() -> shadowOf(launcher).peekNextStartedActivity() != null);
        Intent intent = shadowOf(launcher).getNextStartedActivity();
        // The screen closes right after its first layout, which made both tabs and asked for their lists
        ActivityController<SocialityActivity> c = Robolectric.buildActivity(SocialityActivity.class, intent).create();
        View decor = c.get().getWindow().getDecorView();
        decor.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                decor.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                // Closing inside the first layout callback tears the screen down while its list
                // requests are still in flight.
                c.pause().stop().destroy();
            }
        });
        c.start().postCreate(null).resume().visible();
        assertTrue(facebookLogged("GET /me"));
        // Waits for the reward list request, then gives its answer time to come back and run on
        // the main looper against the destroyed screen. The test passes if nothing throws.
        LaunchedApp.idleUntil(() -> LaunchedApp.server.requests("/fb/rewardInfo").size() == 1);
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void invitSignedOutOpensNothing() throws Exception {
        Activity launcher = invit(null);
        // Advances a second of main-looper time and waits, so any delayed start would already have
        // happened.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(launcher).getNextStartedActivity());
        assertTrue(LaunchedApp.server.requests("/fb/inviteLogin").isEmpty());
    }

    @Test
    public void shareTellsItsListener() throws Exception {
        LaunchedApp.launch();
        // AndroidClass.Share shares with the game's own title, Brave Blade.
        assertEquals("true", AndroidClass.Share());
        assertTrue(facebookLogged("title=Brave Blade"));
        List<Integer> codes = new ArrayList<Integer>();
        FacebookSdk.setTestUser(user());
        // With a test user the share succeeds and reports 1; with none it is cancelled and reports
        // 0, following FBGameShare's mapping of onSuccess and onCancel.
        AkSDK.getInstance().FBGameShare("t", "d", "http://u", "http://i", (code, message) -> codes.add(code));
        FacebookSdk.setTestUser(null);
        AkSDK.getInstance().FBGameShare("t", "d", "http://u", "http://i", (code, message) -> codes.add(code));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of(1, 0), codes);
    }
}
