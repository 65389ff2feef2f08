// Stand-in for the Facebook SDK (served only with dependencies that are not): the signed-in user's profile.
package com.facebook;

import android.net.Uri;

import com.facebook.internal.ImageRequest;

public final class Profile {
    private static Profile currentProfile;

    private final String id;
    private final String name;

    public Profile(String id, String name) {
        this.id = id;
        this.name = name;
    }

    public static Profile getCurrentProfile() {
        return currentProfile;
    }

    /**
     * Memory only here; the Facebook SDK persists the current profile.
     */
    public static void setCurrentProfile(Profile profile) {
        currentProfile = profile;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public Uri getProfilePictureUri(int width, int height) {
        return ImageRequest.getProfilePictureUri(id, width, height);
    }
}
