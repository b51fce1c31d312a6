/*
 * Robolectric tests drive the top-up screen end to end. Each test launches the app, signs in
 * through AndroidClass.Login, optionally enters a role, calls AndroidClass.Pay and builds
 * BluePayActivity from the intent the launcher started. Orders are checked through the form
 * requests that LaunchedApp.server records, and payments through the BluePay log tag. Answers the
 * usual server never gives come from a loopback HttpServer, whose URL replaces
 * BluePayContent.BLUEPAY_INDEX_HOST or AkSDKConfig.ORDER_HOST. Waits go through
 * LaunchedApp.idleUntil because network answers arrive on other threads.
 */
package cc.sylerel.framework.bluepay.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;

import cc.sylerel.framework.AkSDKConfig;
import cc.sylerel.framework.bluepay.BluePayContent;
import cc.sylerel.framework.facebookinvite.dialog.TipsDialog;
import cc.sylerel.framework.util.ResourcesUtil;
import cc.sylerel.openapi.AkSDK;

import com.bluepay.pay.BluePay;
import com.obbenex.unitygame.AndroidClass;
import com.obbenex.unitygame.LaunchedApp;
import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class BluePayActivityTest {
    /**
     * The role passed to EnterGame; its role_id r7 and server_id s1 are what the order form is
     * expected to carry.
     */
    private static final String ROLE = "{\"role_id\":\"r7\",\"role_name\":\"Ann\",\"role_level\":\"12\","
            + "\"server_id\":\"s1\",\"server_name\":\"One\"}";

    /** The top-up screen with the platform's top-up list shown. */
    private static BluePayActivity open(boolean role) throws Exception {
        BluePayActivity a = screen(role, null);
        // Four grid items mean the top-up list has arrived and been bound; until then the adapter
        // is null.
        LaunchedApp.idleUntil(() -> grid(a) != null && grid(a).getAdapter() != null && grid(a).getCount() == 4);
        return a;
    }

    /**
     * Launches, signs in, optionally enters a role, then opens the top-up screen from AndroidClass.Pay;
     * a given moneyUrl answers the screen's top-up list.
     */
    private static BluePayActivity screen(boolean role, String moneyUrl) throws Exception {
        android.app.Activity launcher = LaunchedApp.launch().get();
        // The host is swapped before Login and Pay, so the screen's first list request already
        // goes to it.
        if (moneyUrl != null) {
            BluePayContent.BLUEPAY_INDEX_HOST = moneyUrl;
        }
        AndroidClass.Login();
        // Waits until the game side has the login message, so the user is stored before anything
        // is ordered.
        LaunchedApp.idleUntil(() -> LaunchedApp.unityMessages().contains("login"));
        if (role) {
            // Without this call no role is stored, which tapWithoutARoleAsksForNoOrder relies on.
            AndroidClass.EnterGame(ROLE);
        }
        AndroidClass.Pay("{\"order\":\"cp1\",\"item_id\":\"d60\",\"item_name\":\"60 diamonds\",\"item_desc\":\"\","
                + "\"server_id\":\"s1\",\"server_name\":\"One\",\"role_id\":\"r7\",\"role_name\":\"Ann\","
                + "\"role_level\":\"12\",\"viplevel\":\"0\",\"item_price\":\"30\",\"serial\":\"x\"}");
        // Pay only asks the launcher to start the screen; the test takes that intent and builds
        // the activity itself, with setup running it through create to resume.
        Intent intent = shadowOf(launcher).getNextStartedActivity();
        return Robolectric.buildActivity(BluePayActivity.class, intent).setup().get();
    }

    /** A loopback server that gives every request the same answer, one that the platform stand-in never gives. */
    private static HttpServer answering(String json) throws Exception {
        // Port 0 lets the system pick a free port, and url() reads the chosen port back.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            byte[] body = json.getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        return server;
    }

    private static String url(HttpServer server) {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    private static GridView grid(BluePayActivity a) {
        return a.findViewById(ResourcesUtil.getViewID(a, "pay_type_gridview"));
    }

    /**
     * Joins every message ever logged under the tag, one per line, so assertions can match a regex
     * against the whole history.
     */
    private static String log(String tag) {
        StringBuilder sb = new StringBuilder();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            sb.append(item.msg).append('\n');
        }
        return sb.toString();
    }

    /** Taps the cash-card tab's item (TrueMoney or 12call page) and waits for BluePay's answer. */
    private static Map<String, String> payByCard(BluePayActivity a, String tab, String toast) throws Exception {
        View tabRoot = a.findViewById(ResourcesUtil.getViewID(a, tab));
        // Waiting 550 ms before each tap keeps taps made in a row more than half a second apart.
        Thread.sleep(550);
        tabRoot.findViewById(ResourcesUtil.getViewID(a, "context_layout")).performClick();
        // Waits for the toast that this payment's result shows, then returns the newest recorded
        // order, which belongs to this tap.
        LaunchedApp.idleUntil(() -> toast.equals(ShadowToast.getTextOfLatestToast()));
        List<Map<String, String>> orders = LaunchedApp.server.requests("/order");
        return orders.get(orders.size() - 1);
    }

    @Test
    public void smsItemMakesAnOrderAsksBluePayInSatangAndReportsTheUnpaidResult() throws Exception {
        BluePayActivity a = open(true);
        Thread.sleep(550);
        // Item 0 is the SMS item; the tap should post an order and then open a TipsDialog to
        // confirm.
        grid(a).performItemClick(null, 0, 0);
        LaunchedApp.idleUntil(() -> ShadowDialog.getLatestDialog() instanceof TipsDialog);

        Map<String, String> order = LaunchedApp.server.requests("/order").get(0);
        assertEquals("r7", order.get("role_id"));
        assertEquals("s1", order.get("server_id"));
        assertEquals("30", order.get("price"));
        assertEquals("THB", order.get("currency"));
        assertEquals("bluepay_sms", order.get("pay_channel"));
        assertEquals(AkSDK.getInstance().getUserData().getUid(), order.get("uid"));

        TipsDialog confirm = (TipsDialog) ShadowDialog.getLatestDialog();
        confirm.findViewById(ResourcesUtil.getViewID(a, "btn_dialog_positive")).performClick();
        // Confirming hands the order to BluePay; idling runs the posted work so the log and
        // dialogs can be checked.
        shadowOf(Looper.getMainLooper()).idle();
        // BluePay gets the price in satang: item_price 30 baht times 100 is 3000. The transaction
        // id ends in 0001 because this is the first order here.
        assertTrue(log("BluePay"), log("BluePay").matches("(?s).*payBySMS transactionId=\\d+0001 currency=THB price=3000 .*"));
        // With no test result code set, the expected outcome is failure, shown both as an alert
        // titled Fail and as a toast.
        assertEquals("Fail", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
        assertEquals("Payment failed", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void cashCardTabsPayByCardAndPaidAnswersReachTheGame() throws Exception {
        BluePayActivity a = open(true);
        // setResultCodeForTest fixes BluePay's answer. 200 should show Paid and 201 should show
        // the waiting text, matching codes 9 and 10 in onPayFinished.
        BluePay.setResultCodeForTest(200);
        Map<String, String> order = payByCard(a, "truemoney_context_layout", "Paid");
        assertEquals("bluepay_truemoney", order.get("pay_channel"));
        assertEquals("r7", order.get("role_id"));
        assertTrue(log("BluePay"), log("BluePay").matches("(?s).*payByCashcard customerId=1062 transactionId=\\d+0001 .* publisher=truemoney .*"));

        BluePay.setResultCodeForTest(201);
        order = payByCard(a, "call12_context_layout", "Paid,waiting for confirmation");
        assertEquals("bluepay_12call", order.get("pay_channel"));
        // The second order's transaction id ends in 0002.
        assertTrue(log("BluePay"), log("BluePay").matches("(?s).*transactionId=\\d+0002 .* publisher=12call .*"));
        // Exactly one order per card payment.
        assertEquals(2, LaunchedApp.server.requests("/order").size());
    }

    @Test
    public void listWithoutSmsItemsOrCardModulesStartsNoOrder() throws Exception {
        // A list holding a single entry with only an id, currency and partner: the grid should get
        // no adapter, and tapping both card tabs should post no order.
        HttpServer money = answering("{\"code\":1,\"data\":[{\"id\":0,\"currency\":\"THB\",\"partner\":\"bluepay_sms\"}]}");
        try {
            BluePayActivity a = screen(true, url(money));
            // The screen logs the list answer under the AkSDK tag, so this waits until the answer
            // has been handled.
            LaunchedApp.idleUntil(() -> log("AkSDK").contains("bluepay jsObj = "));
            assertNull(grid(a).getAdapter());
            for (String tab : new String[] {"truemoney_context_layout", "call12_context_layout"}) {
                Thread.sleep(550);
                a.findViewById(ResourcesUtil.getViewID(a, tab))
                        .findViewById(ResourcesUtil.getViewID(a, "context_layout")).performClick();
            }
            // Runs any posted work before checking that no order went out.
            shadowOf(Looper.getMainLooper()).idle();
            assertTrue(LaunchedApp.server.requests("/order").isEmpty());
        } finally {
            money.stop(0);
        }
    }

    @Test
    public void orderAnswerWithoutDataIsToldUnreadable() throws Exception {
        BluePayActivity a = open(true);
        HttpServer order = answering("{\"code\":1}");
        try {
            // Only the order host is redirected, after the top-up list has already loaded.
            AkSDKConfig.ORDER_HOST = url(order);
            Thread.sleep(550);
            grid(a).performItemClick(null, 0, 0);
            LaunchedApp.idleUntil(() -> "The server's answer could not be read".equals(ShadowToast.getTextOfLatestToast()));
            // The confirm dialog must not open when the order answer has no data.
            assertFalse(ShadowDialog.getLatestDialog() instanceof TipsDialog);
        } finally {
            order.stop(0);
        }
    }

    @Test
    public void tabImagesFollowThePage() throws Exception {
        BluePayActivity a = open(false);
        android.support.v4.view.ViewPager pager = a.findViewById(ResourcesUtil.getViewID(a, "vPager"));
        // Page 1 is the TrueMoney page: its tab image takes the _p drawable and the other tabs
        // take _n.
        pager.setCurrentItem(1);
        assertTab(a, "true_money_iv", "dkmglobal_bluepay_ic_truemoney_p");
        assertTab(a, "true_move_iv", "dkmglobal_bluepay_ic_truemove_n");
        // Tapping a tab image moves the pager, here to page 2, the 12call page.
        a.findViewById(ResourcesUtil.getViewID(a, "ais_call12_iv")).performClick();
        assertEquals(2, pager.getCurrentItem());
        assertTab(a, "ais_call12_iv", "dkmglobal_bluepay_ic_ais12c_p");
        assertTab(a, "true_money_iv", "dkmglobal_bluepay_ic_truemoney_n");
    }

    /**
     * Compares the resource the image's drawable was created from with the named one; the name is
     * the failure message.
     */
    private static void assertTab(BluePayActivity a, String view, String drawable) {
        ImageView image = a.findViewById(ResourcesUtil.getViewID(a, view));
        assertEquals(drawable, ResourcesUtil.getDrawableId(a, drawable), shadowOf(image.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void tapWithoutARoleAsksForNoOrder() throws Exception {
        BluePayActivity a = open(false);
        Thread.sleep(550);
        // Item 1 is tapped with no role entered; the screen should refuse with a toast before any
        // order.
        grid(a).performItemClick(null, 1, 1);
        // The pause lets any background request start before idling, so an order sent late would
        // still be counted.
        Thread.sleep(200);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("部分参数为空"));
        assertTrue(LaunchedApp.server.requests("/order").isEmpty());
    }
}
