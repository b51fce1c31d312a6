package cc.sylerel.framework.floatview;

/**
 * GameFloatModel's version does nothing when the ball has no parent.
 */
public interface StateCallback {
    /**
     * Takes the float ball off the screen for good.
     */
    void onRelease();
}
