package cc.sylerel.framework.util;

import android.content.Context;
import android.telephony.TelephonyManager;

import java.net.NetworkInterface;

public class DeviceUtil {

    /**
     * The device's IMEI, or "" when there is none or it may not be read.
     */
    public static String getImei(Context context) {
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            // Without the phone-state permission, this throws SecurityException, and the method
            // returns "".
            String imei = tm.getDeviceId();
            return imei == null ? "" : imei;
        } catch (SecurityException e) {
            return "";
        }
    }

    /**
     * The wifi MAC address, or Android's fixed "02:00:00:00:00:00" when it can't be read.
     */
    public static String getMac() {
        try {
            NetworkInterface wlan = NetworkInterface.getByName("wlan0");
            // If there is no wlan0 or it has no address, the fixed value below is returned.
            byte[] address = wlan == null ? null : wlan.getHardwareAddress();
            if (address != null) {
                StringBuilder mac = new StringBuilder();
                for (byte b : address) {
                    if (mac.length() > 0) {
                        mac.append(':');
                    }
                    // Each byte is written as two lowercase hex digits, and a negative byte gives
                    // "ff" and the like.
                    mac.append(String.format("%02x", b));
                }
                return mac.toString();
            }
        } catch (Exception e) {
            AKLogUtil.d("getMac: " + e);
        }
        return "02:00:00:00:00:00";
    }
}
