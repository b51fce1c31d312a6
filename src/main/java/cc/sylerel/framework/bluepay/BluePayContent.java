/*
 * Holds the BluePay server address and the payment channel type ids. The price-list address starts
 * from the debug host; initValue rebuilds both addresses from the configured AK_URL value.
 */
package cc.sylerel.framework.bluepay;

import cc.sylerel.framework.util.PlatformConfig;

public class BluePayContent {

    public static String GLOBAL_DEBUG_HOST = "http://test.sdk.vendor.example";
    public static String GLOBAL_RELEASE_HOST = "http://sdk.vendor.example";
    public static String GLOBAL_HOST = GLOBAL_DEBUG_HOST;
    /**
     * Derived once when the class loads, so it only follows a changed GLOBAL_HOST after initValue
     * runs.
     */
    public static String BLUEPAY_INDEX_HOST = GLOBAL_HOST + "/money";

    public static int BLUEPAY_PAY_TYPE_SMS = 1;
    public static int BLUEPAY_PAY_TYPE_TRUE_MONEY = 2;
    public static int BLUEPAY_PAY_TYPE_12CALL = 3;

    /**
     * 初始化一些参数
     */
    public static void initValue() {
        BluePayContent.GLOBAL_HOST = PlatformConfig.getInstance().getData("AK_URL", "");
        BluePayContent.BLUEPAY_INDEX_HOST = BluePayContent.GLOBAL_HOST + "/money";
    }

}
