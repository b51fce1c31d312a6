/*
 * Stand-in for the Facebook SDK's FacebookException, for running under Robolectric.
 */
package com.facebook;

public class FacebookException extends RuntimeException {
    public FacebookException(String message) {
        super(message);
    }
}
