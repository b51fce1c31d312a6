/*
 * Posts the fields of a JSONObject as a UTF-8 URL-encoded form on a new thread and parses the body
 * as JSON. Any failure becomes {"code": -1002}. The result is always posted to the main thread, so
 * callBack runs there exactly once for each sendForm call. ErroCodeMsg turns a code into the text
 * a user sees.
 */
package cc.sylerel.framework.util;

import android.os.Handler;
import android.os.Looper;

import cc.sylerel.framework.utils.http.IHttpRequestJsonCallBack;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Talks to the platform server: posts a JSONObject's fields as a form off the main thread and
 * hands the JSON answer to the callback on the main thread.
 */
public class AKHttpApi {
    /**
     * Set in the fallback answer whenever sending, reading or parsing fails.
     */
    public static final int CODE_NETWORK_ERROR = -1002;
    /**
     * Used for both the connect and the read timeout, so a stalled server fails after about 15
     * seconds at each stage.
     */
    private static final int TIMEOUT_MS = 15000;
    /**
     * Bound to the main looper so results reach callers on the UI thread.
     */
    private static final Handler sMainHandler = new Handler(Looper.getMainLooper());

    public enum ProxySdkHttpMethod {
        POST
    }

    public void sendForm(final ProxySdkHttpMethod method, final String url, final JSONObject params, final IHttpRequestJsonCallBack callBack) {
        // Each call starts its own thread; there is no pool or queue, so calls run in parallel and
        // may finish in any order.
        new Thread(new Runnable() {
            @Override
            public void run() {
                JSONObject answer;
                try {
                    // HttpURLConnection throws on an HTTP error status when the input stream is
                    // read, so non-2xx answers land in the catch along with network failures and
                    // bodies that are not JSON.
                    answer = new JSONObject(request(method, url, params));
                } catch (Exception e) {
                    AKLogUtil.d("request " + url + " failed: " + e);
                    // The fallback carries only a code, so callers must read "code" before any
                    // other key.
                    answer = new JSONObject();
                    try {
                        answer.put("code", CODE_NETWORK_ERROR);
                    } catch (JSONException ignored) {
                    }
                }
                // Copied into a final local so the posted Runnable can capture it.
                final JSONObject result = answer;
                sMainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        callBack.callBack(result);
                    }
                });
            }
        }).start();
    }

    private static String request(ProxySdkHttpMethod method, String url, JSONObject params) throws Exception {
        // With {"a":"x y","b":"1&2"}, the form is "a=x+y&b=1%262"; the pairs follow the key
        // iterator's order.
        StringBuilder form = new StringBuilder();
        Iterator<String> keys = params.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            // An '&' goes only between pairs, so an empty params object sends an empty body.
            if (form.length() > 0) {
                form.append('&');
            }
            form.append(URLEncoder.encode(key, "UTF-8")).append('=')
                    .append(URLEncoder.encode(params.optString(key), "UTF-8"));
        }
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        try {
            conn.setConnectTimeout(TIMEOUT_MS);
            conn.setReadTimeout(TIMEOUT_MS);
            // The enum's name is the HTTP verb, and POST is its only value.
            conn.setRequestMethod(method.name());
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
            OutputStream out = conn.getOutputStream();
            out.write(form.toString().getBytes("UTF-8"));
            out.close();
            // Read only after the request body is written and closed.
            InputStream in = conn.getInputStream();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) != -1) {
                body.write(buffer, 0, n);
            }
            in.close();
            // The body is decoded as UTF-8 whatever charset the server declares.
            return body.toString("UTF-8");
        } finally {
            // Runs on success and on any exception.
            conn.disconnect();
        }
    }

    /**
     * The message shown for a platform error code.
     */
    public static String ErroCodeMsg(int code) {
        // -1002 is the code sendForm sets itself; any code without a case, such as 500, gives
        // "Request failed (code 500)".
        switch (code) {
            case CODE_NETWORK_ERROR:
                return "Network error, please try again later";
            case -1003:
                return "The server's answer could not be read";
            default:
                return "Request failed (code " + code + ")";
        }
    }
}
