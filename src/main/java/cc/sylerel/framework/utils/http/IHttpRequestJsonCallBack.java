/*
 * Callback that sendForm calls with a request's answer as a JSON object.
 */
package cc.sylerel.framework.utils.http;

import org.json.JSONObject;

public interface IHttpRequestJsonCallBack {
    void callBack(JSONObject jsObj);
}
