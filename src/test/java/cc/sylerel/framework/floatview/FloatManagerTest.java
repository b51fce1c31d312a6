/*
 * Drives the float ball through the launched, logged-in game activity. It checks that login
 * attaches the ball to the decor view and that a drag updates its stored position. It then checks
 * that restarting the float view keeps that position for false and resets it for true, and that
 * logout detaches the ball and clears the model. The second test ties the ball's visibility to
 * pause, resume and the close flag.
 */
package cc.sylerel.framework.floatview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Point;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import cc.sylerel.framework.util.ResourcesUtil;

import com.obbenex.thdd.UnityPlayerNativeActivity;
import com.obbenex.unitygame.AndroidClass;
import com.obbenex.unitygame.LaunchedApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class FloatManagerTest {

    /**
     * Waits on the main looper until the game has received "login", so the float model and ball
     * exist before callers read them.
     */
    private static ActivityController<UnityPlayerNativeActivity> launchAndLogin() throws Exception {
        ActivityController<UnityPlayerNativeActivity> c = LaunchedApp.launch();
        AndroidClass.Login();
        LaunchedApp.idleUntil(() -> LaunchedApp.unityMessages().contains("login"));
        return c;
    }

    /**
     * Reads the model's view afresh on each call, because startFloatView replaces the ball and an
     * older reference is left detached.
     */
    private static ImageView ball() {
        return FloatManager.getInstance().gameFloatModel.mFloatView;
    }

    /**
     * Down time and event time share one timestamp, and the trailing 0 is the meta state.
     */
    private static void touch(View v, int action, float x, float y) {
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, action, x, y, 0));
    }

    @Test
    public void loginShowsTheBallWhichKeepsItsDraggedPlaceUntilResetAndLogoutRemovesIt() throws Exception {
        Activity a = launchAndLogin().get();
        ImageView ball = ball();
        assertSame(a.getWindow().getDecorView(), ball.getParent());
        assertEquals(View.VISIBLE, ball.getVisibility());
        assertEquals(ResourcesUtil.getDrawableId(a, "dkm_icon"), shadowOf(ball.getDrawable()).getCreatedFromResId());

        FloatManager manager = FloatManager.getInstance();
        manager.startFloatView(a, true);
        ball = ball();
        assertEquals(new Point(0, 0), manager.gameFloatModel.getLastPosition());
        // The drag goes from 10,10 through 60,110 to 110,210, a move of 100 by 200. The stored
        // position therefore goes from 0,0 to 100,200.
        touch(ball, MotionEvent.ACTION_DOWN, 10, 10);
        touch(ball, MotionEvent.ACTION_MOVE, 60, 110);
        touch(ball, MotionEvent.ACTION_MOVE, 110, 210);
        touch(ball, MotionEvent.ACTION_UP, 110, 210);
        assertEquals(new Point(100, 200), manager.gameFloatModel.getLastPosition());

        // With false, the old ball is detached and a new one attached, and the dragged position is
        // kept. With true, the position goes back to 0,0.
        manager.startFloatView(a, false);
        assertNull(ball.getParent());
        assertSame(a.getWindow().getDecorView(), ball().getParent());
        assertEquals(new Point(100, 200), manager.gameFloatModel.getLastPosition());
        manager.startFloatView(a, true);
        assertEquals(new Point(0, 0), manager.gameFloatModel.getLastPosition());

        ball = ball();
        AndroidClass.Logout();
        assertNull(ball.getParent());
        assertNull(manager.gameFloatModel);
    }

    @Test
    public void ballHidesWhilePausedAndStaysHiddenOnResumeWhenClosed() throws Exception {
        ActivityController<UnityPlayerNativeActivity> c = launchAndLogin();
        ImageView ball = ball();
        c.pause();
        assertEquals(View.GONE, ball.getVisibility());
        c.resume();
        assertEquals(View.VISIBLE, ball.getVisibility());

        // After this call with false, the ball stays attached but is still gone after resume.
        FloatManager.getInstance().setFloatClose(false);
        c.pause().resume();
        assertSame(c.get().getWindow().getDecorView(), ball.getParent());
        assertEquals(View.GONE, ball.getVisibility());
    }
}
