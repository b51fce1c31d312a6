/*
 * Hosts the Unity player inside a native activity, keeping the window full-screen and immersive,
 * and forwards each lifecycle callback to both the player and SDKClass. onCreate sets up the
 * window and creates the player. It then records the screen size, which is reapplied on
 * configuration changes, and sends a startup report through AndroidClass before initialising the
 * SDK, DNS resolver and analytics. onPause stores a timestamp that onResume checks, so a return
 * after more than five minutes in the background ends the process. Key, touch and generic motion
 * input is injected straight into the player.
 */
package com.obbenex.thdd;

import android.app.NativeActivity;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.obbenex.unitygame.AndroidClass;
import com.obbenex.unitygame.SDKClass;
import com.tencent.android.tpush.XGPushManager;
import com.tencent.beacon.event.UserAction;
import com.tencent.msdk.dns.MSDKDnsResolver;
import com.unity3d.player.UnityPlayer;

public class UnityPlayerNativeActivity extends NativeActivity
{
	/**
	 * Created in onCreate; the lifecycle and input callbacks below dereference it, so they rely on
	 * onCreate having run first.
	 */
	protected UnityPlayer mUnityPlayer;		
	/**
	 * Static handler used to post the hide runnable; a new one replaces it on each onCreate.
	 */
	static Handler sHandler = null;
	/**
	 * Display size in pixels, captured once in onCreate; onConfigurationChanged writes these back
	 * into the player view's layout params, so the view keeps its creation-time size.
	 */
	int m_nWidth;
	int m_nHeight;
	/**
	 * Wall-clock milliseconds at the last onPause; 0 means there is no pause for onResume to
	 * check.
	 */
	long m_nPauseTime = 0;
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		// Runs after super.onCreate so it clears the surface callback NativeActivity installs
		// there, leaving the surface to the player view.
		getWindow().takeSurface(null);
		getWindow().setFormat(PixelFormat.RGBX_8888);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		
		
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		sHandler = new Handler();
		// Hides the system bars once now; the listener below posts the same runnable whenever the
		// system UI visibility changes, for example when a swipe reveals the bars.
		sHandler.post(mHideRunnable);
		getWindow().getDecorView().setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener() {
			@Override
			public void onSystemUiVisibilityChange(int visibility) {
				sHandler.post(mHideRunnable);
			}
		});
		SetFullScreen();
		// The player must exist before setContentView and before any callback that uses it.
		mUnityPlayer = new UnityPlayer(this);
		setContentView(mUnityPlayer);
		mUnityPlayer.requestFocus();
		
		DisplayMetrics dm = getResources().getDisplayMetrics(); 
        m_nWidth = dm.widthPixels;
        m_nHeight = dm.heightPixels;
		
		// Startup report: the shared key:value list is emptied, given type:clickicon, and PostInfo
		// sends it together with device id, channel and IMEI on a background thread.
		AndroidClass.Clear();
		AndroidClass.Push("type:clickicon");
		AndroidClass.PostInfo();
		
		SDKClass.Init(this, savedInstanceState);
		MSDKDnsResolver.getInstance().init(getApplicationContext());

		UserAction.initUserAction(getApplicationContext());
		SDKClass.ShowLogo(this);
		
	}
	
	Runnable mHideRunnable = new Runnable() { 
		@Override
		public void run() {
			SetFullScreen();
		}

	};
	
	void SetFullScreen()
	{		
		// The navigation bar is hidden on every version; from API 19 the status bar is also
		// hidden, and the immersive flag keeps the bars hidden while the user interacts.
		int newUiOptions = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
		{
			newUiOptions|=View.SYSTEM_UI_FLAG_IMMERSIVE|View.SYSTEM_UI_FLAG_FULLSCREEN;
		}
		getWindow().getDecorView().setSystemUiVisibility(newUiOptions);
	}
		
	@Override
	protected void onDestroy() {
		// SDK teardown runs before the player quits and before super.onDestroy.
		SDKClass.Destroy(this);
	    mUnityPlayer.quit();
	    super.onDestroy();
	}
	@Override protected void onStart()
	{
		super.onStart();
		SDKClass.Start(this);
		
	}
	
	@Override protected void onPause()
	{
		m_nPauseTime = System.currentTimeMillis();
		SDKClass.Pause(this);
		super.onPause();
		mUnityPlayer.pause();
		
		XGPushManager.onActivityStoped(this);
	}
	
	@Override protected void onResume()
	{
		// Quit when the app has been in the background for more than five minutes
		if (m_nPauseTime>0)
		{
			// 5*60*1000 = 300000 ms; a resume 300001 ms after the pause exits, while one exactly
			// 300000 ms later continues because the test is strict.
			if (System.currentTimeMillis()-m_nPauseTime>5*60*1000)
			{
				System.exit(0);
			}
			// Reset so a later resume without a new pause does not compare against a stale
			// timestamp.
			m_nPauseTime = 0;
		}		
		super.onResume();
		mUnityPlayer.resume();		
		SDKClass.Resume(this);
		XGPushManager.onActivityStarted(this);
		// Re-applied because returning to the app can bring the system bars back.
		SetFullScreen();

	}
	
	@Override protected void onNewIntent(Intent intent)
	{
		super.onNewIntent(intent);
		SDKClass.NewIntent(this, intent);
	}
	
	@Override protected void onStop()
	{
		super.onStop();
		SDKClass.Stop(this);
	}
	
	@Override protected void onRestart()
	{
		super.onRestart();
		SDKClass.Restart(this);
	}
	
	@Override protected void onActivityResult(int requestCode, int resultCode,
			Intent data)
	{
	  super.onActivityResult(requestCode, resultCode, data);
	  SDKClass.ActivityResult(this, requestCode, resultCode, data);
	}	
	
	@Override  
    public void onSaveInstanceState(Bundle savedInstanceState) {  
        super.onSaveInstanceState(savedInstanceState);  
        SDKClass.SaveInstanceState(this,savedInstanceState);
    }	

	@Override
	public void onConfigurationChanged(Configuration newConfig)
	{
		// To respect the activity lifecycle, call through to the 
		// super class's implementation for all other callbacks.
		
		super.onConfigurationChanged(newConfig);
		// Restores the creation-time pixel size on the view's layout params before the player is
		// told about the new configuration.
		mUnityPlayer.getView().getLayoutParams().width = m_nWidth;
		mUnityPlayer.getView().getLayoutParams().height = m_nHeight;
		mUnityPlayer.configurationChanged(newConfig);		
		SDKClass.ConfigurationChanged(this, newConfig);
	}
	@Override
	public void onWindowFocusChanged(boolean hasFocus)
	{
		super.onWindowFocusChanged(hasFocus);
		mUnityPlayer.windowFocusChanged(hasFocus);
		// Bars are re-hidden only when focus is gained, not when it is lost.
		if (hasFocus)
		{
			SetFullScreen();
		}
	}
	
    @Override
    public boolean dispatchKeyEvent(KeyEvent event)
    {
        // Dispatch multiple-key events to Unity
        if (event.getAction() == KeyEvent.ACTION_MULTIPLE)
        {
            // ACTION_MULTIPLE events go straight to the player; other key events take the normal
            // path, which reaches onKeyDown and onKeyUp, and those inject them as well.
            return mUnityPlayer.injectEvent(event);
        }
        else
        {
            // Dispatch all other keyevents as normal
            return super.dispatchKeyEvent(event);
        }
   
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event)
    {
        // The player's return value decides whether the event counts as handled.
        return mUnityPlayer.injectEvent(event);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        return mUnityPlayer.injectEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event)
    {
        return mUnityPlayer.injectEvent(event);
    }

    @Override
    public boolean onGenericMotionEvent(MotionEvent event)
    {
        return mUnityPlayer.injectEvent(event);
    }
}
