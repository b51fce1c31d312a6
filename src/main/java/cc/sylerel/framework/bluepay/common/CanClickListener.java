package cc.sylerel.framework.bluepay.common;

/**
 * Click gate shared by the SDK's screens: a second tap within a short time is refused.
 */
public class CanClickListener {
    private static final long MIN_CLICK_DELAY_TIME = 500;
    /**
     * Starts at minus the delay so that the very first tap passes. The value is static, so it is
     * shared by every screen.
     */
    private static long lastClickTime = -MIN_CLICK_DELAY_TIME;

    public static boolean toDoClick() {
        long now = System.currentTimeMillis();
        // With taps at t and t+300 ms, the second is refused; a tap at t+500 ms passes.
        if (now - lastClickTime < MIN_CLICK_DELAY_TIME) {
            return false;
        }
        lastClickTime = now;
        return true;
    }
}
