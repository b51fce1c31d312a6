/*
 * Keeps a single FloatManager that owns the floating ball model shown over a game activity.
 * startFloatView builds a GameFloatModel on the activity's root view and stores it under key 0 in
 * mStateCallbacks, first releasing any earlier one and, unless a reset is asked for, reusing its
 * last position. showFloat creates the model on first use and switches it visible, but only while
 * isShowFloat is true; the float* methods forward lifecycle and configuration events to the model
 * when one exists. closeFloat releases and drops the model, so the next showFloat builds a new
 * one.
 */
package cc.sylerel.framework.floatview;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Point;
import android.util.SparseArray;

public class FloatManager {

    /**
     * Created lazily on the first getInstance call.
     */
    private static FloatManager ourInstance;
    /**
     * Static, so one listener is shared by every FloatManager instance.
     */
    private static FloatMangetListener mListener = null;
    private SparseArray<StateCallback> mStateCallbacks = new SparseArray<>();
    /**
     * Passed to each new GameFloatModel and returned from startFloatView.
     */
    private int mState = 0;   //悬浮球状态
    private final Object lock = new Object();
    GameFloatModel gameFloatModel;
    private boolean isShowFloat = true;   //false 不显示悬浮
    private String mIcon = "";

    public static FloatManager getInstance() {
        if (ourInstance == null) {
            ourInstance = new FloatManager();
        }
        return ourInstance;
    }


    /**
     * 开启浮动
     *
     * @param context 此activity作为悬浮窗口的显示载体。
     */
    public int startFloatView(Context context, boolean isReset) {
        // A context that is not an Activity leaves everything unchanged and only returns mState.
        if (context instanceof Activity) {
            ((Activity) context).getIntent().putExtra("com.game.dkmsdk.state_mask", true);

            // Key 0 is the only slot used, so at most one float model is tracked at a time.
            int id = 0;
            Point position = null;
            if (mStateCallbacks.get(id) != null) {
                // When isReset is false the old model's last position carries over; for example, a
                // ball last at (40, 300) is rebuilt there. With true, or with no old model, the
                // constructor without a position is used.
                if (!isReset) {
                    position = ((IFloatModel) mStateCallbacks.get(id)).getLastPosition();
                }
                // The old model is released and removed before a new one takes key 0, so the
                // append below adds a fresh entry.
                mStateCallbacks.get(id).onRelease();
                mStateCallbacks.remove(id);
            }


            if (position == null) {
                gameFloatModel = new GameFloatModel((Activity) context, mState, ((Activity) context).getWindow().getDecorView().getRootView());
            } else {
                gameFloatModel = new GameFloatModel((Activity) context, mState, ((Activity) context).getWindow().getDecorView().getRootView(), position);
            }

            getInstance().setFloatIcon("dkm_icon");
            mStateCallbacks.append(id, gameFloatModel);
        }

        return mState;
    }

    public void setFloatIcon(String floatIcon) {
        mIcon = floatIcon;
    }

    public String getFloatIcon() {
        return mIcon;
    }


    public void showFloat(Activity act) {
        if (isShowFloat) {
            // On the first call startFloatView builds the model without reset, and
            // switchFloatView(0, true) then makes it visible.
            if (gameFloatModel == null) {
                startFloatView(act, false);   //第一次调用开启悬浮方法
                gameFloatModel.switchFloatView(0, true);   //true悬浮球显示
            } else {
                gameFloatModel.switchFloatView(0, true);
            }
        }


    }

    public void closeFloat() {
        if (gameFloatModel != null) {
            gameFloatModel.onRelease();
            gameFloatModel = null;
        }
    }


    //==================================== 悬浮周期 ================================================//

    //resume
    public void floatResume(Activity activity) {
        // Does nothing until a model exists; after closeFloat, resume does not recreate it.
        if (gameFloatModel != null) {
            showFloat(activity);   //游戏切换生命周期，设置悬浮可显示
            gameFloatModel.onResume(activity);
        }
    }


    //pause
    public void floatPause() {
        if (gameFloatModel != null) {
            gameFloatModel.onPause();
        }
    }


    //destroy
    public void floatDestroy() {
        if (gameFloatModel != null) {
            gameFloatModel.onActivityDestroy();
        }
    }

    //设置方向
    public void floatConfigurationChanged(Configuration newConfig) {
        if (gameFloatModel != null) {
            gameFloatModel.onConfigurationChanged(newConfig);
        }
    }

    /**
     * 设置悬浮显示
     *
     * @param show true为显示悬浮
     */
    public void setFloatClose(boolean show) {
        // true lets showFloat display the ball; false makes showFloat do nothing.
        isShowFloat = show;
    }

    /**
     * 获取悬浮状态
     *
     * @return true为显示悬浮
     */
    public boolean getFloatClose() {
        return isShowFloat;
    }
    //====================================回调的方法 ================================================//

    public interface FloatMangetListener {
        public void onFinished(int requestCode, String result);
    }

    public void setFloatViewListener(FloatMangetListener listener) {
        mListener = listener;
    }

    public FloatMangetListener getFloatViewListener() {
        return mListener;
    }


}
