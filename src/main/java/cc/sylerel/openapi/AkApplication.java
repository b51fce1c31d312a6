package cc.sylerel.openapi;

import android.app.Application;

import cc.sylerel.framework.AkSDKConfig;
import cc.sylerel.framework.bluepay.BluePayContent;
import cc.sylerel.framework.facebookinvite.FacebookContent;
import cc.sylerel.framework.util.PlatformConfig;

/**
 * Loads the platform config and points the SDK's screens at the platform server.
 */
public class AkApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        // Loaded first, before the SDK values and before any activity, so AkSDK.init can read the
        // game and partner ids.
        PlatformConfig.getInstance().load(this);
        AkSDKConfig.initValue();
        BluePayContent.initValue();
        FacebookContent.initValue();
    }
}
