/*
 * Connects a Unity game to the AkSDK platform library. The Unity side calls the static methods
 * here to log in, report role events, build orders and pay, and the hosting activity forwards its
 * lifecycle events so the SDK follows the activity. Init must run first, because it registers the
 * single result callback. That callback turns SDK result codes into string messages for the
 * "OnPlatformMessage" handler on the "Main Camera" object. Most calls return "true" to Unity at
 * once, and their real outcome arrives later through that callback.
 */
package com.obbenex.unitygame;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import cc.sylerel.framework.AkBuriedPointTypeConstant;
import cc.sylerel.framework.bean.AkPayParam;
import cc.sylerel.framework.bean.AkRoleParam;
import cc.sylerel.framework.callback.AkResultCallback;
import cc.sylerel.framework.callback.IShowLogoCallBack;
import cc.sylerel.framework.global.FacebookInterface;
import cc.sylerel.openapi.AkSDK;

import com.unity3d.player.UnityPlayer;

import org.json.JSONException;
import org.json.JSONObject;

public class SDKClass {
    /**
     * One Toast is reused, so a new message replaces the text already on screen instead of
     * stacking another toast; only showToast touches it.
     */
    static Toast toast;
    /**
     * Public configuration strings; none of the methods in this class reads them.
     */
    public static String m_strPlatformName = "enandroida"; // 平台名字
    public static String m_strAPKVersion = "ybjy0201";
    public static String m_strURLVersion1  = "dl1.game.example"; // 主下载地址
    public static String m_strURLVersion2  = "dl2.game.example"; // 备份下载地址
    public static String m_strURLVersionPath = "/ybjy/ybjy_en_version/ybjy_en_android_a/version.txt";
    public static String m_strPostURL = "http://info.game.example"; // 登录服地址
    public static String m_strSplashImage = "false"; // 是否启用闪屏

    /**
     * On first use the toast is created against the current Unity activity; after that only its
     * text and duration are updated before it is shown again.
     */
    private static void showToast(String text)
    {
        if(toast == null)
        {
            toast = Toast.makeText(UnityPlayer.currentActivity, text, Toast.LENGTH_SHORT);
        }
        else
        {
            toast.setDuration(Toast.LENGTH_SHORT);
            toast.setText(text);
        }
        toast.show();
    }

