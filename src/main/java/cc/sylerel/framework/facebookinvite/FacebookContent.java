/*
 * Holds the server endpoint URLs for the Facebook invite flow and two user IDs that other classes
 * share as mutable static state. The URLs are first built from the debug host when the class
 * loads. initValue must run to rebuild them from the configured AK_URL, because each URL is a
 * fixed concatenated string.
 */
package cc.sylerel.framework.facebookinvite;

import cc.sylerel.framework.util.PlatformConfig;

public class FacebookContent {
    //默认的开发env
    public static String GLOBAL_DEBUG_HOST = "http://test.sdk.gameportal.example";
    //默认的生产env
    public static String GLOBAL_RELEASE_HOST = "http://sdk.gameportal.example";
    public static String GLOBAL_HOST = GLOBAL_DEBUG_HOST;
    /**
     * Each derived URL is concatenated once here, so changing GLOBAL_HOST alone would leave every
     * endpoint on the old host.
     */
    public static String FBINDEX_HOST = GLOBAL_HOST + "/fb/index";
    public static String GUEST_HOST = GLOBAL_HOST + "/visitors/login";
    public static String FBREWARD_INFO = GLOBAL_HOST + "/fb/rewardInfo";
    public static String FBGET_REWARD = GLOBAL_HOST + "/fb/getReward";
    public static String FB_SHARE = GLOBAL_HOST + "/fb/share";
    public static String FB_INVITE_LOGIN = GLOBAL_HOST + "/fb/inviteLogin";

    /**
     * Written by Fbinvte after Facebook login and passed to SocialityActivity as intent extras.
     */
    public static String BUSINESS_UID = "";
    public static String PARTNER_UID = "";

    /**
     * 从平台配置读取 AK_URL 并重建所有接口地址
     */
    public static void initValue() {
        // If AK_URL is not configured, the host becomes empty and each endpoint is left as a bare
        // path such as /fb/index.
        GLOBAL_HOST = PlatformConfig.getInstance().getData("AK_URL", "");
        FBINDEX_HOST = GLOBAL_HOST + "/fb/index";
        GUEST_HOST = GLOBAL_HOST + "/visitors/login";
        FBREWARD_INFO = GLOBAL_HOST + "/fb/rewardInfo";
        FBGET_REWARD = GLOBAL_HOST + "/fb/getReward";
        FB_SHARE = GLOBAL_HOST + "/fb/share";
        FB_INVITE_LOGIN = GLOBAL_HOST + "/fb/inviteLogin";

    }

}
