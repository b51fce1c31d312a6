/*
 * Each of the 16 digest bytes becomes two hex digits, so the result always has 32 characters; %02x
 * pads byte 10 to 0a and prints byte -1 as ff. A missing MD5 provider is rethrown unchecked.
 */
package cc.sylerel.framework.utils;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class StringUtil {

    /**
     * Lower-case hex MD5 of the UTF-8 bytes: the sign of every platform request.
     */
    public static String MD5(String str) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(str.getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
