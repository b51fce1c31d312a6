/*
 * Builds the parameter objects for platform requests and shows error toasts. jsonParam supplies
 * the shared fields from PlatformConfig. createOrderIdParamsWithCurrency adds the user, role,
 * product and currency fields, a millisecond timestamp and an MD5 sign. showTips shows
 * ErroCodeMsg's text on AkSDK's activity.
 */
package cc.sylerel.framework.util;

import cc.sylerel.framework.bean.AkPayParam;
import cc.sylerel.framework.bean.AkRoleParam;
import cc.sylerel.framework.utils.StringUtil;
import cc.sylerel.openapi.AkSDK;

import org.json.JSONException;
import org.json.JSONObject;

public class AKHttpUtil {

    /**
     * The fields that every platform request carries.
     */
    public static JSONObject jsonParam(String ext, String isDebug) {
        // Built fresh on each call so callers can add fields without touching other requests.
        JSONObject paramObj = new JSONObject();
        try {
            // Read on each call, with "" when the config lacks the key.
            paramObj.put("game_id", PlatformConfig.getInstance().getData("AK_GAMEID", ""));
            paramObj.put("partner_id", PlatformConfig.getInstance().getData("AK_PARTNERID", ""));
            paramObj.put("os", "android");
            // Both values are passed through as given, with no checking.
            paramObj.put("ext", ext);
            paramObj.put("is_debug", isDebug);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return paramObj;
    }

    public static JSONObject createOrderIdParamsWithCurrency(String uid, AkRoleParam roleParam, AkPayParam payParam, String currency) {
        // Milliseconds since the epoch as a String; the same value is sent as "time" and used in
        // the sign.
        String time = System.currentTimeMillis() + "";
        String gameId = PlatformConfig.getInstance().getData("AK_GAMEID", "");
        // The key goes only into the sign and is never sent as a field.
        String gameKey = PlatformConfig.getInstance().getData("AK_GAMEKEY", "");
        // Order requests always carry ext "" and is_debug "0".
        JSONObject paramObj = jsonParam("", "0");
        try {
            paramObj.put("uid", uid);
            paramObj.put("role_id", roleParam.getRoleId());
            paramObj.put("role_name", roleParam.getRoleName());
            paramObj.put("role_level", roleParam.getRoleLevel());
            paramObj.put("server_id", roleParam.getServerId());
            paramObj.put("server_name", roleParam.getServerName());
            paramObj.put("product_id", payParam.getProductId());
            paramObj.put("product_name", payParam.getProductName());
            paramObj.put("price", payParam.getPrice());
            paramObj.put("currency", currency);
            paramObj.put("pay_channel", payParam.getPayChannel());
            paramObj.put("pay_way", payParam.getPayWay());
            paramObj.put("cp_bill", payParam.getCpBill());
            paramObj.put("extension", payParam.getExtension());
            paramObj.put("time", time);
            // With game id "g", uid "u", server id "s", time "t" and key "k", the MD5 is taken of
            // "gyah$uyah$syah$t@k"; the order of the parts and the separators decide the result.
            paramObj.put("sign", StringUtil.MD5(gameId + "yah$" + uid + "yah$" + roleParam.getServerId() + "yah$" + time + "@" + gameKey));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return paramObj;
    }

    public static void showTips(int code) {
        // Needs AkSDK's activity, since the toast is shown on it.
        ToastUtil.showToast(AkSDK.getInstance().getActivity(), AKHttpApi.ErroCodeMsg(code));
    }
}
