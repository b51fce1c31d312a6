/*
 * Stand-in for the BluePay billing SDK's payment callback, for running under Robolectric.
 */
package com.bluepay.pay;

public abstract class IPayCallback {
    public abstract void onFinished(BlueMessage msg);

    public abstract String onPrepared();
}
