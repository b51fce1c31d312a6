/*
 * Stand-in for the Facebook SDK's ProfilePictureView, for running under Robolectric: it shows the
 * app's blank profile picture (drawable com_facebook_profile_picture_blank_square) whatever the
 * profile id; no picture is fetched.
 */
package com.facebook.login.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class ProfilePictureView extends FrameLayout {

    public ProfilePictureView(Context context) {
        this(context, null);
    }

    public ProfilePictureView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundResource(getResources().getIdentifier("com_facebook_profile_picture_blank_square",
                "drawable", context.getPackageName()));
    }

    public void setProfileId(String profileId) {
    }
}
