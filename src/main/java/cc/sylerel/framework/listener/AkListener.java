/*
 * Callback for the outcome of a payment order; AkSDKConfig keeps one as a static listener.
 */
package cc.sylerel.framework.listener;

import org.json.JSONObject;

public interface AkListener {
    interface onOrderListener {
        void onFinished(int code, JSONObject jsobj);
    }
}
