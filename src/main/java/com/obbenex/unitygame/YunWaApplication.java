/*
 * When the process starts, runs the AkApplication start-up, then initialises the YvLoginInit
 * library with its app id.
 */
package com.obbenex.unitygame;

import cc.sylerel.openapi.AkApplication;

import com.yunva.im.sdk.lib.YvLoginInit;

public class YunWaApplication  extends AkApplication{

    @Override  
    public void onCreate() {  
          super.onCreate();  
          YvLoginInit.initApplicationOnCreate(this, "YOUR_YUNVA_APP_ID");
    }
}
