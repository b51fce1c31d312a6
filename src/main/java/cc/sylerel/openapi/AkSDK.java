/*
 * A lazily created single instance holds the current activity, the game's result callback, the
 * exit flag and the SDK language, and routes the game's calls to the platform. init stores the
 * activity that login, pay, share and the float ball later use, so it must run before them. login
 * and buriedPoint both post device fields signed in createDeviceParams. Their answers and the
 * payment outcomes go back through onResult, which drops them while no callback is set. The
 * lifecycle methods pass the activity's state on to the float ball.
 */
package cc.sylerel.openapi;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.ImageView;

import cc.sylerel.framework.AkSDKConfig;
import cc.sylerel.framework.bean.AkPayParam;
import cc.sylerel.framework.bean.AkRoleParam;
import cc.sylerel.framework.bean.AkUserData;
import cc.sylerel.framework.bluepay.ui.BluePayActivity;
import cc.sylerel.framework.callback.AkResultCallback;
import cc.sylerel.framework.callback.IShowLogoCallBack;
import cc.sylerel.framework.facebookinvite.FacebookContent;
import cc.sylerel.framework.facebookinvite.Fbinvte;
import cc.sylerel.framework.floatview.FloatManager;
import cc.sylerel.framework.global.FacebookInterface;
import cc.sylerel.framework.util.AKHttpApi;
import cc.sylerel.framework.util.AKHttpUtil;
import cc.sylerel.framework.util.AKLogUtil;
import cc.sylerel.framework.util.DeviceUtil;
import cc.sylerel.framework.util.PlatformConfig;
import cc.sylerel.framework.util.ResourcesUtil;
import cc.sylerel.framework.utils.StringUtil;
import cc.sylerel.framework.utils.http.IHttpRequestJsonCallBack;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.widget.ShareDialog;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The SDK's facade. Results reach the game through the result callback: 1 init, 3 login, 4 login
 * failed, 7 logout, 9 paid, 10 payment waiting for confirmation, 11 payment failed, 12 exit.
 */
public class AkSDK {
    /**
     * Created on the first getInstance call and kept for the life of the process.
     */
    private static AkSDK ourInstance;
    private Activity mActivity;
    private AkResultCallback mResultCallback;
    /**
     * Set by setIsCpExitGame and read only by onBackPressed; it is false until set.
     */
    private boolean mIsCpExitGame;
    private String mSdkLanguage;

    public static AkSDK getInstance() {
        if (ourInstance == null) {
            ourInstance = new AkSDK();
        }
        return ourInstance;
    }

    public void setResultCallback(AkResultCallback callback) {
        mResultCallback = callback;
    }

    /**
     * Every result code passes through here. A result sent before setResultCallback is lost, not
     * queued.
     */
    private void onResult(int code, JSONObject data) {
        if (mResultCallback != null) {
            mResultCallback.onResult(code, data);
        }
    }

