/*
 * Puts a draggable ImageView, the float ball, into the activity's root view and follows the
 * activity's life. Touch events move it; switchFloatView sets FloatManager's icon and shows or
 * hides it. onPause hides it, and onResume moves it onto a new activity or re-attaches it when
 * detached. onConfigurationChanged clamps it back onto the screen, and onRelease or
 * onActivityDestroy detach it. mState is only stored and passed back through switchFloatView;
 * nothing here acts on its value.
 */
package cc.sylerel.framework.floatview;

import android.app.Activity;
import android.content.res.Configuration;
import android.graphics.Point;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import cc.sylerel.framework.util.ResourcesUtil;

/**
 * The float ball: an image of FloatManager's icon over the activity's root view, which the user
 * can drag.
 */
public class GameFloatModel implements StateCallback, IFloatModel {
    /**
     * A shared Point for the top-left corner; only its x and y are read, so sharing it is
     * harmless.
     */
    private static final Point START_POSITION = new Point(0, 0);
    private Activity mActivity;
    private int mState;
    ImageView mFloatView;
    /**
     * The gap between the finger and the ball's corner, set on ACTION_DOWN and used on every
     * ACTION_MOVE so the ball does not jump under the finger.
     */
    private float mTouchOffsetX, mTouchOffsetY;

    public GameFloatModel(Activity activity, int state, View root) {
        this(activity, state, root, START_POSITION);
    }

    public GameFloatModel(Activity activity, int state, View root, Point position) {
        mActivity = activity;
        mState = state;
        mFloatView = new ImageView(activity);
        mFloatView.setX(position.x);
        mFloatView.setY(position.y);
        // With the ball at (280, 460) and the finger down at raw (300, 500), the offset is (20,
        // 40); moving the finger to (400, 600) puts the ball at (380, 560).
        mFloatView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        mTouchOffsetX = event.getRawX() - v.getX();
                        mTouchOffsetY = event.getRawY() - v.getY();
                        break;
                    case MotionEvent.ACTION_MOVE:
                        v.setX(event.getRawX() - mTouchOffsetX);
                        v.setY(event.getRawY() - mTouchOffsetY);
                        break;
                }
                // Returning true takes every touch event, so the view's own onTouchEvent never
                // runs and a click listener on it would not fire.
                return true;
            }
        });
        ((ViewGroup) root).addView(mFloatView, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    /**
     * Shows or hides the ball.
     */
    public void switchFloatView(int state, boolean show) {
        mState = state;
        if (show) {
            // Looks the drawable up by name each time the ball is shown, so a change to
            // FloatManager's icon shows on the next show.
            mFloatView.setImageResource(ResourcesUtil.getDrawableId(mActivity, FloatManager.getInstance().getFloatIcon()));
            mFloatView.setVisibility(View.VISIBLE);
        } else {
            mFloatView.setVisibility(View.GONE);
        }
    }

    @Override
    public Point getLastPosition() {
        // Fractional view coordinates are cut to ints here.
        return new Point((int) mFloatView.getX(), (int) mFloatView.getY());
    }

    /**
     * Hidden while the game is in the background; FloatManager shows it again on resume.
     */
    public void onPause() {
        // Keeps the current state and only hides the ball.
        switchFloatView(mState, false);
    }

    /**
     * Moves the ball onto the resumed activity when the game came back in another one.
     */
    public void onResume(Activity activity) {
        // A view can have only one parent, so it is detached from the old one before addView;
        // otherwise addView would throw.
        if (activity != mActivity || mFloatView.getParent() == null) {
            onRelease();
            // From here on, resources and later checks use the resumed activity.
            mActivity = activity;
            ((ViewGroup) activity.getWindow().getDecorView().getRootView()).addView(mFloatView);
        }
    }

    public void onActivityDestroy() {
        // Detaches the view without clearing it, so a later onResume can attach it again.
        onRelease();
    }

    /**
     * Keeps the ball on the screen after a rotation.
     */
    public void onConfigurationChanged(Configuration newConfig) {
        // On a 1080-pixel-wide screen with a 120-pixel ball at x 1000, x becomes min(1000, 960) =
        // 960; if the ball is wider than the screen, max brings it to 0.
        DisplayMetrics dm = mActivity.getResources().getDisplayMetrics();
        mFloatView.setX(Math.max(0, Math.min(mFloatView.getX(), dm.widthPixels - mFloatView.getWidth())));
        mFloatView.setY(Math.max(0, Math.min(mFloatView.getY(), dm.heightPixels - mFloatView.getHeight())));
    }

    @Override
    public void onRelease() {
        // Safe to call repeatedly; a detached ball is left alone.
        if (mFloatView.getParent() != null) {
            ((ViewGroup) mFloatView.getParent()).removeView(mFloatView);
        }
    }
}
