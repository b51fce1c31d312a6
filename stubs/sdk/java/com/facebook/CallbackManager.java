/*
 * Stand-in for the Facebook SDK's CallbackManager, for running under Robolectric. The stand-in's
 * login and dialogs answer their callbacks directly, so no activity result is Facebook's.
 */
package com.facebook;

import android.content.Intent;

public interface CallbackManager {
    boolean onActivityResult(int requestCode, int resultCode, Intent data);

    class Factory {
        public static CallbackManager create() {
            return new CallbackManager() {
                @Override
                public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
                    return false;
                }
            };
        }
    }
}
