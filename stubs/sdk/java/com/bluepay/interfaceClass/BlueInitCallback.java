/*
 * Stand-in for the BluePay billing SDK's init callback, for running under Robolectric.
 */
package com.bluepay.interfaceClass;

public interface BlueInitCallback {
    void initComplete(String loginResult, String resultDesc);
}
