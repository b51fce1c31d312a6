/*
 * Exercises the bridge methods the game's scripts call on AndroidClass, each after LaunchedApp has
 * started the launcher with a reset server and reset static state. The tests cover the click-icon
 * report and timed logo, fixed configuration answers, host lookup, role updates, orders, exit and
 * push setup, point reports, and device data. They also cover extraction from assets, the
 * expansion file and a downloaded zip, opening links, and the pushed key-value report. Answers
 * come back as strings, often "true" or "false". Server effects are read from
 * LaunchedApp.server.requests, and what the game got is read from LaunchedApp.unityMessages.
 */
package com.obbenex.unitygame;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.ImageView;

import cc.sylerel.framework.AkSDKConfig;
import cc.sylerel.framework.bean.AkRoleParam;
import cc.sylerel.openapi.AkSDK;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.InetAddress;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Properties;
import java.util.zip.CRC32;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/** The calls that the game's scripts make through AndroidClass, on the launched app. */
@RunWith(RobolectricTestRunner.class)
public class AndroidClassTest {

    /**
     * Reads AK_PARTNERID from the app's ak_config.properties asset. The tests expect it as the
     * reported channel, the platform id and the order's sdk field.
     */
    static String partnerId(Activity a) throws Exception {
        Properties p = new Properties();
        p.load(a.getAssets().open("ak_config.properties"));
        return p.getProperty("AK_PARTNERID");
    }

    /** Writes a zip whose entries are stored with their sizes in the local headers. */
    static void zip(File file, String... namesAndTexts) throws Exception {
        // Creates parent folders first, since targets such as the expansion-file path under
        // external storage do not exist yet.
        file.getParentFile().mkdirs();
        ZipOutputStream out = new ZipOutputStream(new FileOutputStream(file));
        for (int i = 0; i < namesAndTexts.length; i += 2) {
            byte[] b = namesAndTexts[i + 1].getBytes("UTF-8");
            ZipEntry e = new ZipEntry(namesAndTexts[i]);
            CRC32 crc = new CRC32();
            crc.update(b);
            // ZipOutputStream requires size, compressed size and CRC on a STORED entry before
            // putNextEntry. Setting them also puts the sizes in the local header rather than in a
            // trailing data descriptor.
            e.setMethod(ZipEntry.STORED);
            e.setSize(b.length);
            e.setCompressedSize(b.length);
            e.setCrc(crc.getValue());
            out.putNextEntry(e);
            out.write(b);
        }
        out.close();
    }

    static String read(File f) throws Exception {
        return new String(Files.readAllBytes(f.toPath()), "UTF-8");
    }

