/*
 * Loads key-value settings from the asset file once and answers lookups with a default for each
 * missing key. load must run before getData returns real values. Until it runs, or when the file
 * cannot be read, every lookup gives its default, and the failure is only logged.
 */
package cc.sylerel.framework.util;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * The platform config shipped in the assets (ak_config.properties): platform address, game id and
 * key, partner id and orientation.
 */
public class PlatformConfig {
    private static final String CONFIG_FILE = "ak_config.properties";
    private static PlatformConfig ourInstance;
    /**
     * Empty until load succeeds.
     */
    private final Properties mData = new Properties();

    public static PlatformConfig getInstance() {
        if (ourInstance == null) {
            ourInstance = new PlatformConfig();
        }
        return ourInstance;
    }

    public void load(Context context) {
        try {
            InputStream in = context.getAssets().open(CONFIG_FILE);
            // Loading again adds keys and replaces existing ones; it does not clear old entries.
            mData.load(in);
            in.close();
        } catch (IOException e) {
            AKLogUtil.d("PlatformConfig load failed: " + e);
        }
    }

    public String getData(String key, String defValue) {
        // A key that is missing returns defValue; a key present with an empty value returns "".
        return mData.getProperty(key, defValue);
    }
}
