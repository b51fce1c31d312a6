/*
 * Runs the Facebook reward entry flow: it logs the user into Facebook, reports that login to the
 * invite-login endpoint, then fetches the business ID and opens SocialityActivity. OpenReward is
 * the only public entry, and each later step runs inside a listener callback. The partner and
 * business IDs are written to FacebookContent's static fields before the activity starts, and are
 * also passed to it as extras. The invite-login request carries an MD5 signature built from game
 * ID, user ID, partner ID, timestamp and game key.
 */
package cc.sylerel.framework.facebookinvite;

import android.content.Intent;

import cc.sylerel.framework.AkSDKConfig;
import cc.sylerel.framework.facebook.FBOpenApi;
import cc.sylerel.framework.global.FacebookInterface;
import cc.sylerel.framework.util.AKHttpApi;
import cc.sylerel.framework.util.AKHttpUtil;
import cc.sylerel.framework.util.AKLogUtil;
import cc.sylerel.framework.util.DeviceUtil;
import cc.sylerel.framework.util.PlatformConfig;
import cc.sylerel.framework.utils.StringUtil;
import cc.sylerel.framework.utils.http.IHttpRequestJsonCallBack;
import cc.sylerel.openapi.AkSDK;

import org.json.JSONException;
import org.json.JSONObject;

public class Fbinvte {

    public void OpenReward() {
        FbLoginReward();
    }

    private void FbLoginReward(){
        AKLogUtil.d("FbLoginReward");
        // All requested permissions are passed as a single comma-separated string.
        FBOpenApi.getInstance().FBlogin("public_profile, user_friends, email", new FacebookInterface.OnFacebookLoginListener() {
            @Override
            public void onFacebookLoginFinished(int isSuccess, String data) {
                AKLogUtil.d("FbLoginReward onFacebookLoginFinished");
                // Only isSuccess equal to 1 counts as success; any other value only logs an error,
                // and no activity is opened.
                if(isSuccess == 1){
                    AKLogUtil.d("FbLoginReward SUCCESS");
                    try {
                        JSONObject js = new JSONObject(data);
                        String appID = js.optString("appID","");
                        String userID = js.optString("userID","");
                        AKLogUtil.d("userID = "+userID);
                        // Stored before the business-ID lookup so that the later callback can put
                        // it into the intent.
                        FacebookContent.PARTNER_UID = userID;
                        String tokenString = js.optString("tokenString","");
                        AKLogUtil.d("tokenString length = "+tokenString.length());
                        // The invite-login request is not awaited: the business-ID lookup and the
                        // activity launch go ahead whatever the server answers.
                        inviteLogin(userID,tokenString);
                        FBOpenApi.getInstance().FBAccountBusinessId(new FacebookInterface.OnFacebookBusinessIdListener() {
                            @Override
                            public void onFacebookBusinessFinished(int isSuccess, String data) {
                                // isSuccess is not checked here, so the activity opens in every
                                // case, with data used as the business ID.
                                FacebookContent.BUSINESS_UID = data;
                                Intent intent = new Intent(AkSDK.getInstance().getActivity(),SocialityActivity.class);
                                intent.putExtra("partner_uid",FacebookContent.PARTNER_UID);
                                intent.putExtra("business_uid",FacebookContent.BUSINESS_UID);
                                AkSDK.getInstance().getActivity().startActivity(intent);
                            }
                        });
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }else
                {
                    AKLogUtil.d("FbLoginReward ERROR");
                }
            }

        });
        AKLogUtil.d("FbLoginReward out");
    }


    private void inviteLogin(String partnerUID,String partnerToken) {
        AKHttpApi api = new AKHttpApi();
        JSONObject contentObj = createInviteLoginParams(partnerUID,partnerToken);
        api.sendForm(AKHttpApi.ProxySdkHttpMethod.POST, FacebookContent.FB_INVITE_LOGIN, contentObj, new IHttpRequestJsonCallBack() {
            @Override
            public void callBack(JSONObject jsObj) {
                if(jsObj != null){
                    AKLogUtil.d("inviteLogin callBack = "+jsObj.toString());
                    // optInt returns 0 when "code" is absent, so a reply without a code is logged
                    // as a failure; a null reply is ignored without logging.
                    int code = jsObj.optInt("code");
                    if(code == 1)
                    {
                        AKLogUtil.d("inviteLogin SUCCESS");
                    }else
                    {
                        AKLogUtil.d("inviteLogin FAIL");
                    }
                }
            }
        });

    }

    /**
     * Extends the base object from AKHttpUtil.jsonParam with user, partner, device, time and
     * signature fields.
     */
    private JSONObject createInviteLoginParams(String partnerUID,String partnerToken) {
        String uid = AkSDKConfig.getInstance().getUserData().getUid();
        // The same millisecond string goes into the time field and into the signature, so both
        // sides use one value.
        String time = System.currentTimeMillis() + "";
        String gameid = PlatformConfig.getInstance().getData("AK_GAMEID", "");
        String gamekey = PlatformConfig.getInstance().getData("AK_GAMEKEY", "");
        JSONObject paramObj = AKHttpUtil.jsonParam("", "0");
        try {

            paramObj.put("uid", uid);
            paramObj.put("partner_uid", partnerUID);
            paramObj.put("partner_token", partnerToken);
            // 优先使用IMEI，取不到时使用MAC地址
            String device = DeviceUtil.getImei(AkSDK.getInstance().getActivity());
            // An empty IMEI falls back to the MAC. The equals call requires getImei to return a
            // string, not null.
            if(device.equals(""))
            {
                device = DeviceUtil.getMac();
            }
            paramObj.put("device", device);
            paramObj.put("time", time);
            // The mac field receives the same device value, which may be either the IMEI or the
            // MAC.
            paramObj.put("mac", device);
            // For example, gameid "10", uid "5", partner "99", time "123" and gamekey k give the
            // MD5 of "10yah$5yah$99yah$123@k".
            String sign = StringUtil.MD5(gameid + "yah$" + uid + "yah$" + partnerUID + "yah$" + time + "@" + gamekey);
            paramObj.put("sign", sign);
        } catch (JSONException e) {
            // If a put fails, the object is still returned with only the fields added before the
            // failure.
            e.printStackTrace();
        }
        return paramObj;
    }

}
