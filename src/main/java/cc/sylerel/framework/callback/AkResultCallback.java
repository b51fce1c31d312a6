/*
 * Callback for a result that carries a code and a JSON payload.
 */
package cc.sylerel.framework.callback;

import org.json.JSONObject;

public interface AkResultCallback {
    void onResult(int code, JSONObject data);
}
