/*
 * Stand-in for the BluePay billing SDK's BluePay, for running under Robolectric: no payment is
 * taken. Each pay call logs its arguments (tag "BluePay") and answers on the main thread with
 * code 404 (unpaid), unless a test has set another code with setResultCodeForTest.
 */
package com.bluepay.pay;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

public class BluePay {
    private static final String TAG = "BluePay";
    private static final String DESC = "BluePay stand-in took no payment";
    private static BluePay sInstance;
    private static int sResultCode = 404;

    public static synchronized BluePay getInstance() {
        if (sInstance == null) {
            sInstance = new BluePay();
        }
        return sInstance;
    }

    /**
     * TEST-ONLY: sets the code that later pay calls answer with (404, unpaid, until set).
     * App code never calls this. The value stays until set again.
     */
    public static void setResultCodeForTest(int code) {
        sResultCode = code;
    }

    public static void setLandscape(boolean landscape) {
        Log.d(TAG, "setLandscape " + landscape);
    }

    public static void setShowCardLoading(boolean show) {
        Log.d(TAG, "setShowCardLoading " + show);
    }

    public static void setShowResult(boolean show) {
        Log.d(TAG, "setShowResult " + show);
    }

    public void payBySMS(Activity activity, String transactionId, String currency, String price, int smsId,
            String propsName, boolean isShowDialog, IPayCallback callback) {
        Log.d(TAG, "payBySMS transactionId=" + transactionId + " currency=" + currency + " price=" + price
                + " smsId=" + smsId + " propsName=" + propsName + " isShowDialog=" + isShowDialog);
        answer(callback, new BlueMessage(sResultCode, DESC, "sms", price));
    }

    public void payByCashcard(Activity activity, String customerId, String transactionId, String propsName,
            String publisher, String cardNo, String serialNo, IPayCallback callback) {
        Log.d(TAG, "payByCashcard customerId=" + customerId + " transactionId=" + transactionId
                + " propsName=" + propsName + " publisher=" + publisher + " cardNo=" + cardNo
                + " serialNo=" + serialNo);
        answer(callback, new BlueMessage(sResultCode, DESC, publisher, "0"));
    }

    private void answer(final IPayCallback callback, final BlueMessage msg) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onFinished(msg);
            }
        });
    }
}