    @Test
    public void launcherPostsClickiconInitsSdkAndShowsLogoFor3s() throws Exception {
        Activity a = LaunchedApp.launch().get();
        // The click-icon report is posted in the background, so the test waits until exactly one
        // /info request has arrived before reading it.
        LaunchedApp.idleUntil(() -> LaunchedApp.server.requests("/info").size() == 1);
        Map<String, String> expected = new LinkedHashMap<>();
        expected.put("deviceid", AndroidClass.DeviceGUID());
        expected.put("channel", partnerId(a));
        expected.put("imei", "");
        expected.put("type", "clickicon");
        assertEquals(expected, LaunchedApp.server.requests("/info").get(0));
        assertSame(a, AkSDK.getInstance().getActivity());

        ViewGroup content = a.findViewById(android.R.id.content);
        // The logo is the last child added over the content view. After 2.9 s of looper time there
        // are still two children, and by 3.0 s the logo is gone, leaving only the game's view.
        assertTrue(content.getChildAt(content.getChildCount() - 1) instanceof ImageView);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2900));
        assertEquals(2, content.getChildCount());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals(1, content.getChildCount());
        assertFalse(content.getChildAt(0) instanceof ImageView);
    }

    @Test
    public void configuration() throws Exception {
        Activity a = LaunchedApp.launch().get();
        assertEquals(SDKClass.m_strURLVersion1, AndroidClass.InstallerConfig("url1"));
        assertEquals(SDKClass.m_strURLVersion2, AndroidClass.InstallerConfig("url2"));
        assertEquals(SDKClass.m_strURLVersionPath, AndroidClass.InstallerConfig("urlpath"));
        assertEquals(SDKClass.m_strAPKVersion, AndroidClass.InstallerConfig("version"));
        // An unknown key such as url3 gives an empty string.
        assertEquals("5", AndroidClass.InstallerConfig("threadcount"));
        assertEquals("", AndroidClass.InstallerConfig("url3"));
        assertEquals("false", AndroidClass.SplashImage());
        assertEquals("enandroida", AndroidClass.PlatformName());
        assertEquals(partnerId(a), AndroidClass.PlatformID());
        assertEquals("0", AndroidClass.OSID());
        assertEquals("null", AndroidClass.SIMInfo());
        for (String s : new String[] {AndroidClass.Init(), AndroidClass.EnterServer(),
                AndroidClass.GameCenter(), AndroidClass.PlayerInfo()}) {
            assertEquals("true", s);
        }
    }

    @Test
    public void getHostIpResolvesOrGivesZero() throws Exception {
        LaunchedApp.launch();
        // Only loopback is asserted for localhost, not the exact address text. An unresolvable
        // name gives "0".
        assertTrue(InetAddress.getByName(AndroidClass.GetHostIP("localhost")).isLoopbackAddress());
        assertEquals("0", AndroidClass.GetHostIP("no-such-host.invalid"));
    }

    @Test
    public void roleCallsReachSdkAndMalformedJsonGivesEmptyRole() throws Exception {
        LaunchedApp.launch();
        String[] levels = {"1", "2", "3"};
        // CreateRole, EnterGame and LevelUpdate run in turn with levels 1, 2 and 3. Each must
        // leave all five fields parsed in AkSDKConfig.onEnterRoleInfo.
        for (int i = 0; i < 3; i++) {
            String json = "{\"role_id\":\"r7\",\"role_name\":\"Hero\",\"role_level\":\"" + levels[i]
                    + "\",\"server_id\":\"s2\",\"server_name\":\"Two\"}";
            assertEquals("true", i == 0 ? AndroidClass.CreateRole(json)
                    : i == 1 ? AndroidClass.EnterGame(json) : AndroidClass.LevelUpdate(json));
            AkRoleParam r = AkSDKConfig.onEnterRoleInfo;
            assertEquals("r7|Hero|" + levels[i] + "|s2|Two", r.getRoleId() + "|" + r.getRoleName() + "|"
                    + r.getRoleLevel() + "|" + r.getServerId() + "|" + r.getServerName());
        }
        AkRoleParam before = AkSDKConfig.onEnterRoleInfo;
        // Bad JSON still returns "true". However, onEnterRoleInfo becomes a new object with null
        // fields instead of keeping the last role.
        assertEquals("true", AndroidClass.EnterGame("{not json"));
        AkRoleParam r = AkSDKConfig.onEnterRoleInfo;
        assertNotSame(before, r);
        assertNull(r.getRoleId());
        assertNull(r.getServerId());
    }

    @Test
    public void makeOrderExitSdkAndPush() throws Exception {
        Activity a = LaunchedApp.launch().get();
        // The order comes back as JSON carrying the partner id as sdk, the item id as goods, and
        // createOrder as event.
        JSONObject order = new JSONObject(AndroidClass.MakeOrder("{\"id\":\"gem_60\",\"price\":\"0.99\"}"));
        assertEquals(partnerId(a), order.getString("sdk"));
        assertEquals("gem_60", order.getString("goods"));
        assertEquals("createOrder", order.getString("event"));

        // ExitSDK returns "false", and "tryexit" appears only after the main looper idles, so the
        // message is posted rather than sent inline.
        assertEquals("false", AndroidClass.ExitSDK());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Collections.singletonList("tryexit"), LaunchedApp.unityMessages());

        assertEquals("true", AndroidClass.InitPushSDK("acc42"));
        // The push setup is observed only through its log line under that tag.
        assertTrue(ShadowLog.getLogsForTag("XGPush").stream().anyMatch(l -> l.msg.contains("account=acc42")));
    }

    @Test
    public void buriedPointPostsTypes() throws Exception {
        LaunchedApp.launch();
        // "update" posts no /point request, while the three words in the loop post types 1, 2 and
        // 3 in that order.
        AndroidClass.BuriedPoint("update");
        String[] words = {"version", "starting", "filelist"};
        for (int i = 0; i < 3; i++) {
            assertEquals("true", AndroidClass.BuriedPoint(words[i]));
            int n = i + 1;
            LaunchedApp.idleUntil(() -> LaunchedApp.server.requests("/point").size() >= n);
            assertEquals(String.valueOf(n), LaunchedApp.server.requests("/point").get(i).get("type"));
        }
        // The pause gives any late background post time to arrive, so a count of three shows that
        // "update" sent nothing.
        Thread.sleep(300);
        assertEquals(3, LaunchedApp.server.requests("/point").size());
    }

    @Test
    public void deviceInfo() throws Exception {
        LaunchedApp.launch();
        String path = AndroidClass.DataPath();
        assertTrue(path.endsWith("/"));
        String guid = AndroidClass.DeviceGUID();
        // The GUID is written to initguid.txt under the data path. After the cached field is
        // cleared, DeviceGUID gives back that same value.
        assertEquals(guid, read(new File(path + "initguid.txt")));
        AndroidClass.m_strDeviceGUID = null;
        assertEquals(guid, AndroidClass.DeviceGUID());
        assertEquals("", AndroidClass.IMEI());
        assertEquals("com.jaldanix.bjbb.sea", AndroidClass.PackageName());
        ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
        // 2147483648 bytes divided by 1048576 is 2048, so AvailMemory reports whole megabytes as a
        // string.
        mi.availMem = 2147483648L;
        shadowOf((ActivityManager) com.unity3d.player.UnityPlayer.currentActivity
                .getSystemService(android.content.Context.ACTIVITY_SERVICE)).setMemoryInfo(mi);
        assertEquals("2048", AndroidClass.AvailMemory());
    }

    @Test
    public void extractFromAssetsAndExpansionFile() throws Exception {
        Activity a = LaunchedApp.launch().get();
        String pkg = a.getPackageName();
        // The zip is written as main.<versionCode>.<package>.obb under Android/obb/<package> in
        // external storage, using the installed version code. That is where Extract finds entries
        // missing from the assets.
        int version = a.getPackageManager().getPackageInfo(pkg, 0).versionCode;
        zip(new File(Environment.getExternalStorageDirectory(),
                "Android/obb/" + pkg + "/main." + version + "." + pkg + ".obb"), "data/level1.bin", "level one");

        // The first extract copies the asset byte for byte into the data path. Once the file is
        // there, a second extract of the same name returns "false".
        assertEquals("true", AndroidClass.Extract("ak_config.properties"));
        InputStream in = a.getAssets().open("ak_config.properties");
        ByteArrayOutputStream asset = new ByteArrayOutputStream();
        in.transferTo(asset);
        assertArrayEquals(asset.toByteArray(),
                Files.readAllBytes(new File(AndroidClass.DataPath() + "ak_config.properties").toPath()));
        assertEquals("false", AndroidClass.Extract("ak_config.properties"));

        // An entry found only in the expansion zip is extracted from it. A name in neither place
        // returns "false" and leaves no file behind.
        assertEquals("true", AndroidClass.Extract("data/level1.bin"));
        assertEquals("level one", read(new File(AndroidClass.DataPath() + "data/level1.bin")));
        assertEquals("false", AndroidClass.Extract("data/missing.bin"));
        assertFalse(new File(AndroidClass.DataPath() + "data/missing.bin").exists());

        // A data path under a plain file can't be written to: the copy fails and says so
        File plainFile = new File(AndroidClass.DataPath() + "plain");
        assertTrue(plainFile.createNewFile());
        // Overwriting the static m_strDataPath changes where Extract writes. LaunchedApp.launch
        // clears it again for the next test.
        AndroidClass.m_strDataPath = plainFile.getPath() + "/";
        assertEquals("false", AndroidClass.Extract("ak_config.properties"));
    }

    @Test
    public void extractZipAllAndExtractZip() throws Exception {
        LaunchedApp.launch();
        String path = AndroidClass.DataPath();
        // ExtractZipAll unpacks download_temp.zip from the data path, writing each entry under its
        // relative path. The "../evil.txt" entry must not appear in the data path's parent.
        zip(new File(path + "download_temp.zip"), "res/a.txt", "alpha", "../evil.txt", "evil", "b.txt", "beta");
        assertEquals("true", AndroidClass.ExtractZipAll());
        assertEquals("alpha", read(new File(path + "res/a.txt")));
        assertEquals("beta", read(new File(path + "b.txt")));
        assertFalse(new File(new File(path).getParentFile(), "evil.txt").exists());

        File target = new File(path + "single/out.bin");
        // ExtractZip writes the archive's first entry, "alpha", to the given full path, creating
        // the missing single folder.
        assertEquals("true", AndroidClass.ExtractZip(target.getPath()));
        assertEquals("alpha", read(target));
    }

    @Test
    public void openUrl() throws Exception {
        Activity a = LaunchedApp.launch().get();
        assertEquals("true", AndroidClass.OpenURL("https://page.game.example/news"));
        Intent i = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, i.getAction());
        assertEquals(Uri.parse("https://page.game.example/news"), i.getData());

        // A comma-separated link is read as URI, package and activity. The intent targets that
        // component and carries only the text before the first comma as its data.
        assertEquals("true", AndroidClass.OpenURL("market://details?id=x,com.android.vending,com.android.vending.AssetBrowserActivity"));
        i = shadowOf(a).getNextStartedActivity();
        assertEquals(new ComponentName("com.android.vending", "com.android.vending.AssetBrowserActivity"), i.getComponent());
        assertEquals(Uri.parse("market://details?id=x"), i.getData());
    }

    @Test
    public void postInfoSendsGameItemsWithOneColon() throws Exception {
        Activity a = LaunchedApp.launch().get();
        LaunchedApp.idleUntil(() -> LaunchedApp.server.requests("/info").size() == 1);
        // Clear empties what Push collects, so PostInfo sends only the items pushed below.
        AndroidClass.Clear();
        AndroidClass.Push("event:levelup");
        AndroidClass.Push("a:b:c");
        // Only items with exactly one colon reach the report, so "a:b:c" and "nocolon" are
        // dropped. The device fields come before the pushed pairs.
        AndroidClass.Push("nocolon");
        AndroidClass.Push("level:12");
        assertEquals("true", AndroidClass.PostInfo());
        LaunchedApp.idleUntil(() -> LaunchedApp.server.requests("/info").size() == 2);
        Map<String, String> expected = new LinkedHashMap<>();
        expected.put("deviceid", AndroidClass.DeviceGUID());
        expected.put("channel", partnerId(a));
        expected.put("imei", "");
        expected.put("event", "levelup");
        expected.put("level", "12");
        assertEquals(expected, LaunchedApp.server.requests("/info").get(1));
    }
}
