/*
 * Stand-in for the Facebook SDK's Profile, for running under Robolectric. The current profile is
 * kept by FacebookSdk and exists only after a login succeeded.
 */
package com.facebook;

public class Profile {
    private final String id;
    private final String name;

    Profile(String id, String name) {
        this.id = id;
        this.name = name;
    }

    public static Profile getCurrentProfile() {
        return FacebookSdk.sProfile;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
