package cc.sylerel.framework.floatview;

import android.graphics.Point;

/**
 * Its position can be passed to GameFloatModel's constructor to put a new ball in the same place.
 */
public interface IFloatModel {
    /**
     * Where the float ball stands now.
     */
    Point getLastPosition();
}
