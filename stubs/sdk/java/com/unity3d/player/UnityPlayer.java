/*
 * Plain stand-in for the Unity engine's UnityPlayer, for running under Robolectric: an empty view
 * with no engine behind it. UnitySendMessage logs each message (tag "Unity") so a run shows what
 * the game would receive.
 */
package com.unity3d.player;

import android.app.Activity;
import android.content.res.Configuration;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

public class UnityPlayer extends FrameLayout {
    public static Activity currentActivity;

    public UnityPlayer(Activity activity) {
        super(activity);
        currentActivity = activity;
    }

    public static void UnitySendMessage(String object, String method, String message) {
        Log.d("Unity", object + "." + method + ": " + message);
    }

    public void quit() {
    }

    public void pause() {
    }

    public void resume() {
    }

    public View getView() {
        return this;
    }

    public void configurationChanged(Configuration newConfig) {
    }

    public void windowFocusChanged(boolean hasFocus) {
    }

    // No engine consumes input here.
    public boolean injectEvent(KeyEvent event) {
        return false;
    }

    public boolean injectEvent(MotionEvent event) {
        return false;
    }
}
