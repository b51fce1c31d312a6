/*
 * Stand-in for the BluePay billing SDK's payment result, for running under Robolectric.
 */
package com.bluepay.pay;

public class BlueMessage {
    private final int code;
    private final String desc;
    private final String publisher;
    private final String price;

    BlueMessage(int code, String desc, String publisher, String price) {
        this.code = code;
        this.desc = desc;
        this.publisher = publisher;
        this.price = price;
    }

    public int getCode() {
        return code;
    }

    public String getDesc() {
        return desc;
    }

    public String getPrice() {
        return price;
    }

    public String getPublisher() {
        return publisher;
    }

    /** No offline payment code: the stand-in never issues one. */
    public String getOfflinePaymentCode() {
        return null;
    }
}
