package cc.sylerel.framework;

import cc.sylerel.framework.bean.AkRoleParam;
import cc.sylerel.framework.bean.AkUserData;
import cc.sylerel.framework.listener.AkListener;
import cc.sylerel.framework.util.PlatformConfig;

/**
 * The SDK's state: platform addresses, the signed-in user, the role in game and the pending
 * order's listener.
 */
public class AkSDKConfig {
    /**
     * Created on the first getInstance call and kept for the life of the process.
     */
    private static AkSDKConfig ourInstance;
    public static String AK_GAMEID = "";
    public static String ORDER_HOST = "";
    public static String BURIED_POINT_HOST = "";
    /**
     * The role the game entered last; empty until the game reports one.
     */
    public static AkRoleParam onEnterRoleInfo = new AkRoleParam();
    /**
     * Only one order listener is held; each setOrderListener call replaces the previous one.
     */
    private static AkListener.onOrderListener mOrderListener;
    /**
     * Null until setUserData is called.
     */
    private AkUserData mUserData;

    public static AkSDKConfig getInstance() {
        if (ourInstance == null) {
            ourInstance = new AkSDKConfig();
        }
        return ourInstance;
    }

    /**
     * 从平台配置读取 AK_URL 并重建接口地址
     */
    public static void initValue() {
        // Without AK_URL in the config, the addresses become "/order" and "/point". Call this
        // after PlatformConfig.load, since the fields stay "" until it runs.
        String host = PlatformConfig.getInstance().getData("AK_URL", "");
        AK_GAMEID = PlatformConfig.getInstance().getData("AK_GAMEID", "");
        ORDER_HOST = host + "/order";
        BURIED_POINT_HOST = host + "/point";
    }

    public AkUserData getUserData() {
        return mUserData;
    }

    public void setUserData(AkUserData userData) {
        mUserData = userData;
    }

    public static void setOrderListener(AkListener.onOrderListener listener) {
        mOrderListener = listener;
    }

    public static AkListener.onOrderListener getOrderListener() {
        return mOrderListener;
    }
}