    /**
     * Wraps the login data in an envelope with event "createUser", device 1, channel 2000, the
     * device identifiers and the package name. It then sends two messages in order: "cachejson:"
     * plus the JSON, then "login", so the game holds the payload before it gets the login signal.
     */
    static void SendLogin(JSONObject info){
        JSONObject cachejson = new JSONObject();
        try {
            cachejson.put("event","createUser");
            cachejson.put("device",1);
            cachejson.put("deviceid",AndroidClass.DeviceGUID());
            cachejson.put("imei",AndroidClass.IMEI());
            cachejson.put("channel",2000);
            cachejson.put("channelId",2000);
            cachejson.put("package",AndroidClass.PackageName());
            // The login data is nested as a JSON object, not as a string, so {"token":"t"} becomes
            // "dataJson":{"token":"t"}.
            cachejson.put("dataJson",info);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        UnityPlayer.UnitySendMessage("Main Camera","OnPlatformMessage", "cachejson:" + cachejson.toString());
        UnityPlayer.UnitySendMessage("Main Camera","OnPlatformMessage", "login");
    }

    public static void Init(Activity activity, Bundle savedInstanceState)
    {
        // Registered before init(activity), so results raised during initialisation reach this
        // handler.
        AkSDK.getInstance().setResultCallback(new AkResultCallback() {
            @Override
            public void onResult(int code, JSONObject data) {
                switch (code) {
                    case 1:
                        try {
                            data.getString("game_id");
                            data.getString("partner_id");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        break;
                    // Code 2 runs init again, passing the activity Unity currently holds.
                    case 2:
                        //传入Activity
                        AkSDK.getInstance().init(UnityPlayer.currentActivity);
                        break;

                    // Code 3 carries login data. If token, uid or account is missing, getString
                    // throws there and the later keys stay unset, but SendLogin still runs with
                    // the partial object.
                    case 3:
                        JSONObject info = new JSONObject();// 登录信息
                        try {
                            info.put("token",data.getString("token"));
                            info.put("uid",data.getString("uid"));
                            info.put("gameid","YOUR_GAME_ID");
                            info.put("sdk","hw-en-android");
                            info.put("account",data.getString("account"));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        SendLogin(info);
                        break;

                    case 4:
                        UnityPlayer.UnitySendMessage("Main Camera","OnPlatformMessage", "loginfailed");
                        break;

                    // Code 5 tells the game to log in again, then sends a login envelope that
                    // carries only the token.
                    case 5:
                        UnityPlayer.UnitySendMessage("Main Camera","OnPlatformMessage", "relogin");
                        JSONObject aaid_info = new JSONObject();// 登录信息
                        try {
                            aaid_info.put("token",data.getString("token"));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        SendLogin(aaid_info);
                        break;

                    // Code 7 sends "relogin" first, then "switchaccount".
                    case 7:
                        UnityPlayer.UnitySendMessage("Main Camera","OnPlatformMessage", "relogin");
                        UnityPlayer.UnitySendMessage("Main Camera","OnPlatformMessage", "switchaccount");
                        break;

                    case 9:
                        try {
                            data.optString("uid");
                            data.optString("orderid");
                            data.optString("serverid");
                            data.optString("roleid");
                        } catch(Exception exception) {
                            exception.printStackTrace();
                        }
                        showToast("Paid");
                        break;

                    case 11:
                        showToast("Payment failed");
                        break;

                    // Codes 9, 10 and 11 are payment results; the game gets no message for them,
                    // only a toast.
                    case 10:
                        showToast("Paid,waiting for confirmation");
                        break;

                    // Code 12 hands the exit to the game, which decides how to close.
                    case 12:
                        UnityPlayer.UnitySendMessage("Main Camera","OnPlatformMessage", "exitgame");
                        break;

                    // Any other code, such as 6 or 8, is ignored.
                    default:
                        break;
                }
            }
        });
        //传入Activity
        AkSDK.getInstance().init(activity);

        // The saved state reaches the SDK only after init has been given the activity.
        AkSDK.getInstance().onCreate(savedInstanceState);

        AkSDK.getInstance().setSdkLanguage("en");
    }
    /**
     * Each lifecycle forwarder passes one activity event to the same-named SDK method; the
     * activity argument is not used.
     */
    public static void Start(Activity activity)
    {
        AkSDK.getInstance().onStart();
    }
    public static void Pause(Activity activity)
    {
        AkSDK.getInstance().onPause();
    }
    public static void Resume(Activity activity)
    {
        AkSDK.getInstance().onResume();
    }
    public static void Destroy(Activity activity)
    {
        AkSDK.getInstance().onDestroy();
    }
    public static void Stop(Activity activity)
    {
        AkSDK.getInstance().onStop();
    }
    public static void Restart(Activity activity)
    {
        AkSDK.getInstance().onRestart();
    }
    public static void SaveInstanceState(Activity activity, Bundle outState)
    {
        AkSDK.getInstance().onSaveInstanceState(outState);
    }
    public static void NewIntent(Activity activity, Intent intent)
    {
        AkSDK.getInstance().onNewIntent(intent);
    }
    public static void ActivityResult(Activity activity, int requestCode, int resultCode, Intent data)
    {
        AkSDK.getInstance().onActivityResult(requestCode, resultCode, data);
    }
    public static void ConfigurationChanged(Activity activity, Configuration newConfig)
    {
        AkSDK.getInstance().onConfigurationChanged(newConfig);
    }
    /**
     * Does no work; SDK setup happens in Init, which the activity calls.
     */
    public static String InitFromGame()
    {
        return "true";
    }
    /**
     * Finishes the activity, then kills its own process; System.exit(0) runs only if the process
     * is still alive after the kill.
     */
    public static void ExitGame()
    {
        UnityPlayer.currentActivity.finish();
        android.os.Process.killProcess(android.os.Process.myPid());
        System.exit(0); // 返回值为0代表正常退出
    }
    /**
     * The back press is handled on the UI thread. When the SDK does not consume it, the game gets
     * "tryexit" and runs its own exit flow. "false" is returned at once, before the posted
     * runnable has run.
     */
    public static String ExitSDK()
    {
        //是否执行多渠道的退出方法，true:执行，false:不执行
        AkSDK.getInstance().setIsCpExitGame(false);
        UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (!AkSDK.getInstance().onBackPressed()) {
                    UnityPlayer.UnitySendMessage("Main Camera","OnPlatformMessage", "tryexit");
                }
            }
        });
        return "false";
    }
    /**
     * Login is asynchronous: success arrives as callback code 3 and failure as code 4, so "true"
     * only confirms the request was made.
     */
    public static String Login()
    {
        AkSDK.getInstance().login();
        return "true";
    }
    public static String Logout()
    {
        AkSDK.getInstance().logout();
        return "true";
    }
    /**
     * Expects JSON with role_id, role_name, role_level, server_id and server_name, all read as
     * strings. If the JSON is invalid or a key is missing, copying stops at that point, yet
     * createRole is still called with the fields filled so far.
     */
    public static String CreateRole(String playerinfo)
    {
        AkRoleParam akRoleParam = new AkRoleParam();
        try{
            JSONObject jsPlayer = new JSONObject(playerinfo);
            akRoleParam.setRoleId(jsPlayer.getString("role_id"));      //进入游戏，创建角色
            akRoleParam.setRoleName(jsPlayer.getString("role_name"));
            akRoleParam.setRoleLevel(jsPlayer.getString("role_level"));
            akRoleParam.setServerId(jsPlayer.getString("server_id"));
            akRoleParam.setServerName(jsPlayer.getString("server_name"));
        }
        catch(JSONException e)
        {
            //JSONException处理
            e.printStackTrace();
        }
        AkSDK.getInstance().createRole(akRoleParam);         //进入游戏，创建角色
        return "true";
    }
    /**
     * Same field mapping and failure behaviour as CreateRole, but reported through enterGame.
     */
    public static String EnterGame(String playerinfo)
    {
        AkRoleParam akRoleParam = new AkRoleParam();
        try{
            JSONObject jsPlayer = new JSONObject(playerinfo);
            akRoleParam.setRoleId(jsPlayer.getString("role_id"));      //进入游戏
            akRoleParam.setRoleName(jsPlayer.getString("role_name"));
            akRoleParam.setRoleLevel(jsPlayer.getString("role_level"));
            akRoleParam.setServerId(jsPlayer.getString("server_id"));
            akRoleParam.setServerName(jsPlayer.getString("server_name"));
        }
        catch(JSONException e)
        {
            //JSONException处理
            e.printStackTrace();
        }
        AkSDK.getInstance().enterGame(akRoleParam);         //进入游戏
        return "true";
    }
    public static String EnterServer()
    {
        return "true";
    }
    /**
     * Same mapping again, reported as a level-up; role_level should hold the new level.
     */
    public static String LevelUpdate(String playerinfo)
    {
        AkRoleParam akRoleParam = new AkRoleParam();
        try{
            JSONObject jsPlayer = new JSONObject(playerinfo);
            akRoleParam.setRoleId(jsPlayer.getString("role_id"));      //升级
            akRoleParam.setRoleName(jsPlayer.getString("role_name"));
            akRoleParam.setRoleLevel(jsPlayer.getString("role_level"));
            akRoleParam.setServerId(jsPlayer.getString("server_id"));
            akRoleParam.setServerName(jsPlayer.getString("server_name"));
        }
        catch(JSONException e)
        {
            //JSONException处理
            e.printStackTrace();
        }
        AkSDK.getInstance().roleUpLevel(akRoleParam);         //角色升级
        return "true";
    }
    public static String PlayerInfo()
    {
        return "true";
    }
    public static String GameCenter()
    {
        return "true";
    }
    /**
     * Returns the partner id held by the SDK; MakeOrder puts it under the "sdk" key.
     */
    public static String ChannelID()
    {
        return AkSDK.getInstance().getSdkPartnerid();
    }

    /**
     * Shows the SDK logo for 3000 ms; the finish callback ignores its result and state.
     */
    public static void ShowLogo(Activity activity)
    {
        AkSDK.getInstance().showLogo(activity, 3000, new IShowLogoCallBack() {
            @Override
            public void onFinished(String result, int state) {
            }

        });
    }
    /**
     * Builds the order request locally, without calling the SDK. For example, {"id":"g1"} gives
     * device 1, channelId 2000, event "createOrder", sdk set to the partner id and goods "g1".
     * Invalid JSON returns "{}", because nothing was put before the parse failed.
     */
    public static String MakeOrder(String goodsinfo)
    {
        JSONObject cachejson = new JSONObject();
        try
        {
            JSONObject goodsjs = new JSONObject(goodsinfo);
            cachejson.put("device",1);
            cachejson.put("channelId",2000);
            cachejson.put("event","createOrder");
            cachejson.put("sdk",ChannelID());
            cachejson.put("goods",goodsjs.getString("id"));
        }
        catch(JSONException e)
        {
            e.printStackTrace();
        }
        return cachejson.toString();
    }
    /**
     * Maps order to the bill id, serial to the extension and viplevel to the VIP level; the price
     * stays a string. A missing key stops copying, including the notify URL set last, but pay is
     * still called. The result comes back as callback code 9, 10 or 11.
     */
    public static String Pay(String payinfo)
    {
        AkPayParam akPayParam = new AkPayParam();
        try
        {
            JSONObject jsPlayer = new JSONObject(payinfo);
            akPayParam.setCpBill(jsPlayer.getString("order"));                  //订单ID
            akPayParam.setProductId(jsPlayer.getString("item_id"));             //商品项目
            akPayParam.setProductName(jsPlayer.getString("item_name"));         //商品项目
            akPayParam.setProductDesc(jsPlayer.getString("item_desc"));         //商品项目
            akPayParam.setServerId(jsPlayer.getString("server_id"));
            akPayParam.setServerName(jsPlayer.getString("server_name"));
            akPayParam.setRoleId(jsPlayer.getString("role_id"));
            akPayParam.setRoleName(jsPlayer.getString("role_name"));
            akPayParam.setRoleLevel(jsPlayer.getString("role_level"));
            akPayParam.setVip(jsPlayer.getString("viplevel"));
            akPayParam.setPrice(jsPlayer.getString("item_price"));              //商品项目
            akPayParam.setExtension(jsPlayer.getString("serial"));
            akPayParam.setPayNotifyUrl("http://203.0.113.10:12005/ipn/notice/game/11.html");      //实际支付成功回饋的网址
        }
        catch(JSONException e)
        {
            //JSONException处理
            e.printStackTrace();
        }
        AkSDK.getInstance().pay(akPayParam);  //支付
        return "true";
    }
    public static String Share()
    {
        // The listener ignores the share outcome, so Unity never learns whether sharing succeeded.
        FacebookInterface.OnFacebookGameShareListener listener = new FacebookInterface.OnFacebookGameShareListener()
        {
            @Override
            public void onFacebookGameShareFinished(int code, String message)
            {
            }
        };
        // The title, text, page and image are fixed; nothing passes them in from the game.
        AkSDK.getInstance().FBGameShare(
                "Brave Blade",
                "Seamless integration of classics and fiction, creativity, and English character voice and breathing. Here is your temple of honor!",
                "https://page.game.example/",
                "https://images.game.example/share.jpg",listener);

        return "true";
    }
    /**
     * Starts an invite with a fixed app link and image; the outcome is ignored and "true" is
     * returned before the invite finishes.
     */
    public static String Invit()
    {
        FacebookInterface.OnFacebookGameInviteListener listener = new FacebookInterface.OnFacebookGameInviteListener()
        {
            @Override
            public void onFacebookGameInviteFinished(int code, String message)
            {
            }
        };
        AkSDK.getInstance().FBGameInvite(
                "https://fb.me/YOUR_APP_LINK_ID",
                "https://images.game.example/share.jpg",
                listener);

        return "true";
    }
    /**
     * Maps three loading stages to SDK tracking points: "version" to OPEN_GAME_CHECK_RES,
     * "filelist" to ENTER_GAME_CHECK_RES and "starting" to GAME_STARTING. Any other string is only
     * logged. str must not be null, because equals is called on it.
     */
    public static void BuriedPoint(String str)
    {
        Log.e("str",str+"0000000000000000000000");
        if(str.equals("version"))
        {
            Log.e("version","version1111111111111");
            AkSDK.getInstance().buriedPoint(AkBuriedPointTypeConstant.OPEN_GAME_CHECK_RES);//开始检测版本号
        }
        else if(str.equals("filelist"))
        {
            Log.e("filelist","filelist222222222222222");
            AkSDK.getInstance().buriedPoint(AkBuriedPointTypeConstant.ENTER_GAME_CHECK_RES);//开始获取文件列表
        }
        else if(str.equals("starting"))
        {
            Log.e("starting","starting333333333333333");
            AkSDK.getInstance().buriedPoint(AkBuriedPointTypeConstant.GAME_STARTING);//开始更新
        }
    }
}
