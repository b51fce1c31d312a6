/*
 * Robolectric shadow of android.app.NativeActivity that stands in for the Unity engine's native
 * library, which Robolectric can't load: NativeActivity.onCreate casts the class loader to
 * BaseDexClassLoader and loads libmain. This onCreate runs only Activity.onCreate.
 * Registered in robolectric.properties (shadows=com.unity3d.player.ShadowNativeActivity).
 */
package com.unity3d.player;

import static org.robolectric.util.reflector.Reflector.reflector;

import android.app.Activity;
import android.app.NativeActivity;
import android.os.Bundle;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;

@Implements(NativeActivity.class)
public class ShadowNativeActivity extends ShadowActivity {
    @RealObject
    private NativeActivity realNativeActivity;

    @Implementation
    protected void onCreate(Bundle b) {
        reflector(ActivityReflector.class, realNativeActivity).onCreate(b);
    }

    @ForType(Activity.class)
    interface ActivityReflector {
        @Direct
        void onCreate(Bundle b);
    }
}