    public void init(Activity activity) {
        mActivity = activity;
        JSONObject data = new JSONObject();
        // A failed put is only printed; code 1 is still sent, possibly missing fields.
        try {
            data.put("game_id", PlatformConfig.getInstance().getData("AK_GAMEID", ""));
            data.put("partner_id", getSdkPartnerid());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        onResult(1, data);
    }

    public Activity getActivity() {
        return mActivity;
    }

    public AkUserData getUserData() {
        return AkSDKConfig.getInstance().getUserData();
    }

    public String getSdkPartnerid() {
        return PlatformConfig.getInstance().getData("AK_PARTNERID", "");
    }

    public void setSdkLanguage(String language) {
        mSdkLanguage = language;
    }

    /**
     * The fields of a request that identifies this device, signed over the device.
     */
    private JSONObject createDeviceParams() {
        // Milliseconds since the epoch as text; the same string goes into both the form and the
        // sign, so the two agree.
        String time = System.currentTimeMillis() + "";
        String gameId = PlatformConfig.getInstance().getData("AK_GAMEID", "");
        String gameKey = PlatformConfig.getInstance().getData("AK_GAMEKEY", "");
        JSONObject paramObj = AKHttpUtil.jsonParam("", "0");
        try {
            // Prefers the IMEI and falls back to the MAC only when the IMEI is an empty string;
            // the chosen value fills both device and mac.
            String device = DeviceUtil.getImei(mActivity);
            if (device.equals("")) {
                device = DeviceUtil.getMac();
            }
            paramObj.put("device", device);
            paramObj.put("mac", device);
            paramObj.put("time", time);
            // The sign joins gameId, "yah$", device, "yah$", time, "@" and gameKey in that order.
            // For example, gameId 5, device abc, time 1000 and key k hash the string
            // 5yah$abcyah$1000@k. The game key is only hashed here and is not put into the form.
            paramObj.put("sign", StringUtil.MD5(gameId + "yah$" + device + "yah$" + time + "@" + gameKey));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return paramObj;
    }

    /**
     * Guest sign-in of this device on the platform; the float ball shows once signed in.
     */
    public void login() {
        // Success needs both code 1 and a data object. The uid and account are then stored before
        // code 3 is reported, so the game's callback can already read getUserData. Any other
        // answer, including code 1 without data, reports code 4 with the whole answer.
        JSONObject paramObj = createDeviceParams();
        new AKHttpApi().sendForm(AKHttpApi.ProxySdkHttpMethod.POST, FacebookContent.GUEST_HOST, paramObj, new IHttpRequestJsonCallBack() {
            @Override
            public void callBack(JSONObject jsObj) {
                JSONObject data = jsObj.optJSONObject("data");
                if (jsObj.optInt("code") == 1 && data != null) {
                    AkSDKConfig.getInstance().setUserData(new AkUserData(data.optString("uid"), data.optString("account")));
                    onResult(3, data);
                    // The float ball is shown on the activity given to init.
                    FloatManager.getInstance().showFloat(mActivity);
                } else {
                    onResult(4, jsObj);
                }
            }
        });
    }

    public void logout() {
        AkSDKConfig.getInstance().setUserData(null);
        FloatManager.getInstance().closeFloat();
        onResult(7, new JSONObject());
    }

    /**
     * createRole, enterGame and roleUpLevel only keep the latest role in the shared
     * AkSDKConfig.onEnterRoleInfo. Nothing is sent, and each call replaces the role stored before.
     */
    public void createRole(AkRoleParam roleParam) {
        AkSDKConfig.onEnterRoleInfo = roleParam;
    }

    public void enterGame(AkRoleParam roleParam) {
        AkSDKConfig.onEnterRoleInfo = roleParam;
    }

    public void roleUpLevel(AkRoleParam roleParam) {
        AkSDKConfig.onEnterRoleInfo = roleParam;
    }

    /**
     * Opens the top-up screen; the outcome comes back as result code 9, 10 or 11.
     */
    public void pay(AkPayParam payParam) {
        // Started from the activity given to init; the outcome returns later through
        // onPayFinished.
        mActivity.startActivity(new Intent(mActivity, BluePayActivity.class));
    }

    /**
     * Hands BluePay's answer on to the game: 200 paid, 201 waiting for confirmation, else failed.
     */
    public void onPayFinished(int blueCode, AkPayParam payParam) {
        JSONObject data = new JSONObject();
        try {
            data.put("uid", payParam.getUid());
            data.put("orderid", payParam.getOrderID());
            data.put("serverid", payParam.getServerId());
            data.put("roleid", payParam.getRoleId());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // For example, 200 gives 9, 201 gives 10, and 603 or -1 give 11. The same data object goes
        // with every code.
        onResult(blueCode == 200 ? 9 : blueCode == 201 ? 10 : 11, data);
    }

    /**
     * Lays a full-screen white view with the logo centred over the content. After time
     * milliseconds on the main thread, it removes the view and calls back with "finished" and 1.
     * callBack must be non-null, and the view must still have a parent when the delay ends, since
     * that parent is cast and used.
     */
    public void showLogo(Activity activity, int time, final IShowLogoCallBack callBack) {
        final ImageView logo = new ImageView(activity);
        logo.setImageResource(ResourcesUtil.getDrawableId(activity, "sylerel_pay_logo"));
        logo.setScaleType(ImageView.ScaleType.CENTER);
        logo.setBackgroundColor(Color.WHITE);
        activity.addContentView(logo, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                ((ViewGroup) logo.getParent()).removeView(logo);
                callBack.onFinished("finished", 1);
            }
        }, time);
    }

    /**
     * Sends a tracking point (AkBuriedPointTypeConstant) to the platform.
     */
    public void buriedPoint(final int type) {
        // Starts from the same signed device fields as login, then adds type and uid, neither of
        // which is covered by the sign. uid is empty while no user is stored.
        JSONObject paramObj = createDeviceParams();
        try {
            paramObj.put("type", type);
            paramObj.put("uid", getUserData() == null ? "" : getUserData().getUid());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        new AKHttpApi().sendForm(AKHttpApi.ProxySdkHttpMethod.POST, AkSDKConfig.BURIED_POINT_HOST, paramObj, new IHttpRequestJsonCallBack() {
            @Override
            public void callBack(JSONObject jsObj) {
                // The answer is only logged; the game is told nothing.
                AKLogUtil.d("buriedPoint " + type + " = " + jsObj);
            }
        });
    }

    /**
     * The dialog is built on the init activity with a fresh CallbackManager. Success reports 1
     * with the post id, cancel reports 0 with "cancel", and an error reports -1 with its message.
     */
    public void FBGameShare(String title, String description, String url, String imageUrl, final FacebookInterface.OnFacebookGameShareListener listener) {
        ShareDialog shareDialog = new ShareDialog(mActivity);
        shareDialog.registerCallback(CallbackManager.Factory.create(), new FacebookCallback<Sharer.Result>() {
            @Override
            public void onSuccess(Sharer.Result result) {
                listener.onFacebookGameShareFinished(1, result.getPostId());
            }

            @Override
            public void onCancel() {
                listener.onFacebookGameShareFinished(0, "cancel");
            }

            @Override
            public void onError(FacebookException error) {
                listener.onFacebookGameShareFinished(-1, error.getMessage());
            }
        });
        shareDialog.show(new ShareLinkContent.Builder()
                .setContentTitle(title)
                .setContentDescription(description)
                .setContentUrl(Uri.parse(url))
                .setImageUrl(Uri.parse(imageUrl))
                .build());
    }

    /**
     * Opens the Facebook invite and reward screen once the user signs in to Facebook.
     */
    public void FBGameInvite(String appLinkUrl, String previewImageUrl, FacebookInterface.OnFacebookGameInviteListener listener) {
        new Fbinvte().OpenReward();
    }

    public void setIsCpExitGame(boolean isCpExitGame) {
        mIsCpExitGame = isCpExitGame;
    }

    /**
     * @return false when the game runs its own exit; true when the SDK took the back press.
     */
    public boolean onBackPressed() {
        // With the flag at its default false the press is not consumed. Once the flag is set to
        // true, code 12 goes to the game with an empty object and the press is consumed.
        if (!mIsCpExitGame) {
            return false;
        }
        onResult(12, new JSONObject());
        return true;
    }

    //==================================== 生命周期 ================================================//

    public void onCreate(Bundle savedInstanceState) {
    }

    public void onStart() {
    }

    /**
     * Resume, pause, destroy and configuration changes go to the float ball, and resume uses the
     * init activity; the other lifecycle hooks do nothing.
     */
    public void onResume() {
        FloatManager.getInstance().floatResume(mActivity);
    }

    public void onPause() {
        FloatManager.getInstance().floatPause();
    }

    public void onStop() {
    }

    public void onRestart() {
    }

    public void onDestroy() {
        FloatManager.getInstance().floatDestroy();
    }

    public void onSaveInstanceState(Bundle outState) {
    }

    public void onNewIntent(Intent intent) {
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public void onConfigurationChanged(Configuration newConfig) {
        FloatManager.getInstance().floatConfigurationChanged(newConfig);
    }
}
