/*
 * Callback run when the logo step finishes, with a result string and a state code.
 */
package cc.sylerel.framework.callback;

public interface IShowLogoCallBack {
    void onFinished(String result, int state);
}
